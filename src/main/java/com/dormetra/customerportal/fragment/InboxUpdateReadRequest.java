/*
 * Volley request that marks one inbox message as read. The message id is sent under the group_id
 * field, together with the API credentials and the customer id, which is read from preferences
 * when the body is built.
 */
package com.dormetra.customerportal.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class InboxUpdateReadRequest extends JsonObjectRequest {

    final InboxFragment inboxFragment;
    final String inboxId;

    InboxUpdateReadRequest(InboxFragment inboxFragment, int method, String url,
                           JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                           String inboxId) {
        super(method, url, jsonRequest, listener, errorListener);
        this.inboxFragment = inboxFragment;
        this.inboxId = inboxId;
    }

    @Override
    public byte[] getBody() {
        String body = "{\"api_username\": \""+ inboxFragment.mApi.getApiUser()+"\","
                + "\"api_password\": \""+ inboxFragment.mApi.getApiPass()+"\","
                + "\"group_id\": \""+ inboxId+"\","
                + "\"customer_id\": \""+ inboxFragment.mAllSharedPreferences.getCustomerId()+"\"}";

        // credentials are left out of the log
        Log.d("!!!", "getBody: group_id: "+inboxId);

        return body.getBytes();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
