/*
 * Holds the views of one posted review row: the constructor looks up name, score, date and content
 * TextViews plus a rating bar, and binding code sets the texts through String setters. The rating
 * bar is a public field with no setter, so callers set its rating on it directly.
 */
package com.dormetra.customerportal.view.viewholder;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;

public class ProjectReviewListItemVH extends RecyclerView.ViewHolder {

    public ProjectReviewListItemVH(@NonNull View itemView) {
        super(itemView);
        this.tvReviewName = itemView.findViewById(R.id.tvReviewName);
        this.tvRatingScore = itemView.findViewById(R.id.tvRatingScore);
        this.tvDate = itemView.findViewById(R.id.tvDate);
        this.tvReviewContent = itemView.findViewById(R.id.tvReviewContent);
        this.rtRatingList = itemView.findViewById(R.id.rtRatingList);
    }

    /**
     * Kept private so that text changes go through the setters; unlike the model row holder, no
     * typeface is applied, so these show the layout's own font.
     */
    private TextView tvReviewName, tvRatingScore, tvDate, tvReviewContent;
    public RatingBar rtRatingList;

    public TextView getTvReviewName() {
        return tvReviewName;
    }

    public void setTvReviewName(String reviewName) {
        this.tvReviewName.setText(reviewName);
    }

    public TextView getTvRatingScore() {
        return tvRatingScore;
    }

    public void setTvRatingScore(String ratingScore) {
        this.tvRatingScore.setText(ratingScore);
    }

    public TextView getTvDate() {
        return tvDate;
    }

    public void setTvDate(String date) {
        this.tvDate.setText(date);
    }

    public TextView getTvReviewContent() {
        return tvReviewContent;
    }

    public void setTvReviewContent(String reviewContent) {
        this.tvReviewContent.setText(reviewContent);
    }


}
