/*
 * Stand-in for the Omise Android SDK's card token (co.omise.android), which no registry serves.
 * Here it is a Parcelable holding the public fields the app reads (id, used, card); the stand-in
 * CreditCardActivity never creates one, so only a test can build a token and hand it to the app.
 */
package co.omise.android.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Token implements Parcelable {

    public final String id;
    public final boolean used;
    public final Card card;

    public Token(String id, boolean used, Card card) {
        this.id = id;
        this.used = used;
        this.card = card;
    }

    private Token(Parcel in) {
        id = in.readString();
        used = in.readInt() != 0;
        if (in.readInt() != 0) {
            card = new Card(in.readString(), in.readString(), in.readString());
        } else {
            card = null;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(used ? 1 : 0);
        if (card != null) {
            dest.writeInt(1);
            dest.writeString(card.lastDigits);
            dest.writeString(card.bank);
            dest.writeString(card.brand);
        } else {
            dest.writeInt(0);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Token> CREATOR = new Creator<Token>() {
        @Override
        public Token createFromParcel(Parcel in) {
            return new Token(in);
        }

        @Override
        public Token[] newArray(int size) {
            return new Token[size];
        }
    };
}
