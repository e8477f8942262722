package com.dormetra.customerportal.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Reads a places nearby search answer ({"results":[{"name":...,"geometry":{"location":{"lat":...,
 * "lng":...}}}, ...]}) into one map per place, with the keys "lat", "lng" (numbers as strings that
 * Double.parseDouble accepts) and "place_name".
 */
public class DataParser {

    /**
     * Never returns null: null, text that is not JSON, or an answer without a "results" array all
     * give an empty list. A result missing its name or coordinates is left out and the others are
     * kept, in the order of the answer.
     */
    public List<HashMap<String, String>> parse(String json) {
        List<HashMap<String, String>> places = new ArrayList<>();
        if (json == null) {
            return places;
        }

        JSONArray results;
        try {
            results = new JSONObject(json).getJSONArray("results");
        } catch (JSONException e) {
            e.printStackTrace();
            return places;
        }

        for (int i = 0; i < results.length(); i++) {
            try {
                JSONObject result = results.getJSONObject(i);
                JSONObject location = result.getJSONObject("geometry").getJSONObject("location");

                HashMap<String, String> place = new HashMap<>();
                place.put("lat", String.valueOf(location.getDouble("lat")));
                place.put("lng", String.valueOf(location.getDouble("lng")));
                place.put("place_name", result.getString("name"));
                places.add(place);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return places;
    }
}
