/*
 * Renders project unit models as cards. Each card shows the unit type, building, floor, type,
 * unit, area, bedroom, bathroom and price as labelled strings in the current language, plus a
 * booking button and a favorite toggle. Every bind re-fetches the context from Contextor, reads
 * the stored favorite-unit JSON string and paints the toggle selected or unselected, depending on
 * whether this unit's id is in that array. Card taps and toggle changes go to the UnitItemClick
 * listener with the holder's current adapter position. Both are ignored when no listener is set or
 * the holder has no position.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.ProjectUnitListModel;
import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.UnitListItemVH;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class UnitListAdapter extends RecyclerView.Adapter<UnitListItemVH> {

    private Context mContext;
    private ArrayList<ProjectUnitListModel> unitListModels;
    private UnitItemClick onClickListener;
    private BaseOrderDetailItem orderDetailItem;
    private AllSharedPreferences mAllSharedPreferences;
    private JSONArray arrFavoriteObject;
    private Utils mUtils;
    private LanguageKey mLanguageKey;

    public interface UnitItemClick {
        /**
         * The toggle itself is passed along so the listener can restyle it or read its state.
         */
        void favoriteItem(int position, ToggleButton toggleButton);
        void getListItemPosition(int position);
    }

    public void setOnItemClickListener(UnitItemClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * The list is stored by reference, and its size is read on each getItemCount call.
     */
    public UnitListAdapter(Context mContext, ArrayList<ProjectUnitListModel> mUnitProjectModels) {
        this.mContext = mContext;
        this.unitListModels = mUnitProjectModels;
    }

    @Override
    public int getItemCount() {
        return unitListModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns TYPE_UNIT_LIST, so only that branch of onCreateViewHolder
        // inflates.
        return ViewType.TYPE_UNIT_LIST;
    }

    @Override
    public UnitListItemVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == ViewType.TYPE_UNIT_LIST) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_unit_list_item,parent, false);
            return new UnitListItemVH(view);
        }
        throw new RuntimeException("No match for " + viewType + ".");
    }

    @Override
    public void onBindViewHolder(UnitListItemVH holder, int position) {
        orderDetailItem = unitListModels.get(position);
        setupViewHolder(holder, (ProjectUnitListModel) orderDetailItem, position);
    }

    private void setupViewHolder(UnitListItemVH holder, ProjectUnitListModel model, int position) {

        // This overwrites the constructor's context on each bind; the preferences and favorite
        // backgrounds below use the Contextor one.
        mContext = Contextor.getInstance().getContext();
        mAllSharedPreferences = new AllSharedPreferences(mContext);
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();
        holder.setTvModelTypeName(model.getUnitType());

        // Each label follows "<label> : <value>"; the area also appends the sqm label, for example
        // "<area label> : 45 <sqm label>".
        String building = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_building()) + " : " + model.getBuilding();
        String floor = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_floor()) + " : " + model.getFloor();
        String type = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_type()) + " : " + model.getUnitType();
        String unit = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_unit()) + " : " + model.getUnitname();
        String area = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_area()) + " : " + model.getArea() + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_sqm());
        String bedroom = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_bedroom()) + " : " + model.getBedroom();
        String bathroom = mUtils.getTextCurrentLanguage(mLanguageKey.project_label_bathroom()) + " : " + model.getBathroom();
        // The price is passed through checkIsNullOrEmpty before currency formatting, and then the
        // baht label is appended.
        String price =  mUtils.getTextCurrentLanguage(mLanguageKey.project_label_price()) + " : " +  mUtils.formatCurrency(mUtils.checkIsNullOrEmpty(model.getPrice())) + " " + mUtils.getTextCurrentLanguage(mLanguageKey.project_label_baht());

        holder.setTvBuilding(building);
        holder.setTvFloor(floor);
        holder.setTvType(type);
        holder.setTvUnit(unit);
        holder.setTvArea(area);
        holder.setTvBedroom(bedroom);
        holder.setTvBathroom(bathroom);
        holder.setTvPrice(price);
        holder.setTvButton(mUtils.getTextCurrentLanguage(mLanguageKey.button_booking()));

        // When the stored favorites string is null or empty, the toggle background is not touched
        // here, so a recycled holder keeps the background from its previous bind.
        if (!TextUtils.isEmpty(mAllSharedPreferences.getFavoriteUnit())) {
            try {
                // The stored string is parsed again on every bind. A malformed value throws
                // JSONException, which is only printed, and the toggle background is left as it
                // was.
                arrFavoriteObject = new JSONArray(mAllSharedPreferences.getFavoriteUnit());
                // existsFavoriteList looks up this unit's id in the parsed array to choose the
                // selected or unselected background.
                if (mUtils.existsFavoriteList(arrFavoriteObject, model.getUnitId())) {
                    mUtils.setBackgroundFavSelected(holder.toggleButton, mContext);
                }else {
                    mUtils.setBackgroundFavUnSelect(holder.toggleButton, mContext);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        holder.constraintLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens rather than at bind time, so items
                // shifted by insertions or removals report their current index.
                int position = holder.getAdapterPosition();
                if (onClickListener != null && position != RecyclerView.NO_POSITION) {
                    onClickListener.getListItemPosition(position);
                }
            }
        });

        // setOnCheckedChangeListener replaces the listener from any earlier bind, so a recycled
        // holder only reports changes for the item it now shows.
        holder.toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int position = holder.getAdapterPosition();
                if (onClickListener != null && position != RecyclerView.NO_POSITION) {
                    onClickListener.favoriteItem(position, holder.toggleButton);
                }
            }
        });
    }
}
