/*
 * Stand-in for Google Maps' SupportMapFragment (com.google.android.gms.maps); the map renderer
 * lives in Google Play services, which cannot run here. Here it is an androidx Fragment (usable as
 * <fragment android:name=...> and found with findFragmentById) whose view is an empty FrameLayout;
 * getMapAsync hands its one GoogleMap, which keeps state and draws nothing, to the callback on the
 * main thread.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (map == null) {
            map = new GoogleMap();
        }
        final GoogleMap readyMap = map;
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(readyMap));
    }
}
