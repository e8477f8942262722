/*
 * Shows projects as rows with a cover image, name, location, rating and a favourite toggle. On
 * each bind it reads the favourite project list, stored as a JSON array string in
 * AllSharedPreferences. If the row's project id is in that list, it gives the toggle the selected
 * background; Utils handles both the lookup and the background. Taps on the row and changes to the
 * toggle go to the ProjectItemClick listener together with the row's current adapter position.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.view.model.ProjectListModel;
import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.ProjectListItemVH;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class ProjectAdapter extends RecyclerView.Adapter<ProjectListItemVH> {
    private Context mContext;
    private ArrayList<ProjectListModel> projectListModels;
    private BaseOrderDetailItem orderDetailItem;
    private ProjectItemClick onClickListener;
    private AllSharedPreferences mAllSharedPreferences;
    private JSONArray arrFavoriteProject;
    private Utils mUtils;

    /**
     * getListItemPosition receives row taps and favoriteItem receives toggle changes. Neither is
     * called with NO_POSITION.
     */
    public interface ProjectItemClick {
        void getListItemPosition(int position);

        void favoriteItem(int position, ToggleButton tbProjectFav);
    }

    public void setOnItemClickListener(ProjectItemClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    public ProjectAdapter(Context mContext, ArrayList<ProjectListModel> projectListModels) {
        this.mContext = mContext;
        this.projectListModels = projectListModels;
    }

    @Override
    public int getItemCount() {
        return projectListModels.size();
    }

    @Override
    public ProjectListItemVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case ViewType.TYPE_PROJECT_LIST:
                // The row is inflated with the parent's context and is not attached, because
                // RecyclerView adds it itself.
                return new ProjectListItemVH(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_project_list_item, viewGroup, false));
            default:
                throw new RuntimeException("No match for " + viewType + ".");
        }
    }

    @Override
    public void onBindViewHolder(ProjectListItemVH viewHolder, int position) {
        orderDetailItem = projectListModels.get(position);
        setupViewHolder(viewHolder, (ProjectListModel) orderDetailItem, position);
    }

    private void setupViewHolder(ProjectListItemVH viewHolder, ProjectListModel viewModel, int position) {
        // mContext is overwritten on every bind with the context from Contextor. That context is
        // the one used by the preferences and the favourite backgrounds below.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        mUtils = new Utils();
        viewHolder.setIvProjectCover(viewModel.getImage640());
        viewHolder.setTvProjectTitle(viewModel.getProjectName());
        viewHolder.setTvProjectPlace(viewModel.getLocation());
        viewHolder.setTvRating(viewModel.getRating());
        // If the favourite string is null or empty, the lookup is skipped and the toggle's
        // background is not set on this bind.
        if (!TextUtils.isEmpty(mAllSharedPreferences.getFavoriteProject())) {
            try {
                // The stored string is parsed again on every bind. Malformed JSON throws
                // JSONException, which is printed, and the background is then not changed.
                arrFavoriteProject = new JSONArray(mAllSharedPreferences.getFavoriteProject());
                // existsFavoriteList checks whether this row's project id appears in the array.
                // True selects the selected background; false selects the unselected one.
                if (mUtils.existsFavoriteList(arrFavoriteProject, viewModel.getProjectId())) {
                    mUtils.setBackgroundFavSelected(viewHolder.tbProjectFav, mContext);
                } else {
                    mUtils.setBackgroundFavUnSelect(viewHolder.tbProjectFav, mContext);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The position is read at tap time, so a moved row reports its current index. NO_POSITION
        // means the row is being removed, and the tap is dropped.
        viewHolder.constLayoutItem.setOnClickListener(view -> {
            if (onClickListener != null) {
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onClickListener.getListItemPosition(adapterPosition);
                }
            }
        });
        // Passes the toggle itself with the position it holds at the tap so the callback can change
        // its look. Nothing is sent while the holder has no adapter position or no listener is set.
        viewHolder.tbProjectFav.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            if (onClickListener != null) {
                int adapterPosition = viewHolder.getAdapterPosition();
                if (adapterPosition != RecyclerView.NO_POSITION) {
                    onClickListener.favoriteItem(adapterPosition, viewHolder.tbProjectFav);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Every position uses this one view type, which matches the single case in
        // onCreateViewHolder.
        return ViewType.TYPE_PROJECT_LIST;
    }
}
