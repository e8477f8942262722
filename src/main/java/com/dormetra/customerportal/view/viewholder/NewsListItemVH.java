package com.dormetra.customerportal.view.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.view.custom_wiget.ImageViewListItem;

/**
 * The fields carry Hotdeal names but are looked up by ivCover, tvTitle and tvDisplayDate in the
 * news row layout.
 */
public class NewsListItemVH extends RecyclerView.ViewHolder {

    private Utils mUtils = new Utils();
    public ConstraintLayout constHotdealListItem;
    public ImageViewListItem ivHotdealCover;
    public TextView tvHotdealTitle, tvHotdealDate;

    public NewsListItemVH(View v) {
        super(v);

        constHotdealListItem = v.findViewById(R.id.constHotdealListItem);
        // The cast requires ivCover to be an ImageViewListItem.
        ivHotdealCover = (ImageViewListItem)v.findViewById(R.id.ivCover);
        tvHotdealTitle = (TextView)v.findViewById(R.id.tvTitle);
        tvHotdealDate = (TextView)v.findViewById(R.id.tvDisplayDate);
    }

    /**
     * Returns the ImageViewListItem typed as a plain ImageView.
     */
    public ImageView getIvHotdealCover() {
        return ivHotdealCover;
    }

    /**
     * Takes an image URL and loads it into the cover through Utils.
     */
    public void setIvHotdealCover(String ivHotdealCover) {
        mUtils.glideSetupViewUrl(ivHotdealCover, this.ivHotdealCover);
    }

    public TextView getTvHotdealTitle() {
        return tvHotdealTitle;
    }

    public void setTvHotdealTitle(String tvHotdealTitle) {
        this.tvHotdealTitle.setText(tvHotdealTitle);
    }

    public TextView getTvHotdealDate() {
        return tvHotdealDate;
    }

    public void setTvHotdealDate(String tvHotdealDate) {
        this.tvHotdealDate.setText(tvHotdealDate);
    }
}
