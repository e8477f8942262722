/*
 * Sends a POST for one project's concept data, with a JSON body built from the owning fragment's
 * API credentials, current language and project id. That body replaces the one the
 * JsonObjectRequest parent would build from jsonRequest, which the fragment passes as null.
 */
package com.dormetra.customerportal.fragment;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class ProjectConceptRequest extends JsonObjectRequest {

    final ProjectDetailConceptFragment fragment;

    ProjectConceptRequest(ProjectDetailConceptFragment fragment, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener, errorListener);
        this.fragment = fragment;
    }

    /**
     * Volley calls this when it writes the request, so the fragment's fields are read then rather
     * than at construction. A null project id becomes the text "null" through String.valueOf, and
     * an id of 42 is sent as "project_id": "42".
     */
    @Override
    public byte[] getBody() {
        // Values are quoted and escaped so they cannot break the JSON structure
        String paramsBody = "{"+
                "\"api_username\": " + JSONObject.quote(String.valueOf(fragment.mApi.getApiUser())) + "," +
                "\"api_password\": " + JSONObject.quote(String.valueOf(fragment.mApi.getApiPass())) + "," +
                "\"language\": " + JSONObject.quote(String.valueOf(fragment.mAllSharedPreferences.getCurrentLang())) + "," +
                "\"project_id\": " + JSONObject.quote(String.valueOf(fragment.mProjectId)) + "}";

        return paramsBody.getBytes();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
