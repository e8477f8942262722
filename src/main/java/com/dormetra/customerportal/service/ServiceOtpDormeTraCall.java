/*
 * Declares the two form-encoded POST calls of the OTP flow, send and verify, and parses both
 * replies into MessageResponse.
 */
package com.dormetra.customerportal.service;

import com.dormetra.model.MessageResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ServiceOtpDormeTraCall {

    @FormUrlEncoded
    @POST("otp/send.aspx")
    Call<MessageResponse> postSendOtp(
            @FieldMap Map<String, String> map
    );

    /**
     * Both paths are relative and resolve against the base URL given when the service is built.
     */
    @FormUrlEncoded
    @POST("otp/verify.aspx")
    Call<MessageResponse> postVerifyOtp(
            @FieldMap Map<String, String> map
    );
}
