/*
 * Stand-in for the BubblePagerIndicator library (com.shuhart.bubblepagerindicator), which no
 * registry serves. Here it is a View, usable from XML, that draws one dot per page of the ViewPager
 * given to setViewPager, the current page's dot in a highlight colour. It follows the pager's page
 * changes and its adapter's data changes.
 */
package com.shuhart.bubblepagerindicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class BubblePageIndicator extends View {

    private static final int PAGE_COLOR = 0xFFBDBDBD;
    private static final int FILL_COLOR = 0xFF1976D2;

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float spacing;

    private ViewPager viewPager;
    private int currentItem;

    /**
     * In this stub the colours, dot radius (4dp) and gap (8dp) are fixed, and attrs go only to
     * View, so XML attributes such as bpi_fillColor, bpi_pageColor and bpi_radius have no effect,
     * unlike the BubblePagerIndicator library, which reads them; every page also gets a dot, with
     * none of the library's scrolling window of visible bubbles.
     */
    public BubblePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        radius = 4 * density;
        spacing = 8 * density;
        pagePaint.setColor(PAGE_COLOR);
        fillPaint.setColor(FILL_COLOR);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        currentItem = pager.getCurrentItem();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                invalidate();
            }
        });
        PagerAdapter adapter = pager.getAdapter();
        if (adapter != null) {
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    currentItem = viewPager.getCurrentItem();
                    requestLayout();
                    invalidate();
                }
            });
        }
        requestLayout();
        invalidate();
    }

    public void setCurrentItem(int item) {
        currentItem = item;
        invalidate();
    }

    private int pageCount() {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        int width = getPaddingLeft() + getPaddingRight()
                + (int) Math.ceil(count * 2 * radius + Math.max(0, count - 1) * spacing);
        int height = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * radius);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        float rowWidth = count * 2 * radius + (count - 1) * spacing;
        float left = getPaddingLeft()
                + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            float centerX = left + radius + i * (2 * radius + spacing);
            canvas.drawCircle(centerX, centerY, radius, i == currentItem ? fillPaint : pagePaint);
        }
    }
}
