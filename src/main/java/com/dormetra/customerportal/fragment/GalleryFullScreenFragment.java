/*
 * Shows one project's gallery full screen as swipeable pages with a bubble page indicator, opening
 * at a chosen image. newInstance stores the project id and start index in the arguments.
 * onCreateView reads them, binds an empty models list to the adapter and starts fetchApiGallery.
 * The POST answer reaches getResponseGallery, which appends to that same list, notifies the
 * adapter and moves pager and indicator to the start index. onResume moves them there again after
 * a short delay.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.adapter.GalleryFullScreenAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.view.model.GalleryModel;
import com.dormetra.customerportal.view.viewholder.ViewType;
import com.shuhart.bubblepagerindicator.BubblePageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFullScreenFragment extends Fragment {
    private String TAG = "GalleryFullScreenFragment";
    private String Id;
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    private Context mContext;

    private ApiKey apiKey;

    private Utils mUtils;
    Api mApi;
    private int mPosition;

    private ViewPager viewPager;
    private BubblePageIndicator indicator;
    private ImageView ivGallery;
    private ArrayList<GalleryModel> models;
    private GalleryFullScreenAdapter adapter;
    AllSharedPreferences mAllSharedPreferences;

    String mProjectId;

    /**
     * The id and position go under ApplicationKey's projectId and listPosition keys, the same
     * getters initInstances reads back with.
     */
    public static GalleryFullScreenFragment newInstance(String id, int position) {
        GalleryFullScreenFragment fragment = new GalleryFullScreenFragment();
        Bundle args = new Bundle();
        args.putString(mApplicationKey.projectId(), id);
        args.putInt(mApplicationKey.listPosition(),position);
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
        View view = inflater.inflate(R.layout.fragment_gallery_fullscreen, container, false);
        initInstances(view, savedInstanceState);
        return view;
    }

    private void init(Bundle savedInstanceState) {
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);

        apiKey = new ApiKey();
        mUtils = new Utils();
        mApi = new Api();
    }

    private void initInstances(View view, Bundle savedInstanceState) {
        if(getArguments() != null){
            // Without arguments mProjectId stays null and mPosition 0, so the body sends the text
            // "null" as project_id and the pager opens at the first image.
            mProjectId = getArguments().getString(mApplicationKey.projectId());
            mPosition = getArguments().getInt(mApplicationKey.listPosition());
        }

        indicator = view.findViewById(R.id.indicator);
        viewPager = view.findViewById(R.id.pager);

        models = new ArrayList<>();

        // The adapter holds the very list getResponseGallery appends to, and that handler calls
        // notifyDataSetChanged on it, so it must exist before the request starts.
        adapter = new GalleryFullScreenAdapter(mContext,models);

        fetchApiGallery();

        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

        // The pager can still be empty here, so the start position is applied again once the
        // gallery arrives (getResponseGallery).
        viewPager.setCurrentItem(mPosition);
        indicator.setCurrentItem(mPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mPosition comes only from the arguments, never from swipes, so each resume jumps back to
        // the start image; the 100 ms post runs this after onResume returns.
        viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(mPosition);
                indicator.setCurrentItem(mPosition);
            }
        }, 100);
    }

    private void fetchApiGallery(){
        // The thread only builds the request and adds it to the application's shared Volley queue;
        // Volley sends it and calls the listeners.
        new Thread(() -> {
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, mApi.getProjectGallery(), null,
                    response -> getResponseGallery(response),
                    error -> {
                        // On failure nothing is added, so the pager stays empty.
                        mUtils.alertMessageNotLoadData();
                    }) {
                @Override
                public byte[] getBody() {
                    // Built on each call from the API credentials, the current language in
                    // preferences and the project id, joined as JSON text.
                    String bodyString = "{" +
                            "\"api_username\" : \"" + mApi.getApiUser() + "\"," +
                            "    \"api_password\" : \"" + mApi.getApiPass() + "\"," +
                            "    \"language\": \"" + mAllSharedPreferences.getCurrentLang() + "\"," +
                            "    \"project_id\":\"" + mProjectId + "\"}";
                    // getBytes uses the platform default charset, UTF-8 on Android, matching the
                    // content type below.
                    return bodyString.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }
            };
            MainApplication.getInstance().addToRequestQueue(req);
        }).start();
    }

    private void getResponseGallery(JSONObject response){
        mUtils.printLog(TAG, "Response", response.toString());
        try {
            JSONObject header = response.getJSONObject(apiKey.header());
            // If the header does not report success, nothing is added and the position is not
            // reapplied.
            if (mUtils.isResponseSuccess(header)) {
                JSONArray list = response.getJSONArray(apiKey.body());
                // Each entry needs the original and title keys; a missing one throws, ending the
                // loop with earlier images kept and the position step skipped.
                for(int i = 0;i<list.length(); i++){
                    JSONObject obj = list.getJSONObject(i);
                    GalleryModel galleryModel = new GalleryModel(ViewType.TYPE_GALLERY);
                    galleryModel.setOriginal(obj.getString(apiKey.original()));
                    galleryModel.setTitle(obj.getString(apiKey.title()));
                    models.add(galleryModel);
                    adapter.notifyDataSetChanged();
                }
                // ViewPager clamps the index to the item count, so with 3 images and mPosition 5
                // the third image is shown.
                viewPager.setCurrentItem(mPosition);
                indicator.setCurrentItem(mPosition);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Nothing is restored here; on recreation the arguments supply id and position again and the
     * gallery is fetched anew.
     */
    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
