/*
 * Volley request for the unread message count. It sends the API credentials and the customer id
 * fixed at construction, which the fragment has already replaced with "0" when blank.
 */
package com.dormetra.customerportal.fragment;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class InboxUnreadRequest extends JsonObjectRequest {

    final InboxFragment inboxFragment;
    final String customerId;

    InboxUnreadRequest(InboxFragment inboxFragment, int method, String url,
                       JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener, String customerId) {
        super(method, url, jsonRequest, listener, errorListener);
        this.inboxFragment = inboxFragment;
        this.customerId = customerId;
    }

    @Override
    public byte[] getBody() {
        String body = "{\"api_username\": \""+ inboxFragment.mApi.getApiUser()+"\","
                + "\"api_password\": \""+ inboxFragment.mApi.getApiPass()+"\","
                + "\"customer_id\": \""+customerId+"\"}";

        // credentials are left out of the log
        inboxFragment.mUtils.printLog(inboxFragment.TAG, "Unread post body", "{\"customer_id\": \""+customerId+"\"}");

        return body.getBytes();
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
