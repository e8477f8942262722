/*
 * A Volley JsonObjectRequest for the home list that keeps a reference to MainTwoFragment and
 * builds its POST body from that fragment's API user, password and current language each time
 * Volley asks for the body, sending it as UTF-8 JSON.
 */
package com.dormetra.customerportal.fragment;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import org.json.JSONObject;

class MainTwoHomeRequest extends JsonObjectRequest {
        final MainTwoFragment fragment;

        MainTwoHomeRequest(MainTwoFragment fragment, int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
                super(method, url, jsonRequest, listener, errorListener);
                this.fragment = fragment;
        }

        @Override
        public byte[] getBody() {
                String dataJson = "{\"api_username\": \"" +fragment.mApi.getApiUser()+ "\"," +
                        "\"api_password\": \""+fragment.mApi.getApiPass()+"\"," +
                        "\"language\": \""+fragment.mAllSharedPreferences.getCurrentLang()+"\"" +
                        "}";
                Log.d("!!!", "api name : " + fragment.mApi.getHomeList());
                // getBytes uses Android's default charset, UTF-8, which matches the content type
                // declared below.
                return dataJson.getBytes();
        }
        @Override
        public String getBodyContentType() {
                return "application/json; charset=utf-8";
        }
}
