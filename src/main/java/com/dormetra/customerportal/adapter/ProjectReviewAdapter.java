/*
 * Shows a review composer as the first row, followed by the project's reviews. Adapter position p
 * therefore maps to list index p - 1, and the item count is one more than the list size.
 * getItemViewType gives the composer type to position 0, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder chooses what to bind based on the holder's class. The composer
 * keeps the chosen star count and the typed text in the adapter fields mPostRating and
 * postMessage. The post button sends both to OnItemClickListener and then clears the inputs.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.ProjectReviewListModel;
import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.ProjectReviewListItemVH;
import com.dormetra.customerportal.view.viewholder.ProjectReviewPostVH;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.List;

public class ProjectReviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ProjectReviewListModel> mListModel;
    private Context mContext;
    /**
     * setOnItemClickListener must be called before the post button is tapped, because the click
     * handler calls this listener directly.
     */
    private OnItemClickListener mListener;
    private BaseOrderDetailItem orderDetailItem;
    private AllSharedPreferences mAllSharedPreferences;
    private Utils mUtils;
    private LanguageKey mLanguageKey;

    /**
     * The star count and message entered in the composer row. They live on the adapter, not on the
     * holder, and are read when the post button is tapped.
     */
    private int mPostRating = 0;
    private String postMessage = "";

    public interface OnItemClickListener {
        /**
         * position is the composer's adapter position as captured at bind time. message is the
         * last text the watcher copied. score is the star count as a decimal string, so 4 is sent
         * as "4".
         */
        void btnPostOnClick(int position, String message, String score);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public ProjectReviewAdapter(Context mContext, List<ProjectReviewListModel> list_review) {
        this.mContext = mContext;
        mListModel = list_review;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case ViewType.REVIEW_LIST:
                return new ProjectReviewListItemVH(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_review_list_item, viewGroup, false));
            case ViewType.REVIEW_POST:
                return new ProjectReviewPostVH(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_review_post, viewGroup, false));
            default:
                throw new RuntimeException("No match for " + viewType + ".");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        // The holder's class reflects the type that onCreateViewHolder chose from getItemViewType.
        // For review rows, adapter position 3 shows mListModel.get(2).
        if (viewHolder instanceof ProjectReviewListItemVH) {
            orderDetailItem = mListModel.get(position - 1); // position 0 is the post header
            ProjectReviewListItemVH projectReviewListItemVH = (ProjectReviewListItemVH) viewHolder;
            setupReviewList(projectReviewListItemVH, (ProjectReviewListModel) orderDetailItem);
        } else if (viewHolder instanceof ProjectReviewPostVH) {
            ProjectReviewPostVH projectReviewPostVH = (ProjectReviewPostVH) viewHolder;
            setupReviewPost(projectReviewPostVH);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position)) {
            return ViewType.REVIEW_POST;
        }
        return ViewType.REVIEW_LIST;
    }

    @Override
    public int getItemCount() {
        // The extra row is the composer, so an empty review list still gives a count of 1, with
        // the composer as the only row.
        return mListModel.size() + 1;
    }

    private void setupReviewPost(ProjectReviewPostVH viewHolder) {
        // This value is read once, at bind time, and the post click reports it rather than the
        // position at the moment of the tap.
        final int adapterPosition = viewHolder.getAdapterPosition();
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();
        viewHolder.tvPost.setText(mUtils.getTextCurrentLanguage(mLanguageKey.button_post()));
        viewHolder.rtBar.setRating(0);
        // The bar's rating is truncated to an int, so 3.5 becomes 3. The whole number is written
        // back so that the bar shows only whole stars.
        viewHolder.rtBar.setOnRatingBarChangeListener((ratingBar, rating, fromUser) -> {
            mPostRating = (int)rating;
            ratingBar.setRating(mPostRating);
        });

        viewHolder.etPostComment.setHint(mUtils.getTextCurrentLanguage(mLanguageKey.project_input_comment()));
        // Only afterTextChanged does anything. It copies the whole current text into postMessage
        // after every edit, so the field holds the latest text.
        viewHolder.etPostComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                postMessage = viewHolder.etPostComment.getText().toString();
            }
        });

        // Sends the stored message and score, then empties the text box and sets the bar to zero
        // stars for the next post.
        viewHolder.tvPost.setOnClickListener(view -> {
            mListener.btnPostOnClick(adapterPosition, postMessage, String.valueOf(mPostRating));
            viewHolder.etPostComment.getText().clear();
            viewHolder.rtBar.setRating(0);
        });
    }

    private void setupReviewList(ProjectReviewListItemVH viewHolder, ProjectReviewListModel viewModel) {
        viewHolder.setTvReviewName(viewModel.getUserName());
        viewHolder.setTvReviewContent(viewModel.getDescription());
        viewHolder.setTvDate(viewModel.getDisplayDate());
        // The rating must be an integer string. An empty value hides the bar but keeps its space,
        // because INVISIBLE still takes part in layout; a value of 4 shows 4/5 and four stars. A
        // decimal or non-numeric value makes Integer.parseInt throw NumberFormatException, and a
        // null rating throws on isEmpty.
        if (!viewModel.getRating().isEmpty()) {
            viewHolder.rtRatingList.setVisibility(View.VISIBLE);
            viewHolder.setTvRatingScore(viewModel.getRating() + "/5");
            viewHolder.rtRatingList.setRating(Integer.parseInt(viewModel.getRating()));
        } else {
            viewHolder.rtRatingList.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
