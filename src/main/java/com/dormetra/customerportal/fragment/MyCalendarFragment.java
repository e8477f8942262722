/*
 * Shows a month calendar of the customer's events, marks the days that have events, and lists the
 * events of a tapped day as cards that open an invoice, contract, project or main screen. onCreate
 * builds the helper objects, then onCreateView inflates the layout and calls initInstances, which
 * creates the lists and starts fetchApi. When the request's response arrives, calendarResponse
 * fills listModel and dateDecoratorList, then setupEventsDecorator marks those days on the
 * calendar. A date change filters listModel by display date into listSelected and hands it to
 * bindListData, which rebuilds the date header and card panels. The lists must exist before
 * fetchApi runs, because clearListItem and the response handler both write to them.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.MainActivity;
import com.dormetra.customerportal.activity.MyUnitContractDetailActivity;
import com.dormetra.customerportal.activity.MyUnitPaymentMethodActivity;
import com.dormetra.customerportal.activity.ProjectDetailActivity;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.EventsDecorator;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.view.model.InboxListModel;
import com.dormetra.customerportal.view.viewholder.ViewType;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCalendarFragment extends Fragment {
    /**
     * Full class name, used as the tag for every log call here.
     */
    String TAG = getClass().getName();
    private Context mContext;
    AllSharedPreferences mAllSharedPreferences;
    Api mApi;
    Utils mUtils;
    /**
     * Every event parsed from the last successful response; written by calendarResponse and read
     * by the date listener.
     */
    private List<InboxListModel> listModel;
    /**
     * Events of the currently selected day. It is cleared and refilled on each date change, and
     * bindListData's click handlers read it by index, so the cards and this list change together.
     */
    private ArrayList<InboxListModel> listSelected;
    /**
     * Raw unixtime strings in seconds, one per event in response order; setupEventsDecorator turns
     * them into calendar days.
     */
    private ArrayList<String> dateDecoratorList;
    private static String KEY_BARCODE = "barcode";
    /**
     * Extra name under which the contract id goes to the contract detail screen.
     */
    private String KEY_CONTRACT_ID = "contract_id";
    private String KEY_PDF_URL = "pdf_url";
    private String KEY_TAB_NAME = "tab_name";
    private MaterialCalendarView calendarView;
    private LinearLayout llCalendarContent, llCalendarDate;
    private ApiKey mApiKey;
    private ApplicationKey mApplicationKey;
    private AnalyticKey analyticKey;
    /**
     * Attaches an empty argument bundle; no arguments are read back anywhere in this fragment.
     */
    public static MyCalendarFragment newInstance() {
        MyCalendarFragment fragment = new MyCalendarFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Helpers are built here, before any view exists, because initInstances and the request
        // code use them.
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_my_calendar, container, false);
        initInstances(rootView, savedInstanceState);
        return rootView;
    }

    /***
     * Initialize field objects
     */
    private void init(Bundle savedInstanceState) {
        // Context from the Contextor singleton, used for new views, resources, colors and intents
        // instead of the host activity.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        mApi = new Api();
        mApiKey = new ApiKey();
        mUtils = new Utils();
        mApplicationKey = new ApplicationKey();
        analyticKey = new AnalyticKey();
    }

    private void initInstances(View rootView, Bundle savedInstanceState) {
        // Lists are recreated on every view creation and must exist before fetchApi, which clears
        // them and later fills them.
        listModel = new ArrayList<>();
        dateDecoratorList = new ArrayList<>();
        listSelected = new ArrayList<>();
        calendarView = rootView.findViewById(R.id.calendarView);
        // Preselects today. The date listener is attached later in this method, so this selection
        // does not fill the event panels.
        calendarView.setSelectedDate(CalendarDay.today());
        llCalendarDate = rootView.findViewById(R.id.llCalendarDate);
        llCalendarContent = rootView.findViewById(R.id.llCalendarContent);
        // Returns at once; the calendar is marked only when the response arrives later.
        fetchApi();
        // Sends the calendar analytics event each time the view is created.
        mUtils.sendAnalytics(this.getActivity(),analyticKey.getKeyCalendar(),analyticKey.getKeyCalendar(),analyticKey.propCalendar());
        calendarView.setOnDateChangedListener((widget, date, selected) -> {
            listSelected.clear();
            //format for 2 digits
            DecimalFormat mFormatDigits = new DecimalFormat("00");
            // Unpadded day, e.g. "5", shown as the large number in the date header.
            String day = String.valueOf(date.getDay());
            // Day and month (shifted by one) are padded to two digits like the display date, so
            // day 5 with month value 2 in 2024 gives "05/03/2024" and matches only that day.
            String  selectdate = mFormatDigits.format(date.getDay()) + "/" + mFormatDigits.format(date.getMonth()+1) + "/" + date.getYear();
            mUtils.printLog(TAG,"onDateSelected selectdate",selectdate);
            String weekDay = "";
            // Linear scan over all loaded events. Any number may match. With no match,
            // listSelected stays empty and weekDay stays "", so bindListData just empties both
            // panels.
            for(int i=0;i<listModel.size();i++){
                mUtils.printLog(TAG,"Displaydate",listModel.get(i).getDisplayDate());
                // Matching is by substring, so a display date that contains the key anywhere
                // counts as that day.
                if(listModel.get(i).getDisplayDate().contains(selectdate)){
                    mUtils.printLog(TAG,"found","found");

                    // Parses the key back into a Date only to get its weekday name; every match
                    // gives the same value.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");

                    Date mDate = null;
                    try {
                        mDate = simpleDateFormat.parse(selectdate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // "EEE" gives the short weekday name in the default locale, e.g. "Tue" for
                    // 05/03/2024.
                    SimpleDateFormat dayNameFormat = new SimpleDateFormat("EEE");

                    weekDay = dayNameFormat.format(mDate);
                    // Copies the fields used by bindListData and its click handler into a fresh
                    // model; unixtime and display date are not carried over.
                    InboxListModel model = new InboxListModel(ViewType.TYPE_INBOX_UNREAD);
                    model.setInboxId(listModel.get(i).getInboxId());
                    model.setTitle(listModel.get(i).getTitle());
                    model.setDescription(listModel.get(i).getDescription());
                    model.setTarget_view(listModel.get(i).getTarget_view());
                    model.setUrl(listModel.get(i).getUrl());
                    model.setObjData(listModel.get(i).getObjData());
                    model.setProjectid(listModel.get(i).getProjectid());
                    model.setCompanyid(listModel.get(i).getCompanyid());
                    model.setContract_id(listModel.get(i).getContract_id());
                    model.setTerm_id(listModel.get(i).getTerm_id());
                    model.setAmount(listModel.get(i).getAmount());
                    model.setP_key(listModel.get(i).getP_key());
                    model.setS_key(listModel.get(i).getS_key());
                    mUtils.printLog(TAG, "setObjData", "2"+listModel.get(i).getObjData());
                    mUtils.printLog(TAG, "setProjectid", "2"+listModel.get(i).getProjectid());
                    mUtils.printLog(TAG, "setCompanyid", "2"+listModel.get(i).getCompanyid());
                    mUtils.printLog(TAG, "setContract_id", "2"+listModel.get(i).getContract_id());
                    mUtils.printLog(TAG, "setTerm_id", "2"+listModel.get(i).getTerm_id());
                    mUtils.printLog(TAG, "setAmount", "2"+listModel.get(i).getAmount());
                    mUtils.printLog(TAG, "setP_key", "2"+listModel.get(i).getP_key());
                    mUtils.printLog(TAG, "setS_key", "2"+listModel.get(i).getS_key());
                    // Matches are added in listModel order, which is the order of the response
                    // body.
                    listSelected.add(model);
                }else{
                    mUtils.printLog(TAG,"not found","not found");
                }
            }
            // The unpadded day goes to the header, not the padded key used for matching.
            bindListData(day,weekDay,listSelected);

        });

    }

    /**
     * Clears the date header and card panel, then adds one vertical card per event in list. The
     * header is added only for index 0, so an empty list leaves both panels blank.
     */
    private void bindListData(String date,String weekDay,ArrayList<InboxListModel> list){
        mUtils.printLog(TAG,"bindListData",date);
        mUtils.printLog(TAG,"bindListData",weekDay);
        mUtils.printLog(TAG,"bindListData",list.toString());
        if(llCalendarDate.getChildCount()>0){
            llCalendarDate.removeAllViews();
        }
        // When old cards are present, the panel background is set to transparent before they are
        // removed; each card carries its own rounded background.
        if(llCalendarContent.getChildCount()>0){
            llCalendarContent.setBackground(this.getResources().getDrawable(R.drawable.transparent));
        }
        llCalendarContent.removeAllViews();
        for(int i=0;i<list.size();i++){
            // Date and weekday header is built once, on the first event only.
            if(i==0){
                TextView tvDate = new TextView(mContext);
                TextView tvWeekDate = new TextView(mContext);
                tvDate.setText(date);
                tvDate.setTextSize(18);
                tvWeekDate.setText(weekDay);
                tvDate.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tvWeekDate.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tvDate.setTypeface(mUtils.getTypeFace());
                tvWeekDate.setTypeface(mUtils.getTypeFace());
                tvDate.setTextColor(mContext.getResources().getColor(R.color.txt_default));
                tvWeekDate.setTextColor(mContext.getResources().getColor(R.color.txt_default));
                // setPadding takes raw pixel values, not dp.
                llCalendarDate.setPadding(16,8,16,8);
                llCalendarDate.addView(tvDate);
                llCalendarDate.addView(tvWeekDate);
            }
            LinearLayout linearLayout = new LinearLayout(mContext);
            TextView key = new TextView(mContext);
            TextView title = new TextView(mContext);
            TextView description = new TextView(mContext);
            key.setPadding(8, 8, 8, 8);
            title.setPadding(8, 8, 8, 8);
            description.setPadding(8, 8, 8, 8);
            key.setTypeface(mUtils.getTypeFace());
            title.setTypeface(mUtils.getTypeFace());
            description.setTypeface(mUtils.getTypeFace());
            key.setTextColor(mContext.getResources().getColor(R.color.white));
            title.setTextColor(mContext.getResources().getColor(R.color.white));
            description.setTextColor(mContext.getResources().getColor(R.color.white));
            title.setText(list.get(i).getTitle());
            description.setText(list.get(i).getDescription());
            // Copy of the loop index, because the lambda may only capture effectively final
            // variables.
            int finalI = i;
            // Chooses the target screen from the event's target_view, compared without regard to
            // case.
            View.OnClickListener onClickListener = v -> {
                mUtils.printLog(TAG,"ONCLICK",list.get(finalI).getTarget_view());
                mUtils.printLog(TAG,"ONCLICK",String.valueOf(list.get(finalI).getObjData()));
                try {
                    // Invoice events open the payment screen. The barcode is read from the event's
                    // data object and the other extras come from the model fields. If the barcode
                    // key is missing, getString throws, the catch below logs it, and nothing
                    // opens.
                    if(list.get(finalI).getTarget_view().equalsIgnoreCase(mApplicationKey.invoice())){
                        Intent intent = new Intent(mContext,MyUnitPaymentMethodActivity.class);
                        intent.putExtra(mApplicationKey.barcode(),list.get(finalI).getObjData().getString(mApiKey.barcode()));
                        intent.putExtra(mApplicationKey.contractId(),list.get(finalI).getContract_id());
                        intent.putExtra(mApplicationKey.termId(),list.get(finalI).getTerm_id());
                        intent.putExtra(mApplicationKey.amount(),list.get(finalI).getAmount());
                        intent.putExtra(mApplicationKey.companyId(),list.get(finalI).getCompanyid());
                        intent.putExtra(mApplicationKey.p_key(),list.get(finalI).getP_key());
                        intent.putExtra(mApplicationKey.projectId(),list.get(finalI).getProjectid());
                        // Fixed extra "type" with the literal value "inbox".
                        intent.putExtra("type","inbox");
                        startActivity(intent);
                    }else if(list.get(finalI).getTarget_view().equalsIgnoreCase("contract")){
                        Intent intent = new Intent(mContext, MyUnitContractDetailActivity.class);
                        intent.putExtra(KEY_CONTRACT_ID,list.get(finalI).getObjData().getString(mApiKey.contract_id()));
                        startActivity(intent);
                    }
                    else if(list.get(finalI).getTarget_view().equalsIgnoreCase("Project")){
                        Intent intent = new Intent(mContext, ProjectDetailActivity.class);
                        intent.putExtra(mApplicationKey.projectId(),list.get(finalI).getObjData().getString(mApiKey.project_id()));
                        startActivity(intent);
                    }
                    else{
                        startActivity(new Intent(mContext, MainActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            };
            // One listener on the title, the description and the card itself, so a tap anywhere on
            // the card navigates.
            title.setOnClickListener(onClickListener);
            description.setOnClickListener(onClickListener);
            linearLayout.setOnClickListener(onClickListener);
            linearLayout.addView(key);
            linearLayout.addView(title);
            linearLayout.addView(description);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT );
            // 16 px bottom margin separates consecutive cards.
            layoutParams.setMargins(0,0,0,16);

            linearLayout.setLayoutParams(layoutParams);
            linearLayout.setBackground(this.getResources().getDrawable(R.drawable.round_conner_calendaritem));
            linearLayout.setPadding(8,0,8,24);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            llCalendarContent.addView(linearLayout);

        }

    }
    /***
     * Fetch to call API
     */
    private void fetchApi(){
        // Clears earlier results before the request so that a repeated fetch does not duplicate
        // events or marked days.
        clearListItem();
        // The thread only builds and enqueues the request. The success and error listeners run
        // later, when the queue delivers the result.
        new Thread(() -> {
            JsonObjectRequest request_json = new JsonObjectRequest(Request.Method.POST, mApi.getCalendar(), null,
                    response -> {
                        //Process the success response
                        calendarResponse(response);
                    }, error -> {
                mUtils.alertMessageNotLoadData();
            }) {
                @Override
                public byte[] getBody() {
                    // Builds the JSON body by string concatenation. It holds the API user name and
                    // password from Api, plus the customer reference id and current language from
                    // shared preferences.
                    String postBody = "{" +
                            "\"api_username\": \"" + mApi.getApiUser() + "\"," +
                            "\"api_password\": \"" + mApi.getApiPass() + "\"," +
                            "\"customer_id\": \"" + mAllSharedPreferences.getCustomerRefId() + "\"," +
                            "\"language\": \"" + mAllSharedPreferences.getCurrentLang() + "\"" +
                            "}";
                    return postBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };
            // Hands the request to the application-wide queue; the calendar response or a
            // load-failure alert follows.
            MainApplication.getInstance().addToRequestQueue(request_json);
        }).start();
    }

    private void clearListItem(){
        listModel.clear();
        dateDecoratorList.clear();
    }

    /**
     * Turns the response into models only when the header reports success. A missing key in any
     * item throws, which skips setupEventsDecorator; items added before the failing one stay in
     * listModel.
     */
    private void calendarResponse(JSONObject response) {
        mUtils.printLog(TAG,"calendarResponse",response.toString());

        try {
            JSONObject header = response.getJSONObject(mApiKey.header());
            if(mUtils.isResponseSuccess(header)) {
                // An empty body adds no models, but setupEventsDecorator still runs, with an empty
                // list.
                if(response.getJSONArray(mApiKey.body()).length()>0){
                    JSONArray items = response.getJSONArray(mApiKey.body());
                    for(int i=0; i<items.length();i++) {
                        InboxListModel model = new InboxListModel(ViewType.TYPE_INBOX_UNREAD);
                        JSONObject item = items.getJSONObject(i);
                        mUtils.printLog(TAG,"unixtime",item.getString(mApiKey.unixtime()));
                        model.setUnixtime(item.getString(mApiKey.unixtime()));
                        // The display date derived from the unixtime is the string the date
                        // listener matches against.
                        model.setDisplayDate(mUtils.getConvert2ddMMyyyy(Long.parseLong(item.getString(mApiKey.unixtime()))));
                        mUtils.printLog(TAG,"display date",model.getDisplayDate());
                        // The same unixtime string is kept separately so the calendar can be
                        // marked without the models.
                        dateDecoratorList.add(item.getString(mApiKey.unixtime()));
                        model.setTitle(item.getString(mApiKey.title()));
                        model.setTarget_view(item.getString(mApiKey.target_view()));
                        model.setUrl(item.getString(mApiKey.url()));
                        model.setInboxId(item.getString(mApiKey.getKeyid()));
                        model.setDescription(item.getString(mApiKey.getKeydescription()));
                        // The nested data object holds the ids the click handler reads for
                        // barcode, contract or project.
                        model.setObjData(item.getJSONObject(mApiKey.data()));
                        model.setProjectid(item.getString(mApiKey.projectid()));
                        model.setCompanyid(item.getString(mApiKey.companyid()));
                        model.setContract_id(item.getString(mApiKey.contract_id()));
                        model.setTerm_id(item.getString(mApiKey.term_id()));
                        model.setAmount(item.getString(mApiKey.amount()));
                        model.setP_key(item.getString(mApiKey.p_key()));
                        model.setS_key(item.getString(mApiKey.s_key()));
                        // optString is used here so logging does not throw, though the getString
                        // calls above already required these keys.
                        Log.e(TAG,"projectid: " + item.optString(mApiKey.projectid()));
                        Log.e(TAG,"companyid: " + item.optString(mApiKey.companyid()));
                        Log.e(TAG,"contract_id: " + item.optString(mApiKey.contract_id()));
                        Log.e(TAG,"term_id: " + item.optString(mApiKey.term_id()));
                        Log.e(TAG,"amount: " + item.optString(mApiKey.amount()));
                        Log.e(TAG,"p_key: " + item.optString(mApiKey.p_key()));
                        Log.e(TAG,"s_key: " + item.optString(mApiKey.s_key()));
                        listModel.add(model);

                    }
                }
            }else{
                mUtils.printLog(TAG,"Header","ERROR");
                mUtils.alertMessageNotLoadData();
            }
            // Runs after a failed header too, after its alert, marking whatever dateDecoratorList
            // holds at that point.
            setupEventsDecorator();
        } catch (JSONException e) {
            mUtils.alertMessageNotLoadData();
        }

    }

    /**
     * Converts each stored unixtime into a CalendarDay and adds one EventsDecorator, colored with
     * txt_menu_myunit, for all of them. Each call adds a new decorator to the view.
     */
    private void setupEventsDecorator(){
        ArrayList<CalendarDay> eventDates = new ArrayList<>();
        for (int i = 0; i < dateDecoratorList.size(); i++) {
            mUtils.printLog(TAG,"setupEventsDecorator",dateDecoratorList.get(i));
            // Seconds become milliseconds for Date, e.g. "1700000000" gives 1700000000000 ms;
            // CalendarDay.from then takes the day in the default time zone.
            eventDates.add(CalendarDay.from(new Date(Long.parseLong(dateDecoratorList.get(i)) * 1000L)));
        }

        calendarView.addDecorator(new EventsDecorator(mContext.getResources().getColor(R.color.txt_menu_myunit), eventDates));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Nothing is saved beyond what super stores, so the event lists are rebuilt by a new fetch
        // when the view is recreated.
        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
