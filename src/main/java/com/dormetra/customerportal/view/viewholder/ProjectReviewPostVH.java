/*
 * Holds the input row for posting a review: a comment field, a rating bar and a post button, all
 * public and looked up once in the constructor.
 */
package com.dormetra.customerportal.view.viewholder;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;

public class ProjectReviewPostVH extends RecyclerView.ViewHolder {

    public ProjectReviewPostVH(@NonNull View itemView) {
        super(itemView);
        this.etPostComment = itemView.findViewById(R.id.etReviewComment);
        this.rtBar = itemView.findViewById(R.id.rtReviewRating);
        this.tvPost = itemView.findViewById(R.id.tvPost);
    }

    public EditText etPostComment;
    public RatingBar rtBar;
    public TextView tvPost;

    public EditText getEtPostComment() {
        return etPostComment;
    }

    /**
     * Only swaps the stored reference; the view in the item layout is untouched, so later reads go
     * to the new object, not to the field the user sees.
     */
    public void setEtPostComment(EditText etPostComment) {
        this.etPostComment = etPostComment;
    }

    public RatingBar getRtBar() {
        return rtBar;
    }

    public void setRtBar(RatingBar rtBar) {
        this.rtBar = rtBar;
    }
}
