package com.dormetra.customerportal.view.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.Utils;

/***********************************************************************************************************************
 *
 * Bind view holder for recycler view :
 * This view holder able to display row of image with text show on line throw this item binder to setup the value of
 * each item and bind image and text to view holder
 *
 **********************************************************************************************************************/
public class HomeListItemVH extends RecyclerView.ViewHolder {

    private Utils mUtils = new Utils();
    private Context mContext = Contextor.getInstance().getContext();
    public ImageView ivItemCover;
    public TextView tvItemTitle;
    public ConstraintLayout constLayoutItem;

    public HomeListItemVH(View itemView) {
        super(itemView);

        // ivItemCover and tvItemTitle must exist in the row layout; findViewById returns null
        // otherwise.
        ivItemCover = itemView.findViewById(R.id.ivItemCover);
        tvItemTitle = itemView.findViewById(R.id.tvItemTitle);
        constLayoutItem = itemView.findViewById(R.id.constLayoutItem);
    }

    public ImageView getIvItemCover() {
        return ivItemCover;
    }

    /**
     * Loads thumbImg into ivItemCover.
     */
    public void setIvItemCover(String thumbImg) {
        mUtils.glideSetupViewUrl(thumbImg, ivItemCover);
    }

    public TextView getTvItemTitle() {
        return tvItemTitle;
    }

    public void setTvItemTitle(String tvItemTitle) {
            this.tvItemTitle.setText(tvItemTitle);
    }

    /**
     * Takes a resolved color value, as setBackgroundColor does, not a color resource id.
     */
    public void setTvItemBackground(int colorInt){
        tvItemTitle.setBackgroundColor(colorInt);
    }
}
