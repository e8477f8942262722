/*
 * Shows nearby places as rows with a name and a distance, using one view type. Each bind reads the
 * model at the position and writes the name, and the distance followed by " Km"; a value of 2.5
 * shows as 2.5 Km.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.view.model.NearbyListModel;

import java.util.List;

public class NearbyPlaceAdapter extends RecyclerView.Adapter<NearbyPlaceAdapter.ViewHolder> {
    private List<NearbyListModel> models;
    private NearbyListModel nearbyListModel;
    private Context mContext;
    private String TAG = "NearbyPlaceAdapter";

    public NearbyPlaceAdapter(List<NearbyListModel> models, Context context) {
        this.models = models;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent without being attached, so it gets the parent's
        // layout params. There is only one view type, so viewType is ignored.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_nearby_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        nearbyListModel = models.get(position);
        holder.mTvNearbyName.setText(nearbyListModel.getNearbyPlaceName());
        holder.mTvNearbyKm.setText(nearbyListModel.getNearbyPlaceKm() + " Km");
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    /**
     * Both TextViews are looked up once when the holder is created and reused every time it is
     * rebound.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTvNearbyName, mTvNearbyKm;

        public ViewHolder(View view) {
            super(view);
            mTvNearbyName = view.findViewById(R.id.tvNearbyName);
            mTvNearbyKm = view.findViewById(R.id.tvNearbyKm);
        }
    }
}
