/*
 * Shows one project's concept details. onCreate builds the shared helpers, and onCreateView binds
 * the views, reads the project id from the arguments and queues a ProjectConceptRequest, which
 * reads this fragment's mApi, mAllSharedPreferences and mProjectId when it is sent. The response
 * flows from setupData to setupResponseData, then into setupObjFacility and setupObjDetail. These
 * fill the text views, a facility list built at runtime, an HTML description WebView and up to two
 * video WebViews. The two video WebViews are paused, resumed and destroyed along with the
 * fragment's lifecycle.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectDetailConceptFragment extends Fragment {

    //Keys
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    private ApiKey mApiKey;
    private LanguageKey mLanguageKey;

    //Interface
    private TextView  tvProjectPriceTrend, tvProjectRentalYield, tvToolbar, tvProjectPlace, tvProjectTitle, tvArea,
            tvFacilityLabel, tvModelType, tvModelTypeLabel, tvProjectType, tvProjectTypeLabel;
    private LinearLayout llContainerFacility;
    private ImageViewListItem ivProjectDetailCover;
    private WebView webViewContentDetail, webView1, webView2;

    //Object
    AllSharedPreferences mAllSharedPreferences;
    /**
     * These three fields are package-private so that ProjectConceptRequest.getBody can read them
     * when the request is written.
     */
    Api mApi;
    String mProjectId;

    private Context mContext;
    private Utils mUtils;
    private AnalyticKey analyticKey;
    private String TAG=ProjectDetailConceptFragment.class.getSimpleName();

    /**
     * The id is stored under mApplicationKey.projectId(), and initInstances reads it back under
     * that same key.
     */
    public static ProjectDetailConceptFragment newInstance(String projectId) {

        ProjectDetailConceptFragment fragment = new ProjectDetailConceptFragment();
        Bundle args = new Bundle();
        args.putString(mApplicationKey.projectId(), projectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before any view exists, because initInstances and the response handlers use the
        // mUtils, mLanguageKey, mApiKey and mApi objects created here.
        init(savedInstanceState);

        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate( R.layout.fragment_project_concept, container, false );
        initInstances(view,savedInstanceState);
        return view;
    }

    // Initialize the Objects here.
    private  void init(Bundle savedInstanceState) {
        mApiKey=new ApiKey();
        mLanguageKey= new LanguageKey();
        mUtils = new Utils();
        mApi=new Api();
        analyticKey=new AnalyticKey();
        // The context comes from the Contextor singleton, not the fragment. It backs the
        // preferences and the facility TextViews created in setupObjFacility.
        mContext= Contextor.getInstance().getContext();

        mAllSharedPreferences=new AllSharedPreferences(mContext);

    }

    // Initialize the Views here.
    private void initInstances(View view, Bundle savedInstanceState) {

        // The toolbar title is looked up in the hosting activity, not in this fragment's layout,
        // so the activity layout must contain tvRegisterToolbarTitle for the setText call below to
        // work.
        tvToolbar=getActivity().findViewById(R.id.tvRegisterToolbarTitle);
        tvProjectTitle=view.findViewById(R.id.tvProjectTitle);
        tvProjectPlace=view.findViewById(R.id.tvProjectPlace);
        tvProjectRentalYield=view.findViewById(R.id.tvProjectRentalYield);
        tvProjectPriceTrend=view.findViewById(R.id.tvProjectPriceTrend);
        ivProjectDetailCover=view.findViewById(R.id.ivProjectDetailCover);
        tvArea=view.findViewById(R.id.tvArea);
        webView1=view.findViewById(R.id.webView1);
        webView2=view.findViewById(R.id.webView2);
        tvProjectTypeLabel=view.findViewById(R.id.tvProjectTypeLabel);
        tvProjectType=view.findViewById(R.id.tvProjectType);
        tvModelTypeLabel=view.findViewById(R.id.tvModelTypeLabel);
        tvModelType=view.findViewById(R.id.tvModelType);
        tvFacilityLabel=view.findViewById(R.id.tvFacilityLabel);
        llContainerFacility=view.findViewById(R.id.llContainerFacility);
        webViewContentDetail=view.findViewById(R.id.webViewContentDetail);

        tvToolbar.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_concept()));

        // Without arguments mProjectId stays null, and the request then sends the text "null" as
        // the project id.
        if(getArguments()!=null){
            mProjectId=getArguments().getString(mApplicationKey.projectId());
        }

        mUtils.webViewDetailSetup(webViewContentDetail);

        // The project id is assigned and the description WebView is set up before the request is
        // queued, because both are used once it is sent and its response arrives.
        fetchApi();

        // The analytics name is the project-detail key with the id appended, so id 42 yields that
        // key followed by "42".
        mUtils.sendAnalytics(getActivity(),analyticKey.getKeyProjectDetail()+ mProjectId,analyticKey.getKeyProjectDetail()+ mProjectId,analyticKey.propProject());

    }

    private void fetchApi(){

        // The request is only built and queued on this thread. Volley delivers the listener
        // callbacks on the main thread by default, so setupData can touch views.
        new Thread(() -> {
            ProjectConceptRequest req = new ProjectConceptRequest( ProjectDetailConceptFragment.this,Request.Method.POST,mApi.getProjectConcept(), null,
                    response -> setupData(response),
                    error -> {
                        // Every network or HTTP error shows the same not-loaded alert as a failed
                        // header.
                        mUtils.alertMessageNotLoadData();
                    });
            MainApplication.getInstance().addToRequestQueue(req);
        }).start();

    }

    private void setupData(JSONObject response){

        try {
            // A missing header throws JSONException, which is caught below and shown as the same
            // alert.
            JSONObject header=response.getJSONObject(mApiKey.header());

            // The body is parsed only when the header reports success.
            if(mUtils.isResponseSuccess(header)){
                mUtils.printLog(TAG,"Response",response.toString());
                setupResponseData(response.getJSONObject(mApiKey.body()));
            }else{
                mUtils.alertMessageNotLoadData();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }

    }

    private void setupResponseData(JSONObject body){

        try {
            // The detail and model_type entries are required, and a missing one throws before
            // anything is shown. Unlike in setupData, this catch prints the trace but shows no
            // alert.
            JSONObject objDetail=body.getJSONObject(mApiKey.detail());
            JSONArray arrModel=body.getJSONArray(mApiKey.model_type());


            // Facility is optional and is checked with has(). It is filled before image and
            // detail, so a missing image still leaves the facility rows added but the detail
            // fields empty.
            if(body.has(mApiKey.facility())){
                JSONArray arrFacility=body.getJSONArray(mApiKey.facility());
                setupObjFacility(arrFacility);
            }

            mUtils.printLog(TAG,"object detail",objDetail.toString());

            JSONObject objImage=body.getJSONObject(mApiKey.image());

            mUtils.glideSetupViewUrl(objImage.getString(mApiKey.image640()), ivProjectDetailCover);

            setupObjDetail(objDetail,arrModel);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setupObjFacility(JSONArray arrayFacility){

        // An empty array leaves the facility label untouched and adds no rows.
        if(arrayFacility.length()>0){
            tvFacilityLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_facility()));

            mUtils.printLog(TAG,"Raw data array facility",arrayFacility.toString());

            mUtils.printLog(TAG,"Facility length",String.valueOf(arrayFacility.length()));

            // Each group adds a title TextView and a value TextView, so three groups add six
            // children. The container is not cleared first, so any earlier children stay.
            for(int i = 0; i< arrayFacility.length(); i++) {

                TextView tvTitle = new TextView(mContext);
                TextView tvValue = new TextView(mContext);

                // setPadding takes pixels. The title has 8 below it and the value 8 above, which
                // puts 16 between a group's title and its values.
                tvTitle.setPadding(8,0,8,8);
                tvValue.setPadding(8,8,8,0);

                tvTitle.setTypeface(mUtils.getTypeFace());
                tvValue.setTypeface(mUtils.getTypeFace());

                tvTitle.setTextColor(mContext.getResources().getColor(R.color.txt_default));
                tvValue.setTextColor(mContext.getResources().getColor(R.color.txt_default));

                // setTextSize(float) treats the integer resource as an sp value.
                tvTitle.setTextSize(mContext.getResources().getInteger(R.integer.txt_big2));
                tvValue.setTextSize(mContext.getResources().getInteger(R.integer.txt_normal));
                            // If a group lacks keyname or data, the exception is caught here. The
                            // pair is still added below, with whatever text was set before the
                            // failure.
                            try {

                                mUtils.printLog(TAG,"Facility group key",arrayFacility.optJSONObject(i).getString(mApiKey.getKeyname()));
                                // The group's keyname is passed through getTextCurrentLanguage,
                                // while the value names below are shown after firstLetterUpperCase
                                // and are not translated.
                                tvTitle.setText(mUtils.getTextCurrentLanguage(arrayFacility.optJSONObject(i).getString(mApiKey.getKeyname())));

                                JSONArray arrValue = arrayFacility.optJSONObject(i).getJSONArray(mApiKey.data()) ;

                                mUtils.printLog(TAG,"Facility value",arrValue.toString());

                                String strValue="";
                                for (int j=0;j<arrValue.length();j++){

                                    mUtils.printLog(TAG,"String value",arrValue.getJSONObject(j).getString(mApiKey.getKeyname()));



                                    // Empty names are skipped, and each kept name ends with a
                                    // newline. For example, names "a", "", "b" give two lines plus
                                    // a trailing newline.
                                    if (!arrValue.getJSONObject(j).getString(mApiKey.getKeyname()).isEmpty()){
                                        strValue += mUtils.firstLetterUpperCase(arrValue.getJSONObject(j).getString(mApiKey.getKeyname()))+"\n";
                                    }
                                }

                                tvValue.setText(strValue);


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                llContainerFacility.addView(tvTitle);
                llContainerFacility.addView(tvValue);

            }
        }

    }

    private void setupObjDetail(JSONObject objectDetail,JSONArray arrayModel){

        try {
            // A missing field throws and stops the remaining steps. Views already set keep their
            // text, and the alert is shown.
            tvProjectTitle.setText(objectDetail.getString(mApiKey.getKeyname()));
            tvProjectPlace.setText(objectDetail.getString(mApiKey.getKeylocation()));
            tvProjectPlace.setCompoundDrawablesWithIntrinsicBounds(R.drawable.locationblack,0,0,0);

            // A rentalyield of "4" and a rentalyieldmax of "6" give "<rental yield label>: 4 - 6
            // <percentage label>". The price-trend line is built the same way.
            String strRentalYield=mUtils.getTextCurrentLanguage(mLanguageKey.project_label_rentalyield())+": "+
                    objectDetail.getString(mApiKey.rentalyield())+" - "+
                    objectDetail.getString(mApiKey.rentalyieldmax())+" "+
                    mUtils.getTextCurrentLanguage(mLanguageKey.project_label_percentage());

            String strPriceTrend=mUtils.getTextCurrentLanguage(mLanguageKey.project_label_pricetrend())+": "+
                    objectDetail.getString(mApiKey.pricetrend())+" - "+
                    objectDetail.getString(mApiKey.pricetrendmax())+" "+
                    mUtils.getTextCurrentLanguage(mLanguageKey.project_label_percentage());

            tvProjectRentalYield.setText(strRentalYield);
            tvProjectPriceTrend.setText(strPriceTrend);

            // The page starts with getCustomFontWebview's output and puts the short and full
            // descriptions in separate paragraphs. A final paragraph of two line breaks adds space
            // at the bottom.
            String desc=mUtils.getCustomFontWebview()+
                    "<body >" +
                    "<p>"+objectDetail.getString(mApiKey.short_description())+"</p>" +
                    " <p>"+objectDetail.getString(mApiKey.getKeydescription())+"</p>" +
                    " <p><br/><br/></p>"+
                    " </body></html>";

            // The base URL is empty and the history URL is null.
            webViewContentDetail.loadDataWithBaseURL("", desc, "text/html", "utf-8", null);

            // Both video keys must exist. playVideo hides a player when the text returned by
            // replaceLink is empty.
            String video1=objectDetail.getString(mApiKey.video1());
            String formattedVideo1=mUtils.replaceLink(video1);

            String video2=objectDetail.getString(mApiKey.video2());
            String formattedVideo2=mUtils.replaceLink(video2);

            playVideo(formattedVideo1,formattedVideo2);

            String strArea=mUtils.getTextCurrentLanguage(mLanguageKey.project_label_projectarea())+" "+objectDetail.getString(mApiKey.area())+" "+
                    mUtils.getTextCurrentLanguage(mLanguageKey.project_label_rai());
            tvArea.setText(strArea);
            tvProjectTypeLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_detailproject()));
            String strTotalFloor= objectDetail.getString(mApiKey.total_floor());

            // replaceAll takes a regex, and " \n " matches space, newline, space. For example, "8
            // floors \n 2 towers" becomes "8 floors\n2 towers".
            tvProjectType.setText(strTotalFloor.replaceAll(" \n ","\n"));
            tvModelTypeLabel.setText(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_detailroom()));

            String strRoom="";

            // Each model name goes on its own line with a trailing newline, and an empty array
            // leaves the text empty.
            if(arrayModel.length()>0) {
                for (int i = 0; i < arrayModel.length(); i++) {

                        strRoom+=arrayModel.getJSONObject(i).getString(mApiKey.getKeyname())+"\n";
                }
            }

            tvModelType.setText(strRoom);


        } catch (JSONException e) {
            e.printStackTrace();
            mUtils.alertMessageNotLoadData();
        }

    }

    private void playVideo(String videoUrl1,String videoUrl2){

        // Only an empty string hides a player. Otherwise JavaScript is enabled, and a plain
        // WebViewClient keeps page navigation inside the WebView instead of handing it to a
        // browser.
        if(!videoUrl1.equalsIgnoreCase("")) {

            webView1.setVisibility(View.VISIBLE);
            webView1.getSettings().setJavaScriptEnabled(true);
            webView1.setWebViewClient(new WebViewClient());
            webView1.loadUrl(videoUrl1);

        }else {
            webView1.setVisibility(View.GONE);
        }

        if(!videoUrl2.equalsIgnoreCase("")) {

            webView2.setVisibility(View.VISIBLE);
            webView2.getSettings().setJavaScriptEnabled(true);
            webView2.setWebViewClient(new WebViewClient());
            webView2.loadUrl(videoUrl2);

        }else {
            webView2.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    /**
     * The players are only paused here and resumed in onResume; they are destroyed with the view.
     * The description WebView is not paused or destroyed here.
     */
    @Override
    public void onPause() {
        super.onPause();

        // The null checks cover lifecycle calls made before onCreateView has bound the players.
        if(webView1!=null)
            webView1.onPause();

        if(webView2!=null)
            webView2.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(webView1!=null)
            webView1.onResume();

        if(webView2!=null)
            webView2.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The destroyed WebViews stay referenced by the fields until a later onCreateView binds
        // new ones.
        if(webView1!=null)
            webView1.destroy();

        if(webView2!=null)
            webView2.destroy();
    }

}
