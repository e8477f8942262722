/*
 * Holds a main menu row's icon and title views. Only the title has a setter; the public icon field
 * is assigned no image here.
 */
package com.dormetra.customerportal.view.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;

public class MainMenuDefaultListItemVH extends RecyclerView.ViewHolder {

    public ImageView ivMenuIcon;
    public TextView tvMenuTitle;

    public MainMenuDefaultListItemVH(View itemView) {
        super(itemView);
        ivMenuIcon = itemView.findViewById(R.id.ivMenuIcon);
        tvMenuTitle = itemView.findViewById(R.id.tvMenuTitle);
    }

    /**
     * TextView.setText accepts null and then shows an empty title.
     */
    public void setTvMenuTitle(String menuTitle) {
        this.tvMenuTitle.setText(menuTitle);
    }
}
