/*
 * Shows a single news item: its cover image, title, display date and HTML description. newInstance
 * stores the item's id in the arguments bundle, and onCreateView reads it back, looks up the
 * views, prepares the WebView, queues a POST request for the item and sends an analytics event
 * built from the id. When the request succeeds, getResponseData checks the header and setupData
 * fills the views, writing the title both to the activity toolbar and to the page. A network
 * error, a failing header or a missing header or body shows the shared could-not-load alert.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.custom_wiget.ImageViewListItem;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailFragment extends Fragment {

    private String TAG = "NewsDetailFragment";

    //****View****
    private ImageViewListItem mImageViewListItemCover;

    private TextView mTvToolbar;
    private TextView tvNewsTitle;
    private WebView webViewContentDetail;
    private TextView tvNewsDisplayDate;

    //****Key****
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    private LanguageKey mLanguageKey;
    private ApiKey mApiKey;
    private AnalyticKey analyticKey;

    //****Services***********
    Api mApi;
    private Utils mUtils;
    AllSharedPreferences mAllSharedPreferences;

    //**********
    private Context mContext;

    //******Data*****
    String newsId;

    /**
     * mApplicationKey is static so that this static factory can use its newsId key. initInstances
     * reads the argument back with the same key, so both sides must stay on that key.
     */
    public static NewsDetailFragment newInstance(String newsId) {
        NewsDetailFragment fragment = new NewsDetailFragment();
        Bundle args = new Bundle();
        args.putString(mApplicationKey.newsId(), newsId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);

        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news_detail, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    // Init all
    private void init(Bundle savedInstanceState) {

        mApi = new Api();
        mApiKey = new ApiKey();
        mLanguageKey = new LanguageKey();
        mUtils = new Utils();
        analyticKey = new AnalyticKey();
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
    }

    // Init all views
    private void initInstances(View rootView, Bundle savedInstanceState) {


        // Get Data From Parents
        if (getArguments() != null) {
            // If there are no arguments, newsId stays null, and string concatenation then puts the
            // text "null" into the request body and the analytics key.
            newsId = getArguments().getString(mApplicationKey.newsId());
        }
        mUtils.printLog(TAG, "news id", newsId);


        // Get toolbar title view
        //*****get toolbar id****
        mTvToolbar = getActivity().findViewById(R.id.tvRegisterToolbarTitle);
        mImageViewListItemCover = rootView.findViewById(R.id.ivNewsDetailCover);
        tvNewsTitle = rootView.findViewById(R.id.tvNewsTitle);
        tvNewsDisplayDate = rootView.findViewById(R.id.tvNewsDisplayDate);
        webViewContentDetail = rootView.findViewById(R.id.webViewContentDetail);
        // webViewDetailSetup is applied before fetchApi is called, so it is in place before any
        // content reaches the WebView.
        mUtils.webViewDetailSetup(webViewContentDetail);

        fetchApi();

        //Send analytics
        mUtils.sendAnalytics(getActivity(), analyticKey.getKeyNewsDetail() + newsId,
                analyticKey.getKeyNewsDetail() + newsId, analyticKey.propNews());


    }

    private void gotoFragment(Fragment mFragment)
    {
        final FragmentManager manager = getActivity().getSupportFragmentManager();
        final FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.registerContentContainer, mFragment).addToBackStack(TAG).commit();
    }

    /**
     * Follows the same pattern as the unit summary request: a hand-built JSON body is produced
     * when it is sent, using the current language and newsId. For example, newsId "42" ends the
     * body with "id": "42"}. A success goes to getResponseData, and a network error shows the
     * alert.
     */
    private void fetchApi() {
        new Thread(() -> {
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST,
                    mApi.getNewsDetail(), null,
                    this::getResponseData,
                    error -> {
                        mUtils.alertMessageNotLoadData();
                    }) {
                @Override
                public byte[] getBody() {
                    String httpPostBody = "{\"api_username\": \"" + mApi.getApiUser()
                            + "\",\"api_password\": \"" + mApi.getApiPass()
                            + "\",\"language\": \"" + mAllSharedPreferences.getCurrentLang()
                            + "\",\"id\": \"" + newsId + "\"}";
                    return httpPostBody.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            MainApplication.getInstance().addToRequestQueue(request);
        }).start();
    }

    /**
     * Both the header and the body are read before the success check, so a failing response that
     * has no body is handled by the JSONException path. Either way the alert is shown, and the
     * full response is logged only on success.
     */
    private void getResponseData(JSONObject response) {
        try {
            JSONObject responseHeader = response.getJSONObject(mApiKey.header());
            JSONObject dataResponse = response.getJSONObject(mApiKey.body());
            if (mUtils.isResponseSuccess(responseHeader)) {
                mUtils.printLog(TAG, "Response", response.toString());
                //setup pass data
                setupData(dataResponse);
            } else {
                mUtils.alertMessageNotLoadData();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }

    }

    /**
     * Views are filled in order, and a missing key throws and stops at that point. The views set
     * before it keep their new values, and no alert is shown. The image key must hold an object
     * whose image640 entry is passed to glideSetupViewUrl.
     */
    private void setupData(JSONObject dataResponse) {
        try {

            //set title to toolbar
            mTvToolbar.setText(dataResponse.getString(mApiKey.title()));

            //set image
            JSONObject imageJson = dataResponse.getJSONObject(mApiKey.image());
            mUtils.glideSetupViewUrl(imageJson.getString(mApiKey.image640()), mImageViewListItemCover);

            tvNewsTitle.setText(dataResponse.getString(mApiKey.title()));
            tvNewsDisplayDate.setText(dataResponse.getString(mApiKey.getKeydate()));

            // Wraps the description in a paragraph that follows the prefix from
            // getCustomFontWebview. Two line breaks come after it, and the string closes body and
            // html itself, so the prefix supplies everything that comes before <body.
            String htmlContentText = mUtils.getCustomFontWebview() +
                    "<body " +
                    "><p>" + dataResponse.getString(mApiKey.getKeydescription()) + "</p> <p><br/><br/></p> </body></html>";

            // Loads the page as text/html in utf-8 with a null history URL.
            webViewContentDetail.loadDataWithBaseURL("", htmlContentText, "text/html", "utf-8", null);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing extra is saved, so a recreated fragment reads newsId from its arguments again and
     * fetches the item again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
