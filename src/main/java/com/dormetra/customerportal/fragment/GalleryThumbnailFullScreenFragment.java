/*
 * Shows a gallery full screen as swipeable pages with a bubble page indicator, taking the images
 * from JSON text passed in the arguments rather than from a request. initInstances parses that
 * text, setupGallery turns each entry into a model in the list the adapter shares, and only then
 * are pager and indicator attached and moved to the start index. The position is applied once,
 * when the view is created.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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

public class GalleryThumbnailFullScreenFragment extends Fragment {
    private String TAG = getClass().getName();
    private String Id;
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    private Context mContext;

    private ApiKey apiKey;

    private Utils mUtils;
    private Api mApi;
    private int mPosition;

    private ViewPager viewPager;
    private BubblePageIndicator indicator;
    private ArrayList<GalleryModel> models;
    private GalleryFullScreenAdapter adapter;
    private AllSharedPreferences mAllSharedPreferences;

    private JSONArray arrGallery;

    private String mArrGallery;

    /**
     * galleryJson is JSON array text stored under the arrGallery key, not a project id. Each entry needs
     * the original and title keys read by setupGallery.
     */
    public static GalleryThumbnailFullScreenFragment newInstance(String galleryJson, int position) {
        GalleryThumbnailFullScreenFragment fragment = new GalleryThumbnailFullScreenFragment();
        Bundle args = new Bundle();
        // Stored under ApplicationKey's arrGallery and listPosition keys, which initInstances
        // reads back.
        args.putString(mApplicationKey.arrGallery(), galleryJson);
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
            mArrGallery = getArguments().getString(mApplicationKey.arrGallery());
            mPosition = getArguments().getInt(mApplicationKey.listPosition());
            try {
                // The raw text stays in mArrGallery and its parsed form in arrGallery; parsing
                // runs on every view creation, so the gallery is rebuilt from the arguments each
                // time.
                arrGallery = new JSONArray(mArrGallery);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        indicator = view.findViewById(R.id.indicator);
        viewPager = view.findViewById(R.id.pager);

        // A fresh list per onCreateView keeps a recreated view from holding the images twice.
        models = new ArrayList<>();

        adapter = new GalleryFullScreenAdapter(mContext,models);

        setupGallery(arrGallery);

        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);

        // The models are already filled here, so the start index works right away: with 4 entries
        // and position 2 the third image opens, and ViewPager clamps a larger index to the last
        // one.
        viewPager.setCurrentItem(mPosition);
        indicator.setCurrentItem(mPosition);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void setupGallery(JSONArray arrGallery){
        mUtils.printLog(TAG, "Response", arrGallery.toString());
        try {
            // Each entry needs the original and title keys; the first entry missing one throws and
            // ends the loop, keeping the images before it. An empty array gives an empty pager.
            for(int i = 0;i<arrGallery.length(); i++){
                JSONObject obj = arrGallery.getJSONObject(i);
                GalleryModel galleryModel = new GalleryModel(ViewType.TYPE_GALLERY);
                galleryModel.setOriginal(obj.getString(apiKey.original()));
                galleryModel.setTitle(obj.getString(apiKey.title()));
                models.add(galleryModel);
                // This runs before setAdapter, so the adapter is not yet attached to the pager
                // when notified.
                adapter.notifyDataSetChanged();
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
     * Nothing is restored; the arguments alone rebuild the gallery and position.
     */
    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }
}
