/*
 * Shows one project's location on a Google map inside a bottom-sheet dialog fragment, and lists
 * nearby places of a chosen category sorted by straight-line distance. onCreate reads the project
 * id from the arguments, and view creation (onCreateView or setupDialog) calls initInstances,
 * which binds the views and starts a POST for the project's map data. prepareData stores the
 * coordinates, the pin icon URL and the pin name, then requests the map. onMapReady centres the
 * camera through showProjectLocation and wires four category buttons. Each button clears the list
 * and the map, redraws the project pin, and starts a nearby-place task whose text result is parsed
 * into rows that fill nearbyListModels, the list the adapter shows.
 */
package com.dormetra.customerportal.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dormetra.customerportal.MainApplication;
import com.dormetra.customerportal.R;
import com.dormetra.customerportal.adapter.NearbyPlaceAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Api;
import com.dormetra.customerportal.util.DataParser;
import com.dormetra.customerportal.util.GetNearbyPlacesData;
import com.dormetra.customerportal.util.Interface.OnTaskComplete;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.analytic.AnalyticKey;
import com.dormetra.customerportal.util.apikey.ApiKey;
import com.dormetra.customerportal.util.appkey.ApplicationKey;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.NearbyListModel;
import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class is registered as an OnTaskComplete, but its own onTaskCompleted only stores the parsed
 * list. The nearby rows come from the separate callback built in getNearbyPlace.
 */
public class ProjectDetailMapFragment extends BottomSheetDialogFragment implements OnMapReadyCallback, OnTaskComplete {

    /**
     * Log tag passed to mUtils.printLog. It is the fully qualified class name.
     */
    String TAG = getClass().getName();
    /**
     * Set in init from the Contextor singleton, not from the fragment's attach context. It is used
     * for permission checks, inflating the info window, Glide and the adapter.
     */
    private Context mContext;
    private CoordinatorLayout coordinatorLayout;
    private BottomSheetBehavior behavior;
    /**
     * Null until onMapReady, which is why onResume and onPause test it before use.
     */
    GoogleMap mMap;
    Api mApi;
    /**
     * Rebuilt by showProjectLocation. It is the pin position, the origin handed to the nearby
     * task, and the start point of every distance in the list.
     */
    LatLng mLatLng;
    /**
     * Created in onMapReady before the first showProjectLocation call. It only holds the
     * coordinates that mLatLng is built from.
     */
    private Location mLocation;

    private String mLocationProvider = LocationManager.NETWORK_PROVIDER;
    private ImageView ivBsNearbyTransport, ivBsNearbyCart, ivBsNearbyCutlery, ivBsNearbyCollege;
    /**
     * These four values go into the type query parameter in getUrl. setupNearbyBackgroundColor
     * compares against them, and any value other than school, subway or department store gets the
     * food styling.
     */
    private String mPlaceTypeSubway ="subway_station";
    private String mPlaceTypeDepartmentStore ="department_store";
    private String mPlaceTypeFood = "food";
    private String mPlaceTypeSchool = "school";


    /**
     * Camera zoom passed to every showProjectLocation call.
     */
    float mZoom = 15;
    private int pRadius = 10000;   //10 KM
    private RecyclerView rvNearbyList;
    private NearbyPlaceAdapter nearbyPlaceAdapter;

    //request data
    AllSharedPreferences allSharedPreferences;
    private static String KEY_PROJECT_ID = "project_id";
    private static String KEY_PROJECT_NAME = "project_name";
    String mProjectId  = null;
    private String mProjectName;
    /**
     * Static so that the static newInstance and the instance method init use the same argument key
     * for the project id.
     */
    private static ApplicationKey mApplicationKey = new ApplicationKey();
    private ApiKey mApiKey;
    private LanguageKey mLanguageKey;
    Utils mUtils;
    private AnalyticKey analyticKey;

    /**
     * Boxed and null until prepareData runs. They become 0.0 when the response field is blank or
     * the header is not a success.
     */
    Double mLatitude, mLongitude;
    /**
     * Read from the response body in prepareData and used later by loadMarker for the pin icon and
     * the marker title.
     */
    private String mPinUrl, mPinName;
    Marker marker;
    private GetNearbyPlacesData getNearbyPlacesData;
    /**
     * Replaced on every parse; it is not merged with earlier results.
     */
    List<HashMap<String,String>> nearbyPlaceList;
    /**
     * The adapter is built over this exact list instance, so it is only ever cleared or appended
     * to in place and then announced with notifyDataSetChanged. Assigning a new list would leave
     * the adapter showing the old one.
     */
    private List<NearbyListModel> nearbyListModels = new ArrayList<>();

    /**
     * Stores the id under the key from mApplicationKey.projectId(); init reads it back with the
     * same key.
     */
    public static ProjectDetailMapFragment newInstance(String projectId){
        ProjectDetailMapFragment fragment = new ProjectDetailMapFragment();
        Bundle args = new Bundle();
        args.putString(mApplicationKey.projectId(), projectId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
        if(savedInstanceState != null){
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        final View view = View.inflate(getContext(), R.layout.fragment_map_bottom_sheet, null);
        dialog.setContentView(view);
        this.initInstances(view, null);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_project_detail_map, container, false);
        initInstances(v, savedInstanceState);
        return v;
    }

    /**
     * getMapAsync reports back to this fragment's onMapReady. The cast expects the map fragment to
     * be present. This is called from prepareData and again from onActivityResult.
     */
    private void setupMap(){
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Creates the helper objects and reads the project id. mProjectId stays null when no arguments
     * were set.
     */
    private void init(Bundle savedInstanceState) {

        mApi = new Api();
        mApiKey = new ApiKey();
        mLanguageKey = new LanguageKey();
        mUtils = new Utils();
        analyticKey = new AnalyticKey();
        mContext = Contextor.getInstance().getContext();
        allSharedPreferences = new AllSharedPreferences(mContext);

        if(getArguments() != null){
            mProjectId = getArguments().getString(mApplicationKey.projectId());
        }
    }

    /**
     * The fetch starts before the views are looked up. That order works because the response is
     * handled later, in prepareData, and by then the views have been bound.
     */
    private void initInstances(View v, Bundle savedInstanceState) {
        fetchApi();
        // The analytics key is the map prefix plus the project id, e.g. the prefix followed by
        // "42" for project 42. The same string is passed as both the first and the second
        // argument.
        mUtils.sendAnalytics(getActivity(),
                analyticKey.getKeyProjectMap()+mProjectId,
                analyticKey.getKeyProjectMap()+mProjectId,
                analyticKey.propProject());
        coordinatorLayout = v.findViewById(R.id.coordinatorLayout);
        // This behavior drives the expand toggle, autoScrollUpNearbyList and the collapse on
        // marker click.
        behavior = BottomSheetBehavior.from(v.findViewById(R.id.bottomsheet));

        LinearLayout tvExpandButtomSheet = v.findViewById(R.id.tvExpandButtomSheet);
        tvExpandButtomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between collapsed and expanded. Any other state, such as dragging, goes
                // to collapsed.
                if (behavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });

        ivBsNearbyTransport = v.findViewById(R.id.ivBsNearbyTransport);
        ivBsNearbyCart = v.findViewById(R.id.ivBsNearbyCart);
        ivBsNearbyCutlery = v.findViewById(R.id.ivBsNearbyCutlery);
        ivBsNearbyCollege = v.findViewById(R.id.ivBsNearbyCollege);
        rvNearbyList = v.findViewById(R.id.rvNearbyList);
        // Rows stack vertically. setHasFixedSize tells the RecyclerView that adapter changes do
        // not alter its own size.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
        rvNearbyList.setLayoutManager(layoutManager);
        rvNearbyList.setHasFixedSize(true);
        nearbyPlaceAdapter = new NearbyPlaceAdapter(nearbyListModels, mContext);
        rvNearbyList.setAdapter(nearbyPlaceAdapter);

    }

    /**
     * The thread only builds the request and queues it. Volley does the network work on its own
     * threads and by default delivers the listener on the main thread, where prepareData runs. On
     * a network error only the alert is shown and setupMap is not called.
     */
    private void fetchApi(){

        new Thread(()->{
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    mApi.getProjectMap(),
                    null,
                    response ->{
                        prepareData(response);
                    },
                    error -> {
                        mUtils.alertMessageNotLoadData();
                    }){
                @Override
                public byte[] getBody(){
                    // The JSON body is assembled by hand from the API user, the API password, the
                    // current language and the project id, each as a JSON string.
                    String body = "{\"api_username\": \""+mApi.getApiUser()+"\"," +
                            "\"api_password\": \""+mApi.getApiPass()+"\"," +
                            "\"language\": \""+allSharedPreferences.getCurrentLang()+"\"," +
                            "\"project_id\": \""+mProjectId+"\"" +
                            "}";
                    return body.getBytes();
                }

                @Override
                public String getBodyContentType() {
                    return "application/json; charset=utf-8";
                }

            };
            MainApplication.getInstance().addToRequestQueue(jsonObjectRequest);
        }).start();
    }

    /**
     * The isAdded check drops responses that arrive after the fragment has left its activity, when
     * resource and child-fragment calls would fail.
     */
    private void prepareData(JSONObject response){
        if (!isAdded()) return;
        mUtils.printLog(TAG, "prepareData", response.toString());
        try{
            JSONObject jsonHeader = response.getJSONObject(mApiKey.header());
            // Success is decided by mUtils.isResponseSuccess on the header object alone; only then
            // is the body read.
            if(mUtils.isResponseSuccess(jsonHeader)){
                JSONObject jsonBody = response.getJSONObject(mApiKey.body());

                // A blank latitude becomes 0.0. Otherwise the string is parsed, e.g. "13.75" gives
                // 13.75. Double.valueOf throws NumberFormatException on non-numeric text, and that
                // is not a JSONException.
                if(jsonBody.getString(mApiKey.latitude()).equalsIgnoreCase("")){
                    mLatitude = 0.0;
                }else{
                    mLatitude = Double.valueOf(jsonBody.getString(mApiKey.latitude()));
                }

                if(jsonBody.getString(mApiKey.longitude()).equalsIgnoreCase("")){
                    mLongitude = 0.0;
                }else{
                    mLongitude = Double.valueOf(jsonBody.getString(mApiKey.longitude()));
                }

                mPinUrl = jsonBody.getString(mApiKey.mapIcon());
                mUtils.printLog(TAG, "mPinUrl",mPinUrl);

                mPinName = jsonBody.getString(mApiKey.getKeyname());
                mUtils.printLog(TAG, "mPinName",mPinName);

            }else{
                // Both coordinates fall back to 0.0. mPinUrl and mPinName keep their previous
                // values.
                mLatitude = 0.0;
                mLongitude = 0.0;
                mUtils.alertMessage("Not found Latitude & Longtitude");
            }
            // The map is only requested once the project data has arrived, so mLatitude and
            // mLongitude are set before onMapReady passes them to showProjectLocation. They are null
            // Doubles until then and would fail on unboxing. The map is set up for both a success
            // and a failure header, but not after a JSONException.
            setupMap();
        }catch (JSONException e){
            e.printStackTrace();
        }

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * The lint suppression covers setMyLocationEnabled, which is reached only in the branch where
     * a location permission is already held.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;
        // Permissions are requested only when both fine and coarse are missing. The request goes
        // through the activity with code 99, and the my-location layer stays off for this call.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED){
            ActivityCompat.requestPermissions(getActivity(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},
                    99);
        }else {
            mMap.setMyLocationEnabled(true);
        }

        // Must come before showProjectLocation, which writes the coordinates into this object.
        mLocation = new Location(mLocationProvider);
        showProjectLocation(mLatitude, mLongitude, mMap, mZoom);

        //transportation
        ivBsNearbyTransport.setOnClickListener(v ->{
            // Clearing first matters because setupNearbyDataModel appends to nearbyListModels.
            // Without it, rows from the previous category would mix with the new ones.
            clearModelAndAdapter();
            // mMap.clear removes the project pin as well as everything else, so
            // showProjectLocation is called next to load the pin again and recentre the camera.
            mMap.clear();
            showProjectLocation(mLatitude, mLongitude, mMap, mZoom);
            getNearbyPlace(mPlaceTypeSubway);
            autoScrollUpNearbyList();
        });

        //shop & market
        ivBsNearbyCart.setOnClickListener(v ->{
            // Same sequence as the transport button, for the department store type.
            clearModelAndAdapter();
            mMap.clear();
            showProjectLocation(mLatitude, mLongitude, mMap, mZoom);
            getNearbyPlace(mPlaceTypeDepartmentStore);
            autoScrollUpNearbyList();
        });

        //food
        ivBsNearbyCutlery.setOnClickListener(v ->{
            // Same sequence for the food type, which is also the default branch in
            // setupNearbyBackgroundColor.
            clearModelAndAdapter();
            mMap.clear();
            showProjectLocation(mLatitude, mLongitude, mMap, mZoom);
            getNearbyPlace(mPlaceTypeFood);
            autoScrollUpNearbyList();
        });

        //college and university
        ivBsNearbyCollege.setOnClickListener(v ->{
            // Same sequence for the school type.
            clearModelAndAdapter();
            mMap.clear();
            showProjectLocation(mLatitude, mLongitude, mMap, mZoom);
            getNearbyPlace(mPlaceTypeSchool);
            autoScrollUpNearbyList();
        });

    }

    private void autoScrollUpNearbyList() {
        // The sheet is opened so the new nearby list is visible.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /**
     * Empties the shared list in place, then refreshes the adapter so the old rows disappear at
     * once.
     */
    private void clearModelAndAdapter() {
        nearbyListModels.clear();
        nearbyPlaceAdapter.notifyDataSetChanged();
    }

    /**
     * Unboxes the Double arguments, sets mLatLng, starts the pin download, installs the
     * marker-click listener and the info window adapter, and animates the camera. Each call
     * replaces the listener and adapter that an earlier call set.
     */
    private void showProjectLocation(Double latitude, Double longitude, GoogleMap googleMap, float zoom){
        mLocation.setLatitude(latitude);
        mLocation.setLongitude(longitude);
        mLatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());

       // mLatLng is set just above because the marker runnable in loadMarker reads it when it
       // runs.
       loadMarker(mPinUrl);

        googleMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(@NonNull Marker marker) {
                mUtils.printLog(TAG,"onMarkerClick: marker show", String.valueOf(marker.isInfoWindowShown()));
                // When the info window is not yet open, the sheet is collapsed so the map and the
                // window are visible. Returning false keeps the map's default marker-click
                // behaviour of centring on the marker and opening its window.
                if(!marker.isInfoWindowShown()){
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                return false;
            }
        });

        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            //Note:: this method is using center of map and over layout view, not both.
            public View getInfoWindow(Marker marker) {

                // A new view is inflated for each info window request, with no parent.
                View myView = LayoutInflater.from(mContext).inflate(R.layout.custom_map_info_window, null);

                TextView tvTitle = myView.findViewById(R.id.custom_infowindow_project_title);
                // The font asset is loaded again on every call.
                Typeface typeface = Typeface.createFromAsset(getResources().getAssets(), "fonts/KanitRegular.ttf");
                tvTitle.setTypeface(typeface);
                tvTitle.setText(marker.getTitle());
                tvTitle.setTextColor(getResources().getColor(R.color.txt_default));
                // setPadding takes pixels, so this is 8 px on each side, not 8 dp.
                tvTitle.setPadding(8,8,8,8);
                tvTitle.setBackgroundColor(getResources().getColor(R.color.white));

                return myView;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Because getInfoWindow returns a view, the map does not fall back to this method.
                return null;
            }
        });

        //move a new location
        googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder().target(mLatLng).zoom(zoom)
                .tilt(80)
                .build()));
        setupMapUI(googleMap);

    }

    /**
     * The URL open and the decode block, so they run on a new thread. Any failure is printed and
     * leaves bitmap null, which ends the thread with no pin.
     */
    private void loadMarker(String url) {
        new Thread(()->{
            URL markerUrl = null;
            try {
                markerUrl = new URL(url);
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }

            Bitmap bitmap = null;
            try {
                if (markerUrl != null) {
                    bitmap =  BitmapFactory.decodeStream(markerUrl.openConnection().getInputStream());
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            // no marker icon could be loaded
            if (bitmap == null) {
                return;
            }

            // The bitmap is scaled to a fixed 287 by 96 pixels. The false argument turns off
            // bilinear filtering.
            Bitmap bitmapResize = Bitmap.createScaledBitmap(bitmap, 287, 96, false);
            // Map objects must be changed on the main thread, so the marker is added there. The
            // bitmap is decoded on the background thread. A sheet closed meanwhile has no activity
            // and gets no marker.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // mLatLng, mPinName and mMap are read when this runs on the main thread, not
                    // when the download started.
                    MarkerOptions markerOptions = new MarkerOptions();
                    markerOptions.position(mLatLng);
                    markerOptions.title(mPinName);
                    markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmapResize));
                    // Keeps only the most recently added pin.
                    marker= mMap.addMarker(markerOptions);
                    mUtils.printLog(TAG,"loadMarker: map info windows is shown", String.valueOf(marker.isInfoWindowShown()));
                }
            });

        }).start();

    }

    /**
     * Turns on the compass and the zoom buttons and turns off tilt gestures for the given map.
     */
    private void setupMapUI(GoogleMap googleMap) {
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setTiltGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(true);
    }


    /**
     * Highlights the chosen button, builds the query URL from the project coordinates, and runs
     * GetNearbyPlacesData with an array holding the map and the URL. Its result text reaches
     * parseNearbyData through the inline callback.
     */
    private void getNearbyPlace(String placeType){
        Object[] dataTransfer;
        setupNearbyBackgroundColor(placeType);

        // mLatitude and mLongitude are unboxed here into getUrl's double parameters.
        String url= getUrl(mLatitude, mLongitude, placeType);
        dataTransfer = new Object[]{mMap, url};
        getNearbyPlacesData = new GetNearbyPlacesData(placeType, mLatLng, new OnTaskComplete() {
            @Override
            public void onTaskCompleted(String data) {
                parseNearbyData(data);
            }
        });
        getNearbyPlacesData.execute(dataTransfer);
    }

    /**
     * Matching ignores case. For example "SCHOOL" picks the college styling, and a type that
     * matches none of the first three picks the food styling.
     */
    private void setupNearbyBackgroundColor(String placeType) {

        if(placeType.equalsIgnoreCase(mPlaceTypeSchool)){
            setupCollegeIcon();
        }else if(placeType.equalsIgnoreCase(mPlaceTypeSubway)){
            setupTransportIcon();
        }else if(placeType.equalsIgnoreCase(mPlaceTypeDepartmentStore)){
            setupCartIcon();
        }else{
            setupCutleryIcon();
        }
    }

    /**
     * All four buttons get their inactive drawables, then the transport button alone gets the
     * tab_txt_inactive background and the other three get tab_txt_active. The other three setup
     * methods differ only in which button gets tab_txt_inactive.
     */
    private void setupTransportIcon() {
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.nearby_transport_inactive)).into(ivBsNearbyTransport);
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.nearby_cart_inactive)).into(ivBsNearbyCart);
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.nearby_college_inactive)).into(ivBsNearbyCollege);
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.nearby_food_inactive)).into(ivBsNearbyCutlery);

        ivBsNearbyTransport.setBackgroundColor(getResources().getColor(R.color.tab_txt_inactive));
        ivBsNearbyCart.setBackgroundColor(getResources().getColor(R.color.tab_txt_active));
        ivBsNearbyCollege.setBackgroundColor(getResources().getColor(R.color.tab_txt_active));
        ivBsNearbyCutlery.setBackgroundColor(getResources().getColor(R.color.tab_txt_active));
    }

    /**
     * The cart button takes the tab_txt_inactive background here.
     */
    private void setupCartIcon() {
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.nearby_transport_inactive)).into(ivBsNearbyTransport);
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.nearby_cart_inactive)).into(ivBsNearbyCart);
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.nearby_college_inactive)).into(ivBsNearbyCollege);
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.nearby_food_inactive)).into(ivBsNearbyCutlery);

        ivBsNearbyTransport.setBackgroundColor(getResources().getColor(R.color.tab_txt_active));
        ivBsNearbyCart.setBackgroundColor(getResources().getColor(R.color.tab_txt_inactive));
        ivBsNearbyCollege.setBackgroundColor(getResources().getColor(R.color.tab_txt_active));
        ivBsNearbyCutlery.setBackgroundColor(getResources().getColor(R.color.tab_txt_active));
    }

    /**
     * The college button takes the tab_txt_inactive background here.
     */
    private void setupCollegeIcon() {
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.nearby_transport_inactive)).into(ivBsNearbyTransport);
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.nearby_cart_inactive)).into(ivBsNearbyCart);
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.nearby_college_inactive)).into(ivBsNearbyCollege);
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.nearby_food_inactive)).into(ivBsNearbyCutlery);

        ivBsNearbyTransport.setBackgroundColor(getResources().getColor(R.color.tab_txt_active));
        ivBsNearbyCart.setBackgroundColor(getResources().getColor(R.color.tab_txt_active));
        ivBsNearbyCollege.setBackgroundColor(getResources().getColor(R.color.tab_txt_inactive));
        ivBsNearbyCutlery.setBackgroundColor(getResources().getColor(R.color.tab_txt_active));
    }

    /**
     * The cutlery button takes the tab_txt_inactive background here.
     */
    private void setupCutleryIcon() {
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.nearby_transport_inactive)).into(ivBsNearbyTransport);
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.nearby_cart_inactive)).into(ivBsNearbyCart);
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.nearby_college_inactive)).into(ivBsNearbyCollege);
        Glide.with(mContext).load(getResources().getDrawable(R.drawable.nearby_food_inactive)).into(ivBsNearbyCutlery);

        ivBsNearbyTransport.setBackgroundColor(getResources().getColor(R.color.tab_txt_active));
        ivBsNearbyCart.setBackgroundColor(getResources().getColor(R.color.tab_txt_active));
        ivBsNearbyCollege.setBackgroundColor(getResources().getColor(R.color.tab_txt_active));
        ivBsNearbyCutlery.setBackgroundColor(getResources().getColor(R.color.tab_txt_inactive));
    }

    /**
     * DataParser turns the task's text into maps. setupNearbyDataModel reads the keys lat, lng and
     * place_name from them.
     */
    private void parseNearbyData(String data){
        DataParser parser =  new DataParser();
        nearbyPlaceList = parser.parse(data);
        setupNearbyDataModel(nearbyPlaceList);
    }

    /**
     * Appends one row per parsed place, then sorts the whole shared list and refreshes the
     * adapter. It does not clear first, so callers clear before starting a new search.
     */
    private void setupNearbyDataModel(List<HashMap<String,String>> nearbyPlaceList){
        for (int k = 0; k < nearbyPlaceList.size(); k++) {
            NearbyListModel nearbyListModel = new NearbyListModel();

            HashMap<String, String> googlePlace = nearbyPlaceList.get(k);
            double lat = Double.parseDouble(googlePlace.get("lat"));
            double lng = Double.parseDouble(googlePlace.get("lng"));
            String placeName = googlePlace.get("place_name");

            LatLng latLng = new LatLng(lat, lng);
            // Distance runs from the project position mLatLng to the place, in whole kilometres.
            int km = calculationByDistance(mLatLng, latLng);
            nearbyListModel.setNearbyPlaceName(placeName);
            nearbyListModel.setNearbyPlaceKm(km);
            nearbyListModels.add(nearbyListModel);
        }

        // Collections.sort is stable, so places with the same whole-kilometre distance keep the
        // order the parser produced.
        Collections.sort(nearbyListModels, new Comparator<NearbyListModel>() {
            public int compare(NearbyListModel obj1, NearbyListModel obj2) {
                // ## Ascending order
                return Integer.compare(obj1.getNearbyPlaceKm(), obj2.getNearbyPlaceKm());
            }
        });
        nearbyPlaceAdapter.notifyDataSetChanged();
    }

    /**
     * Great-circle distance by the haversine formula on a sphere of radius 6371 km. For example,
     * two points 0.01 degrees of latitude apart on the same meridian give dLat of about 0.0001745
     * rad, c of the same size, and km of about 1.112, which is returned as 1.
     */
    public int calculationByDistance(LatLng StartP, LatLng EndP) {
        double lat1 = StartP.latitude;
        double lat2 = EndP.latitude;
        double lon1 = StartP.longitude;
        double lon2 = EndP.longitude;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        // a is the haversine of the central angle between the two points, built from the latitude
        // difference and the longitude difference weighted by the cosines of both latitudes.
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Turns a back into the central angle in radians; multiplying by the radius gives the arc
        // length in kilometres.
        double c = 2 * Math.asin(Math.sqrt(a));
        double km = 6371 * c;
        // The pattern has no fraction digits, so DecimalFormat rounds with its default half-even
        // mode: 2.5 gives 2, 3.5 gives 4 and 1.6 gives 2. Without a grouping separator, 12345.2
        // becomes "12345", which Integer.valueOf can parse.
        DecimalFormat newFormat = new DecimalFormat("####");
        return Integer.valueOf(newFormat.format(km));
    }

    /**
     * Appends the query to the base URL from the google_place_url string resource. For latitude
     * 13.5, longitude 100.25 and type food, the query starts
     * "?location=13.5,100.25&radius=10000&type=food&sensor=true". The doubles use Double.toString,
     * so a fallback coordinate appears as "0.0".
     */
    private String getUrl(double latitude, double longitude, String nearbyPlace) {
        StringBuilder googlePlacesUrl = new StringBuilder(getResources().getString(R.string.google_place_url) + "?");
        googlePlacesUrl.append("location=" + latitude + "," + longitude);
        googlePlacesUrl.append("&radius=" + pRadius);
        googlePlacesUrl.append("&type=" + nearbyPlace);
        googlePlacesUrl.append("&sensor=true");
        googlePlacesUrl.append("&key=" + getResources().getString(R.string.google_map_api_key));
        mUtils.printLog(TAG, "getUrl: googlePlacesUrl.toString", googlePlacesUrl.toString());
        return googlePlacesUrl.toString();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Each permission is requested on its own, both with request code 0.
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 0);

        }
        if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_DENIED) {
            requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 0);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED) {
            setupMap();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if(mMap != null){
            clearModelAndAdapter();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if(mMap != null){
            mMap.clear();
        }
    }

    /**
     * Called from onCreate only when there is saved state. Its body is empty, so a restored
     * fragment rebuilds from its arguments and a fresh fetch.
     */
    private void onRestoreInstanceState(Bundle savedInstanceState){

    }

    @Override
    public void onTaskCompleted(String data) {
        DataParser parser =  new DataParser();
        nearbyPlaceList = parser.parse(data);

    }


}
