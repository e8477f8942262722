/*
 * Gson target reading only the "status" key of an answer; null when that key is absent.
 */
package com.dormetra.model;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {
    /**
     * Callers compare this with "success".
     */
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }
}
