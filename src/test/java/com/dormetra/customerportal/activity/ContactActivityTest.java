/*
 * Checks that the contact screen, started with a plain intent, sets a single LinearLayout as its
 * content and that back finishes it.
 */
package com.dormetra.customerportal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dormetra.customerportal.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ContactActivityTest extends AppTest {

    @Test
    public void showsItsPageWhichBackLeaves() {
        ContactActivity contact = Robolectric.buildActivity(ContactActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class)).setup().get();
        ViewGroup content = contact.findViewById(android.R.id.content);
        assertEquals(1, content.getChildCount());
        // getClass is compared with equals, so the child must be a LinearLayout itself, not a
        // subclass.
        assertEquals(LinearLayout.class, content.getChildAt(0).getClass());
        contact.onBackPressed();
        assertTrue(contact.isFinishing());
    }
}
