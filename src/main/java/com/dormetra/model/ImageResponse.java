/*
 * Gson target for an image object; only its "Original" key is read into a string.
 */
package com.dormetra.model;

import com.google.gson.annotations.SerializedName;

public class ImageResponse {
    /**
     * URL of the full-size image.
     */
    @SerializedName("Original")
    private String Original;

    public String getOriginal() {
        return Original;
    }
}
