/*
 * Gson target for one news item: five string keys with capitalised names, plus a nested "Image"
 * object, each returned by a plain getter and null when the JSON lacks it.
 */
package com.dormetra.model;

import com.google.gson.annotations.SerializedName;

public class NewsResponse {
    @SerializedName("Title")
    private String Title;

    @SerializedName("Link")
    private String Link;

    @SerializedName("Description")
    private String Description;

    @SerializedName("Date")
    private String Date;

    @SerializedName("SourceNews")
    private String SourceNews;

    /**
     * The "Image" value is an object parsed into ImageResponse, so the picture URL is reached
     * through getOriginal().
     */
    @SerializedName("Image")
    private ImageResponse imageResponse;

    public String getTitle() {
        return Title;
    }

    public String getLink() {
        return Link;
    }

    public String getDescription() {
        return Description;
    }

    public String getDate() {
        return Date;
    }

    public String getSourceNews() {
        return SourceNews;
    }

    public ImageResponse getImageResponse() {
        return imageResponse;
    }
}
