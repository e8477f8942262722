package com.dormetra.customerportal.view.viewholder;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.view.custom_wiget.ImageViewListItem;

/***********************************************************************************************************************
 *
 * Bind view holder for recycler view :
 * This view holder able to display row of image with text show on line throw this item binder to setup the value of
 * each item and bind image and text to view holder
 *
 **********************************************************************************************************************/
public class ProjectListItemVH extends RecyclerView.ViewHolder {

    private Utils mUtils = new Utils();
    public ConstraintLayout constLayoutItem;
    public ImageViewListItem ivProjectCover;
    public TextView tvProjectTitle, tvProjectPlace, tvRating;
    public ToggleButton tbProjectFav;

    public ProjectListItemVH(View v) {
        super(v);

        constLayoutItem = v.findViewById(R.id.constLayoutItem);
        ivProjectCover = v.findViewById(R.id.ivProjectCover);
        tvProjectTitle = v.findViewById(R.id.tvProjectTitle);
        tvProjectPlace = v.findViewById(R.id.tvProjectPlace);
        tvRating = v.findViewById(R.id.tvRating);
        // The favourite toggle is found by toggleBtnFav. Its checked state stays with the recycled
        // view unless set on each bind.
        tbProjectFav = v.findViewById(R.id.toggleBtnFav);
    }

    /**
     * Loads thumbnailURL into ivProjectCover through Utils.
     */
    public void setIvProjectCover(String thumbnailURL){
        mUtils.glideSetupViewUrl(thumbnailURL, ivProjectCover);
    }

    public void setTvProjectTitle(String projectTitle){
        this.tvProjectTitle.setText(projectTitle);
    }

    public void setTvProjectPlace(String place){
        this.tvProjectPlace.setText(place);
    }

    /**
     * Shown as a score out of five, e.g. "4.5" becomes "4.5/5". Because of string concatenation,
     * null becomes "null/5".
     */
    public void setTvRating(String point){
        this.tvRating.setText(point + "/5");
    }

    public void setTbProjectFav(ToggleButton tbProjectFav) {
        this.tbProjectFav = tbProjectFav;
    }
}
