/*
 * Builds a horizontal row of tabs, each inflated from a tab item layout that holds an icon and a
 * label, and tracks which tab is selected. addTab appends a view and its TabItem to two parallel
 * lists at the same index. It tags the view with that index so onClick can report the position to
 * the registered listener and then recolor every tab through updateTabState. The selected tab's
 * icon is loaded as a GIF set to play once, while every other tab shows its icon resource as a
 * still image. On attach each tab gets an equal share of the screen width; on detach both lists
 * are emptied, so later state updates see no tabs until addTab runs again.
 */
package com.norvira.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvira.app.R;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class CustomTabView extends LinearLayout implements View.OnClickListener {

    /**
     * Parallel to tabItems: the view at index i belongs to the item at index i, and addTab is the
     * only method here that adds to either list.
     */
    public List<View> tabViews;
    public List<TabItem> tabItems;
    public OnTabCheckListener tabListener;

    /**
     * Plain holder of one tab's label, colors and icon resource. Setters return the same instance
     * so calls can be chained, and the static getters read the fields of the item passed in.
     */
    public static class TabItem {
        public String text;
        public int textColor;
        public int selectedColor;
        public int iconRes;

        public TabItem setIconRes(int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        // Accepted for chaining; the value is not stored.
        public TabItem setIcon(int icon) {
            return this;
        }

        public TabItem setText(String text) {
            this.text = text;
            return this;
        }

        public TabItem setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public TabItem setSelectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        public static int getSelectedColor(TabItem tabItem) {
            return tabItem.selectedColor;
        }

        public static int getIconRes(TabItem tabItem) {
            return tabItem.iconRes;
        }

        public static int getTextColor(TabItem tabItem) {
            return tabItem.textColor;
        }

        public static String getText(TabItem tabItem) {
            return tabItem.text;
        }
    }

    /**
     * Called from every constructor, so both lists exist before addTab or the lifecycle callbacks
     * can run.
     */
    public final void initViews() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        this.setGravity(Gravity.CENTER);

        tabViews = new ArrayList<>();
        tabItems = new ArrayList<>();
    }

    /**
     * Walks all tabs and looks up each one's text and icon views by id. The tab whose position
     * equals index gets the selected color and an animated icon, and the rest get their normal
     * color and static icon. An index outside 0..size-1 matches no tab, so all tabs are drawn
     * unselected.
     */
    public final void updateTabState(int index) {
        for (int i = 0; i < tabViews.size(); i++) {
            View tabView = tabViews.get(i);
            TextView tabText = tabView.findViewById(R.id.custom_tab_text);
            ImageView tabIcon = tabView.findViewById(R.id.custom_tab_icon);
            int textColor;
            if (i == index) {
                Log.d("hpy", "updateState: " );
                BaseRequestOptions<RequestOptions> options = new RequestOptions();
                // Options for the selected icon's request; the result listener below receives a
                // GifDrawable resource.
                options.centerInside().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL);
                // The icon resource id is loaded as a GIF into the tab's ImageView; if it cannot
                // be decoded that way, onLoadFailed only logs.
                RequestBuilder<GifDrawable> requestBuilder = com.bumptech.glide.Glide.with(getContext())
                        .asGif()
                        .load(TabItem.getIconRes(tabItems.get(i)))
                        .apply(options);
                requestBuilder.listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, com.bumptech.glide.request.target.Target<GifDrawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                        // One loop makes the selected icon animate a single time instead of
                        // repeating; returning false lets Glide still put the drawable on the
                        // target.
                        resource.setLoopCount(1);
                        Log.d("hpy", "onResourceReady: " + isFirstResource);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<GifDrawable> target, boolean isFirstResource) {
                        Log.d("hpy", "onLoadFailed: " );
                        // Returning false leaves Glide's own failure handling in place.
                        return false;
                    }
                });

                requestBuilder.into(tabIcon);
                textColor = TabItem.getSelectedColor(tabItems.get(i));//选中
            } else {
                tabIcon.setImageResource(TabItem.getIconRes(tabItems.get(i)));
                textColor = TabItem.getTextColor(tabItems.get(i));//未选中
            }
            tabText.setTextColor(textColor);
        }
    }


    public interface OnTabCheckListener {
        void onTabChecked(View v, int position);
    }

    public void setOnTabCheckListener(OnTabCheckListener tabListener) {
        this.tabListener = tabListener;
    }

    public CustomTabView(Context context) {
        super(context);
        initViews();
    }

    public CustomTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public CustomTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public void addTab(TabItem tabItem) {
        // Inflated with no parent, so addView gives the tab this LinearLayout's default
        // wrap-content params until onAttachedToWindow replaces them.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_custom_tab_item, null);
        TextView text = view.findViewById(R.id.custom_tab_text);
        ImageView icon = view.findViewById(R.id.custom_tab_icon);
        icon.setImageResource(TabItem.getIconRes(tabItem));
        text.setText(TabItem.getText(tabItem));
        text.setTextColor(TabItem.getTextColor(tabItem));
        // The tag is the position this tab will occupy, read back in onClick; for example, the
        // third tab added gets tag 2 because two views are already in the list.
        view.setTag(tabViews.size());
        view.setOnClickListener(this);
        tabViews.add(view);
        tabItems.add(tabItem);

        addView(view);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        for (int i = 0; i < tabViews.size(); i++) {
            final View tabView = tabViews.get(i);
            // Each tab is sized to the full display width divided by the tab count, not by this
            // view's own width; with a 1080 px screen and 4 tabs, each tab is 270 px wide.
            // tabItems is never empty inside this loop because both lists grow together.
            int width = getResources().getDisplayMetrics().widthPixels / tabItems.size();
            tabView.setLayoutParams(new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        // The tag is the Integer set by addTab. The listener is told first, then the tabs are
        // restyled.
        int index = (int) v.getTag();
        if (tabListener != null) {
            tabListener.onTabChecked(v, index);
        }
        updateTabState(index);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (tabViews != null) {
            tabViews.clear();
        }

        if (tabItems != null) {
            tabItems.clear();
        }
    }

    /**
     * An out-of-range index falls back to the first tab, and at least one tab must have been added
     * or get(0) throws. performClick runs onClick, so the listener hears about the selection as if
     * the user had tapped it.
     */
    public void setCurrentItem(int index) {
        if (index >= tabItems.size() || index < 0) {
            index = 0;
        }
        tabViews.get(index).performClick();
        updateTabState(index);
    }
}
