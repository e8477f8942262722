/*
 * Holds one gallery image entry: a title, an original image string and three sized variants. Each
 * value is a plain string that is set and read through accessors.
 */
package com.dormetra.customerportal.view.model;

import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.ViewType;

public class GalleryModel extends BaseOrderDetailItem {

    private String title;
    /**
     * Each field starts null until its setter is called; no accessor checks a value or supplies a
     * default.
     */
    private String original;
    private String image1024;
    private String image640;
    private String image340;

    /**
     * The view type given to the base class is always TYPE_GALLERY, whatever int is passed in.
     */
    public GalleryModel(int type) {
        super(ViewType.TYPE_GALLERY);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getImage1024() {
        return image1024;
    }

    public void setImage1024(String image1024) {
        this.image1024 = image1024;
    }

    public String getImage640() {
        return image640;
    }

    public void setImage640(String image640) {
        this.image640 = image640;
    }

    public String getImage340() {
        return image340;
    }

    public void setImage340(String image340) {
        this.image340 = image340;
    }
}
