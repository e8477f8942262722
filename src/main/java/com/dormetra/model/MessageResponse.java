package com.dormetra.model;

import com.google.gson.annotations.SerializedName;

public class MessageResponse {
    /**
     * The OTP gateway's answer text; callers compare it with fixed messages.
     */
    @SerializedName("message")
    private String message;

    /**
     * Session id of a sent OTP, handed back when the OTP is verified.
     */
    @SerializedName("ses_id")
    private String ses_id;

    public String getMessage() {
        return message;
    }

    public String getSes_id() {
        return ses_id;
    }
}
