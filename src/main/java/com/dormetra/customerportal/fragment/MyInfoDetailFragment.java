/*
 * Shows a single HTML text page, such as the privacy or terms text, loaded from a URL passed in
 * the arguments. onCreate reads the URL after init. onCreateView binds and sets up the detail
 * WebView and calls fetchApi, which posts the API user, password and current language to the URL
 * through the application's Volley queue. setupResponse renders the body's description field only
 * when the URL equals the privacy or terms endpoint from Api. It shows a load-failure alert when
 * the request fails, the header reports failure or a key is missing.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoDetailFragment extends Fragment {

    private String TAG = getClass().getName();

    /**
     * Static so that newInstance uses the same argument key that onCreate reads.
     */
    private static ApplicationKey applicationKey = new ApplicationKey();

    AllSharedPreferences mAllSharedPreferences;
    Api mApi;
    private Utils mUtils;
    private Context mContext;
    private WebView webViewContentDetail;
    private ApiKey mApiKey;
    /**
     * Read in onCreate, so it is set before onCreateView triggers the request; it stays null when
     * no arguments were supplied.
     */
    private String mContentUrl;




    public static MyInfoDetailFragment newInstance(String url) {

        MyInfoDetailFragment fragment = new MyInfoDetailFragment();
        Bundle args = new Bundle();
        args.putString(applicationKey.infoUrl(), url);
        fragment.setArguments(args);
        return fragment;
    }

    // Mandatory empty constructor for fragment manager to recreate fragment (e.g. upon screen orientation changes)
    public MyInfoDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // init runs first because the argument logging below uses mUtils.
        init(savedInstanceState);

        //Get Arguments
        if(getArguments()!=null){
            mContentUrl = getArguments().getString(applicationKey.infoUrl());
            mUtils.printLog(TAG, "URL", mContentUrl);
        }

        if (savedInstanceState != null)
            onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_info_detail, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        //Init Variable
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        mUtils = new Utils();
        mApi = new Api();
        mApiKey = new ApiKey();


    }

    /**
     * Runs on every view creation, so each rebuilt view sends the request again.
     */
    private void initInstances(View rootView, Bundle savedInstanceState) {

        //Init Variable
        webViewContentDetail = rootView.findViewById(R.id.webViewContentDetail);//ContentDetail
        mUtils.webViewDetailSetup(webViewContentDetail);


        fetchApi();
    }

    private void fetchApi() {

        // The thread only builds and enqueues the request; the network call runs on the Volley
        // request queue.
        new Thread(()->{
            // Fire off a request to the url.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mContentUrl, null,
                    response-> setupResponse(response),
                    error -> {
                        mUtils.alertMessageNotLoadData();
                    }) {
                @Override
                public byte[] getBody() {

                    // Same body as the about-us request, without a developer_id; for a current
                    // language of "en" the last field reads "language": "en".
                    String data="{" +
                            "\"api_username\": \""+ mApi.getApiUser()+"\"," +
                            "\"api_password\": \""+ mApi.getApiPass()+"\"," +
                            "\"language\": \""+ mAllSharedPreferences.getCurrentLang()+"\"" +
                            "}";
                    // Encoded with the platform default charset, which is UTF-8 on Android, so it
                    // matches getBodyContentType.
                    return data.getBytes();
                }
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };

            // Access the RequestQueue through your singleton class.
            MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        }).start();

    }


    private void setupResponse(JSONObject response) {
        try {

            JSONObject header = response.getJSONObject(mApiKey.header());


            if(mUtils.isResponseSuccess(header)) {

                JSONObject body = response.getJSONObject(mApiKey.body());
                // The URL is compared case-insensitively with the two endpoints; for any other URL
                // a successful response leaves the WebView empty and shows no alert.
                if(mContentUrl.equalsIgnoreCase(mApi.getAboutPrivacy()) || mContentUrl.equalsIgnoreCase(mApi.getAboutTerms()) ) {
                    // The description goes into a paragraph after the helper's font prefix, with a
                    // trailing paragraph of two line breaks as bottom spacing.
                    String htmlDisplay=mUtils.getCustomFontWebview()+"<body ><p>"+body.getString(mApiKey.getKeydescription())+"</p> <p><br/><br/></p> </body></html>";
                    webViewContentDetail.loadDataWithBaseURL("", htmlDisplay, "text/html", "utf-8" ,null);
                }


            } else {
                // Reached when the header check fails; a missing header, body or description key
                // goes through the catch below instead, which shows the same alert.
                mUtils.alertMessageNotLoadData();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }
    }


    private class CustomWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return false;
        }
    }



    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    // Restore Instance (Configuration change such as screen rotation) if there is savedInstanceState
    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }
}
