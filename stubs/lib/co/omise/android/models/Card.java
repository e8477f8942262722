/*
 * Stand-in for the Omise Android SDK's card details of a token (co.omise.android), which no
 * registry serves. Here it holds the public fields the app reads from Token.card (lastDigits, bank,
 * brand); Token writes them into its Parcel.
 */
package co.omise.android.models;

public class Card {

    public final String lastDigits;
    public final String bank;
    public final String brand;

    public Card(String lastDigits, String bank, String brand) {
        this.lastDigits = lastDigits;
        this.bank = bank;
        this.brand = brand;
    }
}
