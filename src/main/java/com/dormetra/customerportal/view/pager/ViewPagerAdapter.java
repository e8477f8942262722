/*
 * Supplies ViewPager pages from a list of NewsListModel items, one page per element. Each page is
 * a custom_layout view showing the item's image640 picture, loaded through Glide, and its news
 * title on a shaded background. The page view itself serves as the page key, and instantiateItem,
 * isViewFromObject and destroyItem all depend on that. Taps on a page image go to an optional
 * ItemListClick listener as the page index.
 */
package com.dormetra.customerportal.view.pager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.view.model.NewsListModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {

    /**
     * Used for the inflater service, for colour resources and as the Glide request scope.
     */
    private Context context;
    private LayoutInflater layoutInflater;
    private ItemListClick onClickListener;

    /**
     * The caller's list is held by reference, so getCount and instantiateItem read it as it
     * stands.
     */
    private ArrayList<NewsListModel> newsListModel;

    public void setOnItemClickListener(ItemListClick onClickListener) {
        this.onClickListener = onClickListener;
    }

    public ViewPagerAdapter(Context context, ArrayList<NewsListModel> newsListModel) {
        this.context = context;
        this.newsListModel = newsListModel;
    }

    @Override
    public int getCount() {
        return newsListModel.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity is enough because instantiateItem returns the inflated page view itself as the
        // key object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the page is attached to the pager by the addView call below.
        View view = layoutInflater.inflate(R.layout.custom_layout, null);
        ImageView imageView = view.findViewById(R.id.imageView);
        TextView tvTitle = view.findViewById(R.id.tvItemTitle);
        tvTitle.setBackgroundColor(context.getResources().getColor(R.color.blue_new_shadow));

        Glide.with(context)
                .load(newsListModel.get(position).getImage640())
                .into(imageView);
        tvTitle.setText(newsListModel.get(position).getNewsTitle());

        // Taps report the position captured when the page was built; without a listener a tap
        // does nothing.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    onClickListener.getNewsListPosition(position);
                }
            }
        });

        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because the key object is the page view returned by instantiateItem.
        View view = (View) object;
        container.removeView(view);
    }

    /**
     * Receives the zero-based index into the news list of the tapped page.
     */
    public interface ItemListClick {
        void getNewsListPosition(int position);
    }
}
