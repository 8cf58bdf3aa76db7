/*
 * Makes one full-size, centre-cropped ImageView for each entry of images and adds it to the
 * ViewPager's container. The view itself is the page's key: instantiateItem returns it,
 * isViewFromObject compares it and destroyItem removes it. A tap on any picture posts
 * ViewGuideFinishedEvent, so whoever shows the guide can end it.
 */
package common.app.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.norvira.app.event.ViewGuideFinishedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The guide's pages: one picture each (0 = a blank page); tapping a picture finishes the guide.
 */
public class GuidePagerAdapter extends PagerAdapter {

    public List<Integer> images;
    public Context context;

    public GuidePagerAdapter(List<Integer> images, Context context) {
        this.images = images;
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so identity is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A 0 entry gets neither a picture nor a click listener, so tapping a blank page does not
        // end the guide.
        if (images.get(position) != 0) {
            imageView.setImageResource(images.get(position));
            imageView.setOnClickListener(v -> EventBus.getDefault().post(new ViewGuideFinishedEvent()));
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
