package com.dormetra.customerportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.stub.StubBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Runs the app under Robolectric against the stub backend, started afresh for every test. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {

    protected StubBackend backend;

    @Before
    public void startBackend() {
        backend = StubBackend.start();
        // an installed app is signed; Robolectric's package has no signature of its own
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName())
                .signatures = new Signature[]{new Signature("30820122")};
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static AllSharedPreferences prefs() {
        return new AllSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** What the splash stores: the backend's language table. */
    protected void storeLanguageTable() {
        prefs().edit().putSwitchLang(backend.data.get("language").toString()).apply();
    }

    /** How many requests the backend has had at that path (such as "/api/HomeList"). */
    protected int calls(String path) {
        synchronized (backend) {
            return java.util.Collections.frequency(backend.requests, path);
        }
    }

    /** The same, with the app's language set to that one (such as "en"). */
    protected void storeLanguageTable(String language) {
        storeLanguageTable();
        prefs().edit().putCurrentLang(language).apply();
    }

    /** The text of a key of the backend's language table in the app's default language (Thai). */
    protected String label(String key) {
        return label(key, "th");
    }

    protected String label(String key, String language) {
        return backend.data.getAsJsonObject("language").getAsJsonObject(key).get(language).getAsString();
    }

    /**
     * What a successful login stores (LoginMainTwoFragment.setupData, proved by the login test):
     * the member of the backend's seed with that email, and the language table the splash stored.
     */
    protected void signIn(String email) {
        storeLanguageTable();
        // the login answer: the member record as the app reads it, never the password
        com.google.gson.JsonObject record = backend.find("members", "email", email);
        com.google.gson.JsonObject member = new com.google.gson.JsonObject();
        for (String key : new String[]{"id", "ref_id", "firstname", "lastname", "email", "gender", "mobile", "birthdate"}) {
            member.add(key, record.get(key));
        }
        prefs().edit()
                .putCustomerLoginData(member.toString())
                .putCustomerId(member.get("id").getAsString())
                .putCustomerRefId(member.get("ref_id").getAsString())
                .putCustomerFullname(member.get("firstname").getAsString() + " " + member.get("lastname").getAsString())
                .putCustomerFirstname(member.get("firstname").getAsString())
                .putCustomerLastname(member.get("lastname").getAsString())
                .putCustomerEmail(member.get("email").getAsString())
                .putCustomerGender(member.get("gender").getAsString())
                .putCustomerMobile(member.get("mobile").getAsString())
                .putLogin(true)
                .apply();
    }

    /** The verified member of the seed (ref id C1001). */
    protected void signInAsMember() {
        signIn("somchai@example.com");
    }

    /** Runs the paused main looper until the condition holds (Volley answers from its own threads). */
    public static void idleUntil(BooleanSupplier condition, long timeoutMs) {
        long deadline = System.currentTimeMillis() + timeoutMs;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleUntil(BooleanSupplier condition) {
        idleUntil(condition, 10_000);
    }

    public static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** Starts the activity that the given one started last, as the system would, or returns null. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return Robolectric.buildActivity(type, next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the launcher from the manifest's launch intent, lets the splash pass and follows the activities it starts. */
    public static Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity current = follow(launch);
        Activity next;
        while ((next = follow(current)) != null) {
            current = next;
        }
        return current;
    }

    private static Activity follow(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // the splash asks for the language table, then moves on after its delay
            idleUntil(() -> !prefs().getSwitchLang().isEmpty());
            idleFor(Duration.ofSeconds(6));
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The view of the list's row at that position, once it is bound. */
    public static View row(RecyclerView list, int position) {
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls down until the list holds that many items (its further pages loaded). */
    public static void scrollUntil(RecyclerView list, int items) {
        idleUntil(() -> {
            list.scrollBy(0, 2000);
            return list.getAdapter().getItemCount() == items;
        });
    }

    /** A picture of one colour, as a camera or the gallery hands it over. */
    public static Bitmap photo(int width, int height, int color) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        return photo;
    }

    /** The texts of the shown TextViews below root, in order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** The text of an app dialog (its custom_dialog_* layout shows it in tvDataFail). */
    public static String message(DialogFragment dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.tvDataFail)).getText().toString();
    }

    /** The text of the app dialog shown with that tag, after which its OK closes it. */
    public static String alertThenOk(FragmentActivity activity, String tag) {
        DialogFragment alert = dialog(activity, tag);
        String shown = message(alert);
        alert.getView().findViewById(R.id.btnOk).performClick();
        assertNull(dialog(activity, tag));
        return shown;
    }

    /** The dialog fragment shown with that tag, after the pending transactions ran. */
    public static DialogFragment dialog(FragmentActivity activity, String tag) {
        idleUntil(() -> false, 0);
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return (DialogFragment) fragment;
    }

    /** The dialog fragment that a page shows in its own fragment manager, after the pending transactions ran. */
    public static DialogFragment dialog(Fragment parent, String tag) {
        idleUntil(() -> false, 0);
        return (DialogFragment) parent.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** The page's child fragment of that type (such as the page of a tab), or null. */
    public static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return type.cast(child);
            }
        }
        return null;
    }

    /**
     * Runs the steps (which send a request to that path and leave the screen) while the backend holds its answer,
     * then waits until the answer has been delivered.
     */
    protected void answeredAfter(String path, Runnable steps) {
        int before = calls(path);
        synchronized (backend) { // the backend answers only once the lock is released
            steps.run();
            idleUntil(() -> false, 0);
        }
        idleUntil(() -> calls(path) > before);
        idleUntil(() -> false, 1000);
    }

    /**
     * A video that a pause and resume of its host kept: it still shows that page and was resumed,
     * and it is released once the host is destroyed.
     */
    public static void assertVideoKeptUntilDestroyed(ActivityController<?> host, WebView video, String url) {
        idleUntil(() -> shadowOf(video).getLastLoadedUrl() != null);
        assertEquals(url, shadowOf(video).getLastLoadedUrl());
        assertFalse(shadowOf(video).wasDestroyCalled());
        assertTrue(shadowOf(video).wasOnResumeCalled());
        host.pause().stop().destroy();
        assertTrue(shadowOf(video).wasDestroyCalled());
    }
}
