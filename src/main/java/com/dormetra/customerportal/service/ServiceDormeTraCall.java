/*
 * Declares the Retrofit calls to the main portal API as form-encoded POST requests. Every method
 * targets the same APPAPI/api.aspx path, so the calls differ only in the field map sent and in the
 * type the JSON reply is parsed into. Each returns an unstarted Call that the caller must execute
 * or enqueue.
 */
package com.dormetra.customerportal.service;

import com.dormetra.model.ConsentResponse;
import com.dormetra.model.ProjectResponse;
import com.dormetra.model.RoomAndProjectResponse;
import com.dormetra.model.RoomResponse;
import com.dormetra.model.StatusResponse;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ServiceDormeTraCall {

    @FormUrlEncoded
    @POST("APPAPI/api.aspx")
    Call<List<ProjectResponse>> getProject(
            @FieldMap Map<String, String> map
    );

    @FormUrlEncoded
    @POST("APPAPI/api.aspx")
    Call<List<RoomResponse>> getRoom(
            @FieldMap Map<String, String> map
    );

    @FormUrlEncoded
    @POST("APPAPI/api.aspx")
    Call<List<RoomAndProjectResponse>> getTotalProjectAndRoom(
            @FieldMap Map<String, String> map
    );

    @FormUrlEncoded
    @POST("APPAPI/api.aspx")
    Call<List<ConsentResponse>> getConsent(
            @FieldMap Map<String, String> map
    );

    /**
     * Unlike the four list calls, this reply is parsed as a single StatusResponse object rather
     * than a JSON array.
     */
    @FormUrlEncoded
    @POST("APPAPI/api.aspx")
    Call<StatusResponse> saveConsent(
            @FieldMap Map<String, String> map
    );

}
