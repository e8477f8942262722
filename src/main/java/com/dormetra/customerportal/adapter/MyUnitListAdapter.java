/*
 * Shows the user's units in a RecyclerView, one row per MyUnitListModel, using a single row
 * layout. onBindViewHolder takes the model at the position and setupVH fills in the project name
 * and the type, unit and floor texts. Each of the last three is prefixed by a label in the current
 * language, read through Utils and LanguageKey. A tap on the row's constraint layout sends the
 * holder's current adapter position to the listener registered with setOnItemClickListener.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.MyUnitListModel;
import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.MyUnitListItemVH;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

public class MyUnitListAdapter extends RecyclerView.Adapter<MyUnitListItemVH> {
    private Context mContext;
    /**
     * The list is kept by reference, not copied. Item count and binding read it directly, so
     * whoever changes it must call the adapter's notify methods afterwards.
     */
    private ArrayList<MyUnitListModel> models;
    private BaseOrderDetailItem orderDetailItem;
    private AllSharedPreferences mAllSharedPreferences;
    private Utils mUtils;
    private LanguageKey mLanguageKey;
    private AdapterOnClickListener onClickListener;

    /**
     * Receives the adapter position of a tapped row. It is never called with NO_POSITION.
     */
    public interface AdapterOnClickListener{
        void getListItemPosition(int position);
    }
    public void setOnItemClickListener(AdapterOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public MyUnitListAdapter(Context mContext, ArrayList<MyUnitListModel> models) {
        this.mContext = mContext;
        this.models = models;
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public MyUnitListItemVH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType returns TYPE_MYUNIT_LIST for every position, so that is the only case
        // reached; any other value throws.
        switch (viewType) {
            case ViewType.TYPE_MYUNIT_LIST:
                // attachToRoot is false because RecyclerView adds the row to the parent itself.
                return new MyUnitListItemVH(LayoutInflater.from(mContext).inflate(R.layout.view_myunit_list_item, viewGroup, false));
            default:
                throw new RuntimeException("No match for: " + viewType);
        }
    }

    @Override
    public void onBindViewHolder(MyUnitListItemVH viewHolder, int position) {
        // The model passes through the BaseOrderDetailItem field and is cast back, which compiles
        // only if MyUnitListModel is a BaseOrderDetailItem.
        orderDetailItem = models.get(position);
        setupVH(viewHolder, (MyUnitListModel) orderDetailItem, position);
    }

    private void setupVH(MyUnitListItemVH viewHolder, MyUnitListModel viewModel, int position) {
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();
        viewHolder.setTvMyUnitProjectName(viewModel.getProjectName());
        // Each text is the localized label, one space, then the model value. A null value shows as
        // the word null, because that is how string concatenation renders it.
        viewHolder.setTvMyUnitUnitName(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_modeltype()) + " " + viewModel.getUnitType());
        viewHolder.setTvMyUnitNumber(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_unit()) + " " + viewModel.getUnitName());
        viewHolder.setTvMyUnitFloor(mUtils.getTextCurrentLanguage(mLanguageKey.project_label_floor()) + " " + viewModel.getFloor());
        // The position is read when the row is tapped, not when it is bound, so a row moved since
        // binding reports its current index. NO_POSITION means the item is being removed or laid
        // out, and the tap is dropped.
        viewHolder.constraintLayout.setOnClickListener(view -> {
            if(onClickListener != null){
                int adapterPosition = viewHolder.getAdapterPosition();
                if(adapterPosition != RecyclerView.NO_POSITION){
                    onClickListener.getListItemPosition(adapterPosition);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return ViewType.TYPE_MYUNIT_LIST;
    }


}
