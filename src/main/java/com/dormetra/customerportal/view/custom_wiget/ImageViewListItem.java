/*
 * An image view that keeps the width its parent gives it and derives its height from that width,
 * so every list item gets the same shape.
 */
package com.dormetra.customerportal.view.custom_wiget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ImageViewListItem extends AppCompatImageView {
    public ImageViewListItem(final Context context) {
        super(context);
    }

    public ImageViewListItem(final Context context, final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public ImageViewListItem(final Context context, final AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Height follows the measured width at a 16:9 ratio
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measuredWidth = this.getMeasuredWidth();

        // super.onMeasure must run first so that getMeasuredWidth holds the width. Example: width
        // 1080 gives 1080 × 0.5625 = 607.5, which Math.round turns into 608.
        this.setMeasuredDimension(measuredWidth, Math.round(measuredWidth * .5625f));
    }
}
