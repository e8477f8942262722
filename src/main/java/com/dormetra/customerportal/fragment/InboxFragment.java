/*
 * Shows the signed-in customer's inbox as a paged list and opens the screen each message points
 * to. When the view is created it requests the unread count and the first page (page 0), and the
 * scroll listener asks for later pages as the list nears its end. Each request is built on a short
 * worker thread and queued on the application's Volley queue. Responses reach responseUnread or
 * setupData, and setupData appends to the listModels list that the adapter shows. A tap first
 * posts the read-state update for that message, then routes by its target view to an activity, or
 * to a dialog with its description.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.FCMWebViewActivity;
import com.dormetra.customerportal.activity.HotdealDetailActivity;
import com.dormetra.customerportal.activity.MyUnitContractDetailActivity;
import com.dormetra.customerportal.activity.MyUnitPaymentMethodActivity;
import com.dormetra.customerportal.activity.NewsDetailActivity;
import com.dormetra.customerportal.activity.ProjectDetailActivity;
import com.dormetra.customerportal.adapter.InboxListAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.EndlessRecyclerOnScrollListener;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.OneButtonDialogFragment;
import com.dormetra.customerportal.view.model.InboxListModel;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InboxFragment extends Fragment implements OneButtonDialogFragment.OnInputSelected {

    /**
     * Class name, used as the log tag and as the tag of alert dialogs; package-private because
     * InboxUnreadRequest logs with it.
     */
    String TAG = this.getClass().getName();

    private Context mContext;
    /**
     * Package-private, like mApi and mUtils, so the request classes in this package can read the
     * API credentials and customer id while building request bodies.
     */
    AllSharedPreferences mAllSharedPreferences;
    private AnalyticKey analyticKey;
    Api mApi;
    private ApiKey mApiKey;
    private LanguageKey mLanguageKey;
    private ApplicationKey mApplicationKey;
    Utils mUtils;

    private InboxListAdapter adapter;
    private TextView tvUnreadMessage ,inboxToolbarTitle;
    private RecyclerView rvInbox;
    /**
     * Backing list shared with the adapter; it is only appended to, so each loaded page adds to
     * the end and the positions passed by the click listener index into it directly.
     */
    private List<InboxListModel> listModels;
    private LinearLayoutManager layoutManager;

    /**
     * Unread total from the last successful unread response; stays 0 until then, or while the
     * response header reports failure.
     */
    private int mTotalUnreadMessage = 0;
    private int current_page = 0;
    /**
     * The first page requested is 0; the scroll listener supplies later page numbers itself.
     */
    private int initPage = current_page ;

    /**
     * Extra names passed to the web view and contract detail activities, alongside the keys from
     * ApplicationKey.
     */
    private String KEY_PDF_URL = "pdf_url";
    private String KEY_TAB_NAME = "tab_name";
    private String KEY_CONTRACT_ID = "contract_id";

    private int currentPosition = 0;

    public InboxFragment() {
    }

    public static InboxFragment newInstance() {
        InboxFragment fragment = new InboxFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The helpers must exist before onCreateView, since initInstances uses mUtils, mApi and
        // the preference store.
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_inbox, container, false);
        initInstances(layout, savedInstanceState);
        return layout;
    }

    private void init(Bundle savedInstanceState) {

        // The context comes from the Contextor singleton rather than from the host activity; the
        // adapter, the layout manager and every Intent built here use it.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        mApi = new Api();
        mApiKey = new ApiKey();
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();
        analyticKey = new AnalyticKey();
        mApplicationKey = new ApplicationKey();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    /**
     * Wires the list before any data arrives: the adapter is bound to the empty listModels first,
     * so setupData can append and notify without creating a new adapter.
     */
    private void initInstances(View rootView, Bundle savedInstanceState) {

        listModels = new ArrayList<>();
        adapter = new InboxListAdapter(mContext,listModels);
        rvInbox = rootView.findViewById(R.id.rvInbox);

        // setupView must run before the scroll listener is added below, because it creates the
        // layoutManager that the listener is given.
        setupView();
        // Both requests are queued independently, and their responses can arrive in either order,
        // since neither handler reads the other's state.
        fetchApiUnreadMessage();
        fetchApi(initPage);

        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyInbox(), analyticKey.getKeyInbox(), analyticKey.propInbox());

        adapter.setOnItemClickListener(position -> {
            updateReadItem(listModels.get(position).getInboxId());
            intent2Page(listModels.get(position).getTarget_view(),position);
        });

        // The page number comes from the listener, not from the current_page field, which the
        // parameter shadows; every page's items are appended to the same list.
        rvInbox.addOnScrollListener(new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                fetchApi(current_page);
            }
        });


    }

    private void fetchApiUnreadMessage() {
        // A blank stored customer id is sent as "0" instead of an empty string; the value is read
        // once here, so a later change to the stored id does not affect this request.
        final String customerId = mAllSharedPreferences.getCustomerId().isEmpty()? "0":mAllSharedPreferences.getCustomerId();
        // The worker thread only builds and queues the request; Volley delivers the listener
        // callbacks on the main thread, so responseUnread and the error alert run there.
        Thread inboxUnreadThread = new Thread(() -> {

            final InboxUnreadRequest inboxUnreadRequest = new InboxUnreadRequest(
                    InboxFragment.this, Request.Method.POST,mApi.getInboxUnread(),
                    null,response -> responseUnread(response),
                    error -> {
                        mUtils.alertMessageNotLoadData();
                    },
                    customerId);

            MainApplication.getInstance().addToRequestQueue(inboxUnreadRequest);
        });
        inboxUnreadThread.start();
    }

    /**
     * Reads the unread total only when the header reports success; a missing header, body or
     * unread key throws JSONException, which is printed and leaves the previous total in place.
     */
    private void responseUnread(JSONObject response) {

        mUtils.printLog(TAG, "Unread response", response.toString());
        JSONObject jsHeader;

        try {
            jsHeader = response.getJSONObject(mApiKey.header()); //use JSONObject for object json data
            if(mUtils.isResponseSuccess(jsHeader)){

                mTotalUnreadMessage = response.getJSONObject(mApiKey.body()).getInt(mApiKey.unread());

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void fetchApi(int page) {

        Thread inboxThread = new Thread(() -> {

            final InboxListRequest inboxListRequest = new InboxListRequest(
                    InboxFragment.this, Request.Method.POST,mApi.getInboxList(),
                    null,response -> setupData(response),
                    error -> {
                        // The alert puts the localized load-failure text and the localized error
                        // title on two lines.
                        String errorMsg = mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_notloadapi()) + "\n" + mUtils.getTextCurrentLanguage(mLanguageKey.error_alert_title());
                        callAlertDialog(errorMsg);
                    },page);

            MainApplication.getInstance().addToRequestQueue(inboxListRequest);
        });
        inboxThread.start();
    }

    /**
     * Parses one page and appends its items. Keys outside the data object are read with get
     * methods, so a missing one throws JSONException: the loop stops there, items already added
     * stay in the list, and the empty check below is skipped. Fields inside the data object use
     * optString, which yields an empty string when a key is absent, so invoice or contract fields
     * can be blank for other message types.
     */
    private void setupData(JSONObject response) {

        try {
            mUtils.printLog(TAG, "setupData list response", response.toString());
            JSONObject jsHeader;

            jsHeader = response.getJSONObject(mApiKey.header()); //use JSONObject for object json data
            if (mUtils.isResponseSuccess(jsHeader)) {

                JSONArray jsonArray = response.getJSONArray(mApiKey.body());

                if (jsonArray.length() > 0){

                    for (int i = 0; i < jsonArray.length(); i++) {

                        JSONObject item = jsonArray.getJSONObject(i);

                        // Each row starts as the unread view type; the real read state is stored
                        // separately through setRead.
                        InboxListModel listModel = new InboxListModel(ViewType.TYPE_INBOX_UNREAD);
                        listModel.setInboxId(item.getString(mApiKey.getKeyid()));
                        listModel.setTitle(item.getString(mApiKey.title()));
                        listModel.setDescription(item.getString(mApiKey.getKeydescription()));
                        listModel.setTarget_view(item.getString(mApiKey.target_view()));
                        listModel.setUrl(item.getString(mApiKey.url()));
                        listModel.setUnixtime(item.getString(mApiKey.unixtime()));
                        listModel.setDisplayDate(item.getString(mApiKey.datetime()));
                        listModel.setRead(item.getBoolean(mApiKey.read()));
                        // The whole data object is kept because intent2Page reads target-specific
                        // keys from it, such as url, project_id, barcode and unithotdeal_id.
                        listModel.setObjData(item.getJSONObject(mApiKey.data()));
                        listModel.setProjectid(item.getJSONObject(mApiKey.data()).optString(mApiKey.projectid()));
                        listModel.setCompanyid(item.getJSONObject(mApiKey.data()).optString(mApiKey.companyid()));
                        listModel.setContract_id(item.getJSONObject(mApiKey.data()).optString(mApiKey.contract_id()));
                        listModel.setTerm_id(item.getJSONObject(mApiKey.data()).optString(mApiKey.term_id()));
                        listModel.setAmount(item.getJSONObject(mApiKey.data()).optString(mApiKey.amount()));
                        listModel.setP_key(item.getJSONObject(mApiKey.data()).optString(mApiKey.p_key()));
                        listModel.setS_key(item.getJSONObject(mApiKey.data()).optString(mApiKey.s_key()));
                        listModels.add(listModel);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            // Runs after both a success and a failed header. If the list is still empty, for
            // example an empty first page or a failure before anything loaded, it shows the
            // localized not-found dialog; once any page has items, an empty later page shows
            // nothing.
            if(listModels.isEmpty()){
                String errormessage = mUtils.getTextCurrentLanguage(mLanguageKey.cannotfind());
                callAlertDialog(errormessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setupView() {

        // Vertical and not reversed: the first item of page 0 sits at the top and appended pages
        // follow below it.
        layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvInbox.setLayoutManager(layoutManager);
        rvInbox.setHasFixedSize(true);
        rvInbox.setAdapter(adapter);

    }

    /**
     * Picks the destination by a case-insensitive match on the target view, so "Project" and
     * "project" open the same screen. Values come from the item at position in listModels or from
     * its stored data object. If a required key is missing from that object, the JSONException is
     * caught and printed and no screen opens. An unmatched target shows the item's description in
     * a dialog instead.
     */
    private void intent2Page(String targetView, int position) {

        mUtils.printLog(TAG, "intent2Page target view", targetView);

        try {
            // "other" and "Questionnaire" take the same route: the data object's url opens in the
            // web view, with the message title as its tab name.
            if (targetView.equalsIgnoreCase("other")) {
                Intent intent = new Intent(mContext, FCMWebViewActivity.class);
                intent.putExtra(KEY_PDF_URL, listModels.get(position).getObjData().getString(mApiKey.url()));
                intent.putExtra(KEY_TAB_NAME, listModels.get(position).getTitle());
                startActivity(intent);
            }
            else if (targetView.equalsIgnoreCase("Project")) {
                Intent intent = new Intent(mContext, ProjectDetailActivity.class);
                // The project id comes from the data object's project_id key, not from the
                // projectid value stored on the model.
                intent.putExtra(mApplicationKey.projectId(),
                        listModels.get(position).getObjData().getString(mApiKey.project_id()));
                startActivity(intent);

            }else if (targetView.equalsIgnoreCase("Questionnaire")) {
                Intent intent = new Intent(mContext, FCMWebViewActivity.class);
                intent.putExtra(KEY_PDF_URL, listModels.get(position).getObjData().getString(mApiKey.url()));
                intent.putExtra(KEY_TAB_NAME, listModels.get(position).getTitle());
                startActivity(intent);
            }
            else if (targetView.equalsIgnoreCase("contract")) {
                Intent intent = new Intent(mContext, MyUnitContractDetailActivity.class);
                intent.putExtra(KEY_CONTRACT_ID, listModels.get(position).getObjData().getString(mApiKey.contract_id()));
                startActivity(intent);
            }else if(targetView.equalsIgnoreCase("invoice")){

                // The barcode is read from the data object, so a missing barcode throws before any
                // of the other values are logged.
                mUtils.printLog(TAG,"barcode: ",listModels.get(position).getObjData().getString(mApiKey.barcode()) );
                mUtils.printLog(TAG,"contractId: ",listModels.get(position).getContract_id() );
                mUtils.printLog(TAG,"termId: ",listModels.get(position).getTerm_id() );
                mUtils.printLog(TAG,"amount: ",listModels.get(position).getAmount() );
                mUtils.printLog(TAG,"companyId: ",listModels.get(position).getCompanyid() );
                mUtils.printLog(TAG,"p_key: ",listModels.get(position).getP_key() );
                mUtils.printLog(TAG,"projectId: ",listModels.get(position).getProjectid() );


                // Apart from the barcode, the payment screen receives the values copied from the
                // data object at parse time, each of which may be an empty string, plus a type
                // marker of "inbox".
                Intent intent = new Intent(mContext, MyUnitPaymentMethodActivity.class);
                intent.putExtra(mApplicationKey.barcode(),
                        listModels.get(position).getObjData().getString(mApiKey.barcode()));

                intent.putExtra(mApplicationKey.contractId(), listModels.get(position).getContract_id());
                intent.putExtra(mApplicationKey.termId(), listModels.get(position).getTerm_id());
                intent.putExtra(mApplicationKey.amount(), listModels.get(position).getAmount());
                intent.putExtra(mApplicationKey.companyId(), listModels.get(position).getCompanyid());
                intent.putExtra(mApplicationKey.p_key(), listModels.get(position).getP_key());
                intent.putExtra(mApplicationKey.projectId(), listModels.get(position).getProjectid());
                intent.putExtra("type", "inbox");
                startActivity(intent);
            }
            else if(targetView.equalsIgnoreCase("News")){

                Intent intent = new Intent(mContext, NewsDetailActivity.class);
                // The same ApplicationKey name serves as the JSON key in the data object and as
                // the extra name.
                intent.putExtra(mApplicationKey.newsId(), listModels.get(position).getObjData()
                        .getString(mApplicationKey.newsId()));
                startActivity(intent);

            }else if(targetView.equalsIgnoreCase("UnitHotdeal")){

                Intent intent = new Intent(mContext, HotdealDetailActivity.class);
                // The hot deal id is passed under the projectId extra name.
                intent.putExtra(mApplicationKey.projectId(),
                        listModels.get(position).getObjData().getString(mApiKey.unithotdeal_id()));
                startActivity(intent);
            } else {
                callAlertDialog(listModels.get(position).getDescription());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Posts the read-state update for one message id; a network error shows the generic not-loaded
     * alert.
     */
    private void updateReadItem(String inboxId) {

        Thread inboxThread = new Thread(() -> {

            final InboxUpdateReadRequest inboxUpdateReadRequest = new InboxUpdateReadRequest(
                    InboxFragment.this, Request.Method.POST,mApi.getInboxUpdate(),
                    null,response -> updateReadResponse(response),
                    error -> {
                        mUtils.alertMessageNotLoadData();
                    },inboxId);

            MainApplication.getInstance().addToRequestQueue(inboxUpdateReadRequest);
        });
        inboxThread.start();

    }

    private void updateReadResponse(JSONObject response) {

        mUtils.printLog(TAG, "updateReadResponse", response.toString());
    }

    private void callAlertDialog(String message) {

        // Showing a dialog after the fragment is detached, or after its state was saved, would
        // throw IllegalStateException. Responses and errors arrive asynchronously, so either can
        // happen; in those cases the message is dropped.
        if (!isAdded() || isStateSaved()) return;
        OneButtonDialogFragment dialog =  new OneButtonDialogFragment.Builder()
                .setAlertMessage(message)
                .setButtonText(mUtils.getTextCurrentLanguage(mLanguageKey.button_ok()))
                .build();
        // The target fragment lets the dialog call back buttonOkClick, which takes no further
        // action.
        dialog.setTargetFragment(this, 1);
        dialog.show(getFragmentManager(), TAG);
    }

    @Override
    public void buttonOkClick() {

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

}
