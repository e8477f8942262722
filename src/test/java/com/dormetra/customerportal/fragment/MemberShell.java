package com.dormetra.customerportal.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.AppTest;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.MainThreeActivity;
import com.dormetra.stub.StubBackend;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The member's shell as the app opens it after login, with its first page (the member home) loaded. */
public final class MemberShell {

    private MemberShell() {
    }

    public static MainThreeActivity open() {
        MainThreeActivity main = Robolectric.buildActivity(MainThreeActivity.class).setup().get();
        AppTest.idleUntil(() -> text(main, R.id.text_view_project_name).length() > 0 && main.findViewById(R.id.ivHome).isEnabled());
        return main;
    }

    /** A second room of the member in Riverside: unit 1507 on floor 15, contract CT-1001-9, booked. */
    static void addSecondRoom(StubBackend backend) {
        backend.table("rooms").add(JsonParser.parseString("{\"member_id\": \"C1001\", \"project_id\": \"1\", \"unit_id\": \"U-109\", "
                + "\"unit_number\": \"1507\", \"contract_id\": \"CT-1001-9\", \"status\": \"Booking\", \"model\": \"Studio\", \"floor\": \"15\", \"tower\": \"A\"}"));
    }

    /** Taps a tab and waits until its page has loaded (the bar is enabled again) and cond holds. */
    public static void tab(MainThreeActivity main, int tabId, java.util.function.BooleanSupplier loaded) {
        main.findViewById(tabId).performClick();
        AppTest.idleUntil(() -> loaded.getAsBoolean() && main.findViewById(R.id.ivHome).isEnabled());
    }

    static String text(MainThreeActivity main, int id) {
        TextView view = main.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    /** Taps the view with that id in the row at position of the list. */
    static void tapRow(RecyclerView list, int position, int id) {
        View row = AppTest.row(list, position);
        (row.getId() == id ? row : row.findViewById(id)).performClick();
    }

    /** The same shell as open() gives, with its controller to stop or destroy it. */
    public static ActivityController<MainThreeActivity> controller() {
        ActivityController<MainThreeActivity> shell = Robolectric.buildActivity(MainThreeActivity.class).setup();
        AppTest.idleUntil(() -> text(shell.get(), R.id.text_view_project_name).length() > 0 && shell.get().findViewById(R.id.ivHome).isEnabled());
        return shell;
    }
}
