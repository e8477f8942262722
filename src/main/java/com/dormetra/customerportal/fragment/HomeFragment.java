/*
 * Home screen for one project: it loads the member's rooms there, shows the selected room and
 * opens the screens that act on it. onCreate reads the project id and makes sure the shared room
 * service exists; onCreateView wires the cards and starts callRoom. callBackRoom fills mListModels
 * and the label list mRooms in the same order, so one index fits both. position, set from the
 * drop-down picker's result, picks which room the text views show and whose contract and unit the
 * payment and repair cards store.
 */
package com.dormetra.customerportal.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.DownPaymentActivity;
import com.dormetra.customerportal.activity.DropDownHomeActivity;
import com.dormetra.customerportal.activity.RepairActivity;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.service.ServiceDormeTraCreate;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.MyUnitListModel;
import com.dormetra.model.RoomResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeFragment extends Fragment {

    private String TAG = "HomeFragment";
    private LanguageKey mLanguageKey;
    private ApiKey mApiKey;
    private Context mContext;
    private Utils mUtils;
    private Api mApi;
    private AllSharedPreferences mAllSharedPreferences;

    private TextView tvProjectName, tvProjectRoom, tvProject;

    Map<String, List<MyUnitListModel>> projectListGrouped;

    private ArrayList<MyUnitListModel> mProjectsListModels;
    private String projectId, nameResult;
    /**
     * Index into mListModels of the selected room; 0 is the first room the server returned.
     */
    private Integer position = 0;

    /**
     * Picker labels, one per entry of mListModels at the same index.
     */
    ArrayList<String> mRooms = new ArrayList<String>();
    ArrayList<RoomResponse> mListModels = new ArrayList<RoomResponse>();

    private Call<List<RoomResponse>> callRoom;

    /**
     * projectId is the project id. It is stored as "name" and sent as project_id by callRoom.
     */
    public static HomeFragment newInstance(String projectId) {
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString("name", projectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        mProjectsListModels = new ArrayList<>();
        // Precondition: arguments are set, as newInstance does; they are read without a null
        // check.
        projectId = getArguments().getString("name");

        // The service is a static field, created only on first use so callRoom can use it.
        if (ServiceDormeTraCreate.serviceDormeTraCall == null){
            ServiceDormeTraCreate.createDormeTraCallService();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        CardView cardViewBooking = view.findViewById(R.id.card_view_booking);
        CardView cardViewMember = view.findViewById(R.id.card_view_member);
        CardView cardViewPayment = view.findViewById(R.id.card_view_payment);
        CardView cardViewRepair = view.findViewById(R.id.card_view_repair);
        CardView cardViewReceipt = view.findViewById(R.id.card_view_receipt);
        LinearLayout dropDown = view.findViewById(R.id.linear_drop_down);

        // Booking and member cards open the same web page in whatever app handles the link;
        // neither needs rooms loaded.
        cardViewBooking.setOnClickListener(v -> {
            Intent browserIntent =
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://living.portal.example/"));
            startActivity(browserIntent);
        });
        cardViewMember.setOnClickListener(v -> {
            Intent browserIntent =
                    new Intent(Intent.ACTION_VIEW, Uri.parse("https://living.portal.example/"));
            startActivity(browserIntent);
        });
        cardViewPayment.setOnClickListener(v -> {
            // Does nothing until rooms have loaded, since position indexes mListModels.
            if(mListModels.size()!= 0){
                // The old contract id is dropped and the selected room's stored, so the payment
                // screen reads the current choice from preferences.
                mAllSharedPreferences.edit().removeContractId().apply();
                mAllSharedPreferences.edit().putContractId(mListModels.get(position).getContractNumber()).apply();


                Intent intent = new Intent(mContext, DownPaymentActivity.class);
                intent.putExtra("project", mListModels.get(position).getProjectNameTh());
                intent.putExtra("project_name", getResources().getString(R.string.floor) + " " + mListModels.get(position).getFloorName() + " " + getResources().getString(R.string.room) + "  " + mListModels.get(position).getUnitNumber());
                intent.putExtra("project_room", mListModels.get(position).getModelName());
                // onActivityResult ignores request code 2.
                startActivityForResult(intent, 2);
            }
        });
        dropDown.setOnClickListener(v -> {
            // Opens only when labels exist; the picker returns the chosen index as the position
            // extra under request code 1.
            if(mRooms.size() != 0){
                Intent intent = new Intent(mContext, DropDownHomeActivity.class);
                intent.putExtra("list", mRooms);
                startActivityForResult(intent, 1);
            }
        });
        cardViewRepair.setOnClickListener(v -> {
            if(mListModels.size()!= 0){
                mAllSharedPreferences.edit().removeMyUnitId().apply();
                // Replaces the stored unit id and contract id with the selected room's before the
                // repair screen opens (its repair form reads the contract).
                mAllSharedPreferences.edit().putMyUnitId(mListModels.get(position).getUnitID()).apply();
                mAllSharedPreferences.edit().putContractId(mListModels.get(position).getContractNumber()).apply();
                Intent intent = new Intent(mContext, RepairActivity.class);
                startActivityForResult(intent, 2);
            }
        });

        // Starts before initInstances finds the text views; this works because Retrofit delivers
        // callbacks on Android's main thread after onCreateView returns.
        callRoom();

        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        mLanguageKey = new LanguageKey();
        mApiKey = new ApiKey();
        mUtils = new Utils();
        mApi = new Api();
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
    }


    private void initInstances(View view, Bundle savedInstanceState) {
        tvProjectName = view.findViewById(R.id.text_view_project_name);
        tvProjectRoom = view.findViewById(R.id.text_view_project_room);
        tvProject = view.findViewById(R.id.text_view_project);
    }

    public void callRoom() {
        Map<String, String> roomsParams = new HashMap<>();
        // Rooms are asked for by the customer reference id stored in preferences and this project,
        // with type fixed to room.
        roomsParams.put( "member_id", mAllSharedPreferences.getCustomerRefId());
        roomsParams.put( "project_id", projectId);
        roomsParams.put( "type", "room" );
        callRoom = ServiceDormeTraCreate.serviceDormeTraCall.getRoom(roomsParams);
        // enqueue runs asynchronously; the call is kept in the callRoom field.
        callRoom.enqueue(callBackRoom);
    }

    /**
     * A non-empty list replaces both lists and shows the first room. An empty list, an error
     * status (no body) or a failure leaves the previous lists and text unchanged, and so does an
     * answer that arrives after the user left the page.
     */
    Callback<List<RoomResponse>> callBackRoom = new Callback<List<RoomResponse>>() {
        @Override
        public void onResponse(Call<List<RoomResponse>> call, Response<List<RoomResponse>> response) {
            // getResources below throws on a detached fragment, hence this check first.
            if (!isAdded()) return;
            if (response.body() != null && response.body().size() != 0) {
                // Both lists are cleared together and refilled in one loop so their indices keep
                // matching.
                mListModels.clear();
                mRooms.clear();
                for (int i = 0; i < response.body().size(); i++) {
                    mListModels.add(response.body().get(i));
                    // Example: unit 512 on floor 5 gives "512 <floor> 5 - <project>", where
                    // <floor> is the localized floor string.
                    mRooms.add(response.body().get(i).getUnitNumber() + " " + getResources().getString(R.string.floor) + " " + response.body().get(i).getFloorName() + " - "  + response.body().get(i).getProjectNameTh());
                }
                // The first returned room fills the three text views: picker label, floor-and-room
                // line, and model name in parentheses.
                tvProject.setText(response.body().get(0).getUnitNumber() + " " + getResources().getString(R.string.floor) + " " + response.body().get(0).getFloorName() + " - "  + response.body().get(0).getProjectNameTh());
                tvProjectName.setText(getResources().getString(R.string.floor) + " " + response.body().get(0).getFloorName() + " " + getResources().getString(R.string.room) + " " + response.body().get(0).getUnitNumber());
                tvProjectRoom.setText("( " + response.body().get(0).getModelName() + " )");
            }
        }

        @Override
        public void onFailure(Call<List<RoomResponse>> call, Throwable t) {

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the picker, changes the selection; RESULT_OK is required and a
        // missing extra falls back to room 0.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                position = data.getIntExtra("position", 0);
                // Same three formats as the callback, now for the chosen room, which payment and
                // repair then use.
                tvProject.setText(mListModels.get(position).getUnitNumber() + " " + getResources().getString(R.string.floor) + " " + mListModels.get(position).getFloorName() + " - "  + mListModels.get(position).getProjectNameTh());
                tvProjectName.setText(getResources().getString(R.string.floor) + " " + mListModels.get(position).getFloorName() + " " + getResources().getString(R.string.room) + " " + mListModels.get(position).getUnitNumber());
                tvProjectRoom.setText("( " + mListModels.get(position).getModelName() + " )");
            }
        }
    }

}
