/*
 * Opens the contract detail screen directly with a "contract_id" extra and checks two cases. For
 * the owning member, the screen stores that id in prefs, fills the name, the field rows and the
 * toolbar title once the backend answers. For a different signed-in customer, it shows the
 * load-error toast and leaves the name empty.
 */
package com.dormetra.customerportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class MyUnitContractDetailActivityTest extends AppTest {

    /**
     * Needs a signed-in member first; each test signs one in before calling this.
     */
    private MyUnitContractDetailActivity open(String contractId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyUnitContractDetailActivity.class)
                .putExtra("contract_id", contractId);
        return Robolectric.buildActivity(MyUnitContractDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheContractThatTheInboxOrAPushNames() {
        signInAsMember();
        MyUnitContractDetailActivity activity = open("CT-1001-1");
        TextView name = activity.findViewById(R.id.tvContractName);
        // The name is filled only after the contract loads, so waiting for non-empty text waits
        // for the load.
        idleUntil(() -> name.getText().length() > 0);

        assertEquals("CT-1001-1", prefs().getContractId());
        assertEquals("Somchai Jaidee", name.getText().toString());
        // texts collects the strings shown under the container. Each expected value must appear
        // somewhere in it, in any order.
        List<String> shown = texts(activity.findViewById(R.id.registerContentContainer));
        for (String value : new String[]{"BK-25-0101", "CN-25-0101", "01/02/2025", "CT-1001-1", "Dormetra Riverside",
                "15/01/2025", "A-101", "88/101", "1 Bedroom Plus"}) {
            assertTrue(value + " in " + shown, shown.contains(value));
        }
        assertEquals(label("myunit_title_contractdetail"),
                ((TextView) activity.findViewById(R.id.tvRegisterToolbarTitle)).getText().toString());
    }

    @Test
    public void anotherCustomersContractIsRefusedAndNothingIsShown() {
        // A different customer is signed in, so the contract belongs to someone else.
        signIn("malee@example.com");
        MyUnitContractDetailActivity activity = open("CT-1001-1");
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        // The toast joins the two error labels with a newline.
        assertEquals(label("error_alert_notloadapi") + "\n" + label("error_alert_title"),
                ShadowToast.getTextOfLatestToast());
        assertEquals("", ((TextView) activity.findViewById(R.id.tvContractName)).getText().toString());
    }
}
