/*
 * Shows a settings tab with the customer's stored name, room and project counts fetched from the
 * remote service, menu rows that open other screens or the store page, and a logout action. Each
 * time the view is created, callTotalProjectAndRoom sends the stored customer reference id, and
 * the asynchronous callback fills the two count views from the first element of the response list.
 * Logout clears the preferences but writes back the two language values read before clearing, then
 * passes control to the host through SettingTwoListener, which the host activity must implement.
 * Failed or empty replies leave the counts as the layout shows them.
 */
package com.dormetra.customerportal.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.ChooseLanguageActivity;
import com.dormetra.customerportal.activity.EditProfileActivity;
import com.dormetra.customerportal.activity.MyInfoActivity;
import com.dormetra.customerportal.activity.VerifyActivity;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.service.ServiceDormeTraCreate;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.customerportal.view.model.MyUnitListModel;
import com.dormetra.model.RoomAndProjectResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingTwoFragment extends Fragment {
    /**
     * A fixed tag, used only when showing the alert dialog.
     */
    private String TAG = "SettingTwoFragment";

    private Context mContext;
    private AllSharedPreferences mAllSharedPreferences;
    private Utils mUtils;
    private Api mApi;

    private ApiKey mApiKey;
    private LanguageKey mLanguageKey;

    /**
     * Holds the most recent call started; it is replaced each time the view is created.
     */
    private Call<List<RoomAndProjectResponse>> callTotalProjectAndRoom;

    private ArrayList<MyUnitListModel> mProjectsListModels;

    private TextView tvCountHome;
    private TextView tvCountProject;

    public static SettingTwoFragment newInstance() {
        SettingTwoFragment fragment = new SettingTwoFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLanguageKey = new LanguageKey();
        mApiKey = new ApiKey();
        mUtils = new Utils();
        mApi = new Api();
        // Helpers are built here so they exist before onCreateView, which reads preferences and
        // starts the request right away.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);

        mProjectsListModels = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_two, container, false);

        TextView tvName = view.findViewById(R.id.text_view_name);

        TextView tvLogout = view.findViewById(R.id.tvLogout);

        LinearLayout linearMainMenu = view.findViewById(R.id.linear_main_menu);
        LinearLayout linearInformation = view.findViewById(R.id.linear_information);
        LinearLayout linearConfirmPerson = view.findViewById(R.id.linear_confirm_person);
        LinearLayout linearPolicy = view.findViewById(R.id.linear_policy);
        LinearLayout linearLanguage = view.findViewById(R.id.linear_language);
        LinearLayout linearUpdate = view.findViewById(R.id.linear_update);
        LinearLayout linearRating = view.findViewById(R.id.linear_rating);

        // The main menu opens in the host's content container on the back stack, so Back returns
        // to this tab.
        linearMainMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainMenuFragment.show(getFragmentManager(), MainMenuFragment.newInstance());
            }
        });

        linearInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent2Activity(mContext, EditProfileActivity.class);
            }
        });

        linearUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the store app through the market: scheme; when no activity can handle that
                // Intent, startActivity throws ActivityNotFoundException and the same listing
                // opens through the https address instead.
                String appPackageName = mContext.getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        linearRating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Behaves exactly like the update row: both open the store listing for this app's
                // package.
                String appPackageName = mContext.getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            }
        });

        linearPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent2Activity(mContext, MyInfoActivity.class);
            }
        });

        linearConfirmPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same effect as intent2Activity with VerifyActivity, but written out inline.
                Intent intent = new Intent(mContext, VerifyActivity.class);
                startActivity(intent);
            }
        });

        linearLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent2Activity(mContext, ChooseLanguageActivity.class);
            }
        });

        tvCountHome = view.findViewById(R.id.text_view_count_home);
        tvCountProject = view.findViewById(R.id.text_view_count_project);
        // The name comes straight from preferences when the view is built and is not refreshed
        // while this view lives.
        tvName.setText(mAllSharedPreferences.getCustomerFullname());
        // Logout makes no server call; it only rewrites local preferences and then calls the
        // host's onLogout, so a host that does not implement SettingTwoListener makes the cast
        // throw ClassCastException.
        tvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both language values are read before clear(), because clear removes them too and
                // they must survive logout.
                String lang = mAllSharedPreferences.getSwitchLang();
                String cLanguage = mAllSharedPreferences.getCurrentLang();
                // Each change goes through its own edit and apply; the clear is applied first, and
                // the restored language values and cleared identity fields are written after it.
                mAllSharedPreferences
                        .edit()
                        .clear()
                        .apply();
                mAllSharedPreferences
                        .edit()
                        .putSwitchLang(lang)
                        .apply();
                mAllSharedPreferences
                        .edit()
                        .putCurrentLang(cLanguage)
                        .apply();
                mAllSharedPreferences
                        .edit()
                        .putCustomerEmail("")
                        .apply();
                mAllSharedPreferences
                        .edit()
                        .putCustomerRefId("")
                        .apply();

                ((SettingTwoFragment.SettingTwoListener) getActivity()).onLogout();
            }
        });

        // The request starts every time the view is built, so the counts are fetched again when
        // the view is recreated.
        callTotalProjectAndRoom();

        return view;
    }

    /**
     * Sends member_id from the stored customer reference id, with type fixed to summary_property,
     * and queues the call asynchronously so the answer arrives in callBackRoomAndProject. Retrofit
     * on Android runs that callback on the main thread, which lets it set view text directly.
     */
    public void callTotalProjectAndRoom() {
        final Map<String, String> map = new HashMap<>();
        map.put("member_id", mAllSharedPreferences.getCustomerRefId());
        map.put("type", "summary_property");

        callTotalProjectAndRoom = ServiceDormeTraCreate.serviceDormeTraCall.getTotalProjectAndRoom(map);
        callTotalProjectAndRoom.enqueue(callBackRoomAndProject);
    }

    Callback<List<RoomAndProjectResponse>> callBackRoomAndProject = new Callback<List<RoomAndProjectResponse>>() {
        @Override
        public void onResponse(@NonNull Call<List<RoomAndProjectResponse>> call, @NonNull Response<List<RoomAndProjectResponse>> response) {
            // Error responses carry no body
            if (response.body() == null || response.body().isEmpty()) {
                return;
            }
            // Only the first element is read; for a list of two entries, just the first entry's
            // room and project values are shown.
            tvCountHome.setText(response.body().get(0).getRoom());
            tvCountProject.setText(response.body().get(0).getProject());
        }

        // Failures such as no network are dropped without any feedback, and the counts keep what
        // the layout shows.
        @Override
        public void onFailure(@NonNull Call<List<RoomAndProjectResponse>> call, @NonNull Throwable t) {

        }
    };

    ArrayList<String> mListModels = new ArrayList<>();

    /**
     * Builds a one-button dialog with the given message and a localized OK label, then shows it
     * through the fragment manager under TAG.
     */
    private void callAlertDialog(String text) {
        final OneButtonDialogFragment oneButtonDialogFragment = new OneButtonDialogFragment.Builder()
                .setAlertMessage(text)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        oneButtonDialogFragment.setTargetFragment(this, 1);
        oneButtonDialogFragment.show(getFragmentManager(), TAG);
    }

    /**
     * Starts the given activity class with a plain explicit Intent that carries no extras.
     */
    private void intent2Activity(Context context, Class activity) {
        Intent intent = new Intent(context, activity);
        startActivity(intent);
    }

    /**
     * Implemented by the host activity; onLogout runs after preferences have been reset, and what
     * follows is up to the host.
     */
    public interface SettingTwoListener {
        void onLogout();
    }
}
