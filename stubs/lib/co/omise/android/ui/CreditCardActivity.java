/*
 * Stand-in for the Omise Android SDK's card form (co.omise.android), which no registry serves and
 * whose card tokens come from Omise's servers. Here it is a billing stand-in that answers unpaid:
 * on create it finishes at once with RESULT_CANCELED and no token, whatever public key the
 * "CreditCardActivity.publicKey" extra carries. Only a test can hand the app a token, as a
 * co.omise.android.models.Token under "CreditCardActivity.tokenObject".
 */
package co.omise.android.ui;

import android.app.Activity;
import android.os.Bundle;

public class CreditCardActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
