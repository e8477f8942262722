/*
 * Shows a developer profile loaded from a URL passed in through the arguments. newInstance stores
 * the URL under the infoUrl key, and initInstances reads it back while the view is being built,
 * binds the views and calls fetchApi. fetchApi posts a JSON body with the API user, password,
 * current language and a fixed developer_id to that URL through the application's Volley queue.
 * setupResponse fills in the name, address, labelled contact lines, an HTML detail page, an
 * optional video and a cover image from the response body. It shows a load-failure alert when the
 * request fails, the header reports failure or a key is missing.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.bumptech.glide.request.RequestOptions;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoAboutUsDetailFragment extends Fragment {

    private String TAG = getClass().getName();

    /**
     * Static so that the static newInstance can use the argument key; initInstances reads the URL
     * back with the same key.
     */
    private static ApplicationKey applicationKey = new ApplicationKey();


    /**
     * Video player view, used only when playVideo receives a link; the lifecycle methods below
     * pause, resume and destroy it.
     */
    private WebView webView;
    AllSharedPreferences mAllSharedPreferences;
    Api mApi;
    private Utils mUtils;
    private Context mContext;

    private ImageView ivCover;
    private WebView webViewContentDetail;
    private TextView  tvDevelopername, tvAddress, tvTel, tvEmail, tvWebsite;
    private ApiKey mApiKey;
    private LanguageKey mLanguageKey;
    /**
     * Endpoint the profile is posted to; it stays null when no arguments were set, because it is
     * only assigned when getArguments() is non-null.
     */
    private String mContentUrl;

    /**
     * The URL goes into the arguments Bundle rather than a field, so the framework can restore it
     * when it recreates the fragment through the empty constructor.
     */
    public static MyInfoAboutUsDetailFragment newInstance(String url) {

        MyInfoAboutUsDetailFragment fragment = new MyInfoAboutUsDetailFragment();
        Bundle args = new Bundle();
        args.putString(applicationKey.infoUrl(), url);
        fragment.setArguments(args);
        return fragment;
    }

    // Mandatory empty constructor for fragment manager to recreate fragment (e.g. upon screen orientation changes)
    public MyInfoAboutUsDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // init must run before onCreateView, because initInstances uses mUtils for logging and
        // WebView setup.
        init(savedInstanceState);
        if (savedInstanceState != null)
            onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_info_aboutus_detail, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    /**
     * Creates the helper objects; the context comes from the Contextor singleton rather than from
     * the fragment's own getContext().
     */
    private void init(Bundle savedInstanceState) {

        //Init Variable
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        mUtils = new Utils();
        mApi = new Api();
        mApiKey = new ApiKey();
        mLanguageKey = new LanguageKey();


    }

    /**
     * Runs on every view creation, so each rebuilt view looks up its widgets again and sends a new
     * request.
     */
    private void initInstances(View rootView, Bundle savedInstanceState) {

         //Get Arguments
        if(getArguments()!=null){
            mContentUrl = getArguments().getString(applicationKey.infoUrl());
            mUtils.printLog(TAG, "URL", mContentUrl);
        }

        //Init Variable
        ivCover = rootView.findViewById(R.id.ivCover);
        tvDevelopername = rootView.findViewById(R.id.tvDevelopername);
        tvAddress = rootView.findViewById(R.id.tvAddress);

        tvTel =  rootView.findViewById(R.id.tvTel);
        tvEmail =  rootView.findViewById(R.id.tvEmail);
        tvWebsite =  rootView.findViewById(R.id.tvWebsite);

        webView = rootView.findViewById(R.id.webView1);
        webViewContentDetail = rootView.findViewById(R.id.webViewContentDetail);//ContentDetail
        // The helper configures the detail WebView before fetchApi runs, so the page that
        // setupResponse loads uses that setup.
        mUtils.webViewDetailSetup(webViewContentDetail);

        // Called last, after every view field is assigned, because setupResponse writes into all
        // of them.
        fetchApi();
    }

    private void fetchApi() {

        // The thread only builds the request and enqueues it; the network call itself runs on the
        // Volley request queue.
        new Thread(()->{
            // Fire off a request to the url.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, mContentUrl, null,
                    response-> setupResponse(response),
                    error -> {
                        mUtils.alertMessageNotLoadData();
                    }) {
                @Override
                public byte[] getBody() {

                    // The body is built by string concatenation; for a current language of "en" it
                    // ends with "language": "en", "developer_id": "1".
                    String data="{" +
                            "\"api_username\": \""+ mApi.getApiUser()+"\"," +
                            "\"api_password\": \""+ mApi.getApiPass()+"\"," +
                            "\"language\": \""+ mAllSharedPreferences.getCurrentLang()+"\"," +
                            "\"developer_id\": \"1\"" +
                            "}";
                    // String.getBytes() uses the platform default charset, which on Android is
                    // UTF-8, so it matches the charset declared in getBodyContentType.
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


    /**
     * Each getString and getJSONObject throws JSONException when its key is absent, which reaches
     * the catch and shows the alert. Fields set before the failing key keep their new text: a
     * response without the image object still shows the name, address, detail and contact lines.
     */
    private void setupResponse(JSONObject response) {
        try {

            mUtils.printLog(TAG, "response", response.toString());
            JSONObject header = response.getJSONObject(mApiKey.header());


            // The header's success check alone decides between rendering and the alert; the body
            // is not read when the check fails.
            if(mUtils.isResponseSuccess(header)) {

                JSONObject body = response.getJSONObject(mApiKey.body());
                tvDevelopername.setText(body.getString(mApiKey.getKeyname()));
                tvAddress.setText(body.getString(mApiKey.address()));

                // The detail text goes into a paragraph after the helper's font prefix, followed
                // by a paragraph of two line breaks that leaves blank space below the content; the
                // tags here close body and html.
                String htmlDisplay=mUtils.getCustomFontWebview()+"<body ><p>"+body.getString(mApiKey.detail())+"</p> <p><br/><br/></p> </body></html>";
                // An empty base URL and a null history URL load the markup as a standalone page.
                webViewContentDetail.loadDataWithBaseURL("", htmlDisplay, "text/html", "utf-8" ,null);

                // Each contact line is a translated label, a colon and the raw value; a label
                // "Tel" with the value "0123" gives "Tel : 0123".
                String tel = mUtils.getTextCurrentLanguage(mLanguageKey.about_label_tel())+" : "+body.getString(mApiKey.tel());
                tvTel.setText(tel);

                String email = mUtils.getTextCurrentLanguage(mLanguageKey.about_label_email())+" : "+body.getString(mApiKey.email());
                tvEmail.setText(email);

                String website = mUtils.getTextCurrentLanguage(mLanguageKey.about_label_websiste())+" : "+body.getString(mApiKey.website());
                tvWebsite.setText(website);

                // An empty video1 skips playVideo entirely, so the player keeps the visibility set
                // by the layout.
                if(!body.getString(mApiKey.video1()).equals("")) {
                    playVideo(mUtils.replaceLink(body.getString(mApiKey.video1())));
                }

                // fitCenter scales the image named by the image640 key to fit inside ivCover while
                // keeping its aspect ratio.
                RequestOptions requestOptions = new RequestOptions().fitCenter();
                JSONObject image = body.getJSONObject(mApiKey.image());
                mUtils.glideSetupViewUrl(image.getString(mApiKey.image640()), requestOptions, ivCover);


            } else {
                mUtils.alertMessageNotLoadData();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }
    }



    /**
     * JavaScript is enabled and a plain WebViewClient is set so that the link returned by
     * replaceLink plays inside this view instead of opening an external browser. An empty link
     * hides the player instead.
     */
    private void playVideo(String url) {


            if (!url.equalsIgnoreCase("")) {
                webView.setVisibility(View.VISIBLE);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                webView.loadUrl(url);
            } else {
                webView.setVisibility(View.GONE);
            }



    }



    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    // Restore Instance (Configuration change such as screen rotation) if there is savedInstanceState
    private void onRestoreInstanceState(Bundle savedInstanceState) {

    }

    @Override
    public void onPause() {
        super.onPause();

        // Only the video view is paused, which stops playback when the fragment pauses.
        // webViewContentDetail is left as it is.
        if(webView!=null)
        webView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if(webView!=null)
        webView.onResume();
    }

    // The video view is released with the fragment's views.
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After destroy, the field still points at the destroyed view until the next onCreateView
        // assigns a new one.
        if(webView!=null)
        webView.destroy();
    }
}
