package com.dormetra.customerportal.view.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;

/***********************************************************************************************************************
 *
 * Bind view holder for recycler view :
 * This view holder able to display row of image with text show on line throw this item binder to setup the value of
 * each item and bind image and text to view holder
 *
 **********************************************************************************************************************/
public class MainMenuListItemVH extends RecyclerView.ViewHolder {

    public ImageView ivMenuIcon;
    public TextView tvMenuTitle;

    /**
     * ivMenuIcon and tvMenuTitle must exist in the item layout; findViewById returns null
     * otherwise.
     */
    public MainMenuListItemVH(View itemView) {
        super(itemView);
        ivMenuIcon = itemView.findViewById(R.id.ivMenuIcon);
        tvMenuTitle = itemView.findViewById(R.id.tvMenuTitle);
    }

    /**
     * Only the title has a setter; callers set the icon on ivMenuIcon directly.
     */
    public void setTvMenuTitle(String menuTitle) {
        this.tvMenuTitle.setText(menuTitle);
    }
}
