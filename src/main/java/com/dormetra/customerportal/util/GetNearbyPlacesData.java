package com.dormetra.customerportal.util;

import android.os.AsyncTask;

import com.dormetra.customerportal.util.Interface.OnTaskComplete;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Fetches a places nearby search off the main thread and hands the answer's raw JSON text to the
 * callback on the main thread, where DataParser reads it. execute takes {GoogleMap, String url};
 * only the url is used. The place type, the project position and the map are accepted for the
 * caller's sake but not used here: the caller draws its own pin and lists the places itself.
 */
public class GetNearbyPlacesData extends AsyncTask<Object, String, String> {

    private OnTaskComplete callback;

    public GetNearbyPlacesData(String placeType, LatLng latLng, OnTaskComplete callback) {
        this.callback = callback;
    }

    /**
     * Any failure (bad url, no connection, an error status) gives "", which DataParser turns into
     * an empty list.
     */
    @Override
    protected String doInBackground(Object... params) {
        String url = (String) params[1];
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            StringBuilder builder = new StringBuilder();
            try (InputStream inputStream = connection.getInputStream();
                 BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line).append('\n');
                }
            }
            return builder.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String data) {
        callback.onTaskCompleted(data);
    }
}
