/*
 * Lists repair jobs, one row per MyUnitRepairListModel. Each row shows the topic, an update date
 * rebuilt with a Thai prefix and a Thai month abbreviation, and a coloured status label.
 * onBindViewHolder fills the row through setupViewHolder and sends a tap on the whole item view to
 * the MyUnitRepairItemClick listener. changeMonth is the lookup used for the date line, and it is
 * public.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.AllSharedPreferences;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.MyUnitRepairListModel;
import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.MyUnitRepairListVH;
import com.dormetra.customerportal.view.viewholder.ViewType;

import java.util.ArrayList;

public class MyUnitRepairListAdapter extends RecyclerView.Adapter<MyUnitRepairListVH> {
    private Context mContext;
    private ArrayList<MyUnitRepairListModel> mModels;
    private BaseOrderDetailItem mOrderDetailItem;
    private AllSharedPreferences mAllSharedPreferences;
    private Utils mUtils;
    private LanguageKey mLanguageKey;
    private MyUnitRepairItemClick onClickListener;

    /**
     * Called with the tapped row's adapter position when its item view is clicked.
     */
    public interface MyUnitRepairItemClick {
        void onClickCloseJob(int position);
    }

    public void setOnClickListener(MyUnitRepairItemClick myUnitRepairItemClick) {
        onClickListener = myUnitRepairItemClick;
    }

    public MyUnitRepairListAdapter(Context context, ArrayList<MyUnitRepairListModel> models) {
        mContext = context;
        mModels = models;
    }

    @NonNull
    @Override
    public MyUnitRepairListVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case ViewType.TYPE_REPAIR_LIST:
                return new MyUnitRepairListVH(LayoutInflater.from(mContext).inflate(R.layout.view_repair_list, parent, false));
            default:
                // getItemViewType returns only TYPE_REPAIR_LIST, so this branch is reached only if
                // that method starts returning something else.
                throw new RuntimeException("No match for " + viewType + ".");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MyUnitRepairListVH holder, int position) {
        mOrderDetailItem = mModels.get(position);
        setupViewHolder(holder, (MyUnitRepairListModel) mOrderDetailItem, position);
        // The listener is set again on every bind, replacing the one left from the row's previous
        // item. It passes getAdapterPosition() as read at tap time, and that value is -1
        // (NO_POSITION) while the row is being removed.
        holder.itemView.setOnClickListener(view -> {
            if (onClickListener != null) {
                onClickListener.onClickCloseJob(holder.getAdapterPosition());
            }
        });
    }

    private void setupViewHolder(MyUnitRepairListVH viewHolder, MyUnitRepairListModel viewModel, int position) {
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();
        viewHolder.setTvTitle(viewModel.getTopic());
        // updateDate must be at least 10 characters long, with the day at indexes 0-1, the month
        // at 3-4 and the year at 6-9 (for example DD/MM/YYYY); the characters at 2 and 5 are
        // skipped. Shorter text throws StringIndexOutOfBoundsException. The output is the prefix,
        // the day, the month name from changeMonth and the year, joined by single spaces.
        viewHolder.setTvDisplayDate("อัพเดตเมื่อ " + viewModel.getUpdateDate().substring(0, 2) + " " + changeMonth(viewModel.getUpdateDate().substring(3, 5)) + " " + viewModel.getUpdateDate().substring(6, 10));
        // Status is matched ignoring case. Complete gets blue_new; Close gets txt_inprocess. Any
        // other value falls to the last branch, which uses the same txt_inprocess colour with its
        // own label. A null status throws NullPointerException.
        if (viewModel.getIssueStatus().equalsIgnoreCase("Complete")) {
            viewHolder.setTvStatusColor(mContext.getResources().getColor(R.color.blue_new));
            viewHolder.setTvStatus("เสร็จสิ้น");
        } else if (viewModel.getIssueStatus().equalsIgnoreCase("Close")) {
            viewHolder.setTvStatusColor(mContext.getResources().getColor(R.color.txt_inprocess));
            viewHolder.setTvStatus("ปิดงาน");
        } else {
            viewHolder.setTvStatusColor(mContext.getResources().getColor(R.color.txt_inprocess));
            viewHolder.setTvStatus("กำลังซ่อม");
        }
    }

    @Override
    public int getItemCount() {
        return mModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        return ViewType.TYPE_REPAIR_LIST;
    }

    /**
     * Maps a two-digit month string from 01 to 12 to a Thai abbreviated month name. Matching is
     * exact, so 3 without a leading zero, 13, or a value with spaces returns the empty string,
     * which leaves two spaces in a row in the date line.
     */
    public String changeMonth(String month) {
        String txtMonth = "";
        if (month.equals("01")) {
            txtMonth = "ม.ค.";
        } else if (month.equals("02")) {
            txtMonth = "ก.พ.";
        } else if (month.equals("03")) {
            txtMonth = "มี.ค.";
        } else if (month.equals("04")) {
            txtMonth = "เม.ย.";
        } else if (month.equals("05")) {
            txtMonth = "พ.ค.";
        } else if (month.equals("06")) {
            txtMonth = "มิ.ย.";
        } else if (month.equals("07")) {
            txtMonth = "ก.ค.";
        } else if (month.equals("08")) {
            txtMonth = "ส.ค.";
        } else if (month.equals("09")) {
            txtMonth = "ก.ย.";
        } else if (month.equals("10")) {
            txtMonth = "ต.ค.";
        } else if (month.equals("11")) {
            txtMonth = "พ.ย.";
        } else if (month.equals("12")) {
            txtMonth = "ธ.ค.";
        }
        return txtMonth;
    }

}
