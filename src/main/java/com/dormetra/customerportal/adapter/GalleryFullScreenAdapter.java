/*
 * Pages through gallery images in a ViewPager, one page per GalleryModel, each page showing a
 * zoomable image with its title. For each page, instantiateItem inflates the layout, starts the
 * image load, adds the view to the container and returns that view as the page key.
 * isViewFromObject matches the key by identity, and destroyItem removes the same view when the
 * page leaves. The page count is the size of the list passed to the constructor.
 */
package com.dormetra.customerportal.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.view.custom_wiget.ZoomableImageView;
import com.dormetra.customerportal.view.model.GalleryModel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;

public class GalleryFullScreenAdapter extends PagerAdapter {

    private String TAG = getClass().getName();

    private Context mContext;
    private List<GalleryModel> listModel;

    private Utils mUtils;

    public GalleryFullScreenAdapter(Context mContext, List<GalleryModel> listModel) {
        this.mContext = mContext;
        this.listModel = listModel;
    }

    @Override
    public int getCount() {
        return listModel.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        this.mUtils = new Utils();

        LayoutInflater layoutInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with the container for its layout parameters but not attached, because the page
        // is added by hand below and must also be returned.
        View viewLayout = layoutInflater.inflate(R.layout.gallery_card, container, false);

        final ZoomableImageView imageView = viewLayout.findViewById(R.id.ivGalleryItem);
        TextView tvGalleryItem = viewLayout.findViewById(R.id.tvGalleryItem);

        // SIZE_ORIGINAL asks Glide for the image at its own full size instead of one fitted to the
        // view.
        RequestOptions requestOptions=new RequestOptions()
                .override(Target.SIZE_ORIGINAL)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder);

        Glide.with(mContext)
                .asBitmap()
                .load(listModel.get(position).getOriginal())
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        imageView.setImageBitmap(resource);
                    }
                });

        tvGalleryItem.setText(listModel.get(position).getTitle());

        container.addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

}
