/*
 * Feeds a RecyclerView with inbox messages and picks a read or unread holder for each row from the
 * model's read flag. getItemViewType chooses the type. onCreateViewHolder inflates the same item
 * layout for either type but wraps it in a different holder class. onBindViewHolder casts the
 * holder back to that class and fills in the title, display date and description. Row taps go to
 * the single registered InboxListClick as the holder's current adapter position, so the caller
 * looks the message up in its own list.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.view.model.InboxListModel;
import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.InboxReadViewHolder;
import com.dormetra.customerportal.view.viewholder.InboxUnreadViewHolder;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.List;

public class InboxListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference, not copied, so the caller's list decides the item count and contents on
     * every call.
     */
    private List<InboxListModel> mListModel;
    private Context mContext;
    /**
     * Overwritten on each bind with the model at the bound position, and used only as the cast
     * source inside onBindViewHolder.
     */
    private BaseOrderDetailItem orderDetailItem;
    /**
     * May stay null; both row click handlers check it and drop the tap when no listener is set.
     */
    private InboxListClick onClickListener;

    public void setOnItemClickListener(InboxListClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface InboxListClick {
        void getInboxListPosition(int position);
    }

    public InboxListAdapter(Context mContext, List<InboxListModel> inboxListModel) {
        this.mContext = mContext;
        this.mListModel = inboxListModel;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both cases inflate view_inbox_item and differ only in the holder class. Any other view
        // type throws, so getItemViewType must return one of these two.
        switch (viewType) {
            case ViewType.TYPE_INBOX_UNREAD:
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_inbox_item, parent, false);
                return new InboxUnreadViewHolder(view);
            case ViewType.TYPE_INBOX_READ:
                View readView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_inbox_item, parent, false);
                return new InboxReadViewHolder(readView);
            default:
                throw new RuntimeException("No match for " + viewType + ".");
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The list is typed as InboxListModel, so the cast back from BaseOrderDetailItem below
        // holds for every element.
        orderDetailItem = mListModel.get(position);
        // Switches on the holder's own type rather than re-reading the model, so each cast matches
        // the class created in onCreateViewHolder.
        switch (holder.getItemViewType()) {
            case ViewType.TYPE_INBOX_UNREAD:
                setupUnreadView((InboxUnreadViewHolder) holder, (InboxListModel) orderDetailItem);
                break;
            case ViewType.TYPE_INBOX_READ:
                setupReadView((InboxReadViewHolder) holder, (InboxListModel) orderDetailItem);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The value returned must be one that onCreateViewHolder handles: 14 (read) when
        // getRead() is true, 13 (unread) otherwise.
        InboxListModel inboxListModel = mListModel.get(position);
        if (inboxListModel.getRead()) {
            return ViewType.TYPE_INBOX_READ;
        } else {
            return ViewType.TYPE_INBOX_UNREAD;
        }
    }

    @Override
    public int getItemCount() {
        return mListModel.size();
    }

    private void setupReadView(InboxReadViewHolder holder, InboxListModel listModel) {
        holder.tvInboxTitle.setText(listModel.getTitle());
        holder.tvInboxDate.setText(listModel.getDisplayDate());
        holder.tvInboxDescription.setText(listModel.getDescription());

        Log.d("!!!", "url : " + listModel.getUrl());

        // The position is read when the tap happens, not at bind time, so it stays right after
        // items move. NO_POSITION, which a holder has while it is being removed or before layout,
        // drops the tap.
        holder.llInboxRow.setOnClickListener(v -> {
            if (onClickListener != null) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onClickListener.getInboxListPosition(position);
                }
            }
        });

    }

    /**
     * Fills the same three fields and wires the same click handling as setupReadView.
     */
    private void setupUnreadView(InboxUnreadViewHolder holder, InboxListModel listModel) {
        holder.tvInboxTitle.setText(listModel.getTitle());
        holder.tvInboxDate.setText(listModel.getDisplayDate());
        holder.tvInboxDescription.setText(listModel.getDescription());

        holder.llInboxRow.setOnClickListener(v -> {
            if (onClickListener != null) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    onClickListener.getInboxListPosition(position);
                }
            }
        });
    }

}
