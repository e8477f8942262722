/*
 * Volley request for one page of the inbox list. It ignores the JSON request object and sends its
 * own body with the API credentials, the stored customer id, the page number and the configured
 * page size.
 */
package com.dormetra.customerportal.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class InboxListRequest extends JsonObjectRequest {

    final InboxFragment inboxFragment;
    final int currentPage;

    InboxListRequest(InboxFragment inboxFragment, int method, String url,
                     JSONObject jsonRequest, Response.Listener<JSONObject> listener,
                     Response.ErrorListener errorListener,int currentPage) {

        super(method, url, jsonRequest, listener, errorListener);
        this.inboxFragment = inboxFragment;
        this.currentPage = currentPage;
    }

    /**
     * currentpage and recordperpage are sent as JSON strings, not numbers; for page 2 the body
     * holds "currentpage": "2". The customer id is read when Volley asks for the body, not when
     * the request is built.
     */
    @Override
    public byte[] getBody() {
        String body = "{\"api_username\": \""+ inboxFragment.mApi.getApiUser()+"\","
                + "\"api_password\": \""+ inboxFragment.mApi.getApiPass()+"\","
                + "\"customer_id\": \""+ inboxFragment.mAllSharedPreferences.getCustomerId()+"\","
                + "\"currentpage\": \""+ currentPage+"\","
                + "\"recordperpage\": \""+ inboxFragment.mApi.getRecordPerpage()+"\"}";

        // credentials are left out of the log
        Log.d("!!!", "fetch str : currentpage "+ currentPage);

        // getBytes uses the platform default charset, which on Android is UTF-8, matching the
        // content type below.
        return body.getBytes();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
