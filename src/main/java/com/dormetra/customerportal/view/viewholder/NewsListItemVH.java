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
 * The cover, title and date fields are looked up by ivCover, tvTitle and tvDisplayDate in the news
 * row layout. constHotdealListItem keeps the name of its layout id.
 */
public class NewsListItemVH extends RecyclerView.ViewHolder {

    private Utils mUtils = new Utils();
    public ConstraintLayout constHotdealListItem;
    public ImageViewListItem ivNewsCover;
    public TextView tvNewsTitle, tvNewsDate;

    public NewsListItemVH(View v) {
        super(v);

        constHotdealListItem = v.findViewById(R.id.constHotdealListItem);
        // The assignment requires ivCover to be an ImageViewListItem.
        ivNewsCover = v.findViewById(R.id.ivCover);
        tvNewsTitle = v.findViewById(R.id.tvTitle);
        tvNewsDate = v.findViewById(R.id.tvDisplayDate);
    }

    /**
     * Returns the ImageViewListItem typed as a plain ImageView.
     */
    public ImageView getIvNewsCover() {
        return ivNewsCover;
    }

    /**
     * Takes an image URL and loads it into the cover through Utils.
     */
    public void setIvNewsCover(String ivNewsCover) {
        mUtils.glideSetupViewUrl(ivNewsCover, this.ivNewsCover);
    }

    public TextView getTvNewsTitle() {
        return tvNewsTitle;
    }

    public void setTvNewsTitle(String tvNewsTitle) {
        this.tvNewsTitle.setText(tvNewsTitle);
    }

    public TextView getTvNewsDate() {
        return tvNewsDate;
    }

    public void setTvNewsDate(String tvNewsDate) {
        this.tvNewsDate.setText(tvNewsDate);
    }
}
