package com.dormetra.customerportal.fragment;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

/**
 * Forgot-password request. It keeps the fragment to read its API credentials and the email fixed
 * when the request was created.
 */
class TabLoginFragment$3 extends JsonObjectRequest {

    final  TabLoginFragment tabLoginFragment;
    final String email;

    TabLoginFragment$3(TabLoginFragment tabLoginFragment, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String email) {
        super(method, url, jsonRequest, listener, errorListener);
        this.tabLoginFragment = tabLoginFragment;
        this.email=email;
    }

    @Override
    public String getBodyContentType() {
        // Matches the JSON body built in getBody.
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        // user input is quoted and escaped so it cannot break the JSON body
        String post = "{" +
                "\"api_username\": \""+ tabLoginFragment.mApi.getApiUser()+"\"," +
                "\"api_password\": \""+ tabLoginFragment.mApi.getApiPass()+"\"," +
                "\"email\": "+ JSONObject.quote(email) +
                "}";
        // Default charset on Android is UTF-8, matching the content type above.
        return post.getBytes();
    }
}
