/*
 * Shows the first-launch guide as a ViewPager with one indicator dot per page except the last.
 * Reaching the trailing page, tapping btn_go, or receiving ViewGuideFinishedEvent all call
 * goToLogin. goToLogin stores "first" = false in the "mxjy" preferences, opens LoginActivity and
 * finishes. The size of guideImages sets both the page count and the number of dots.
 */
package com.norvira.app.ui.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvira.app.R;
import com.norvira.app.event.ViewGuideFinishedEvent;

import common.app.core.adapter.GuidePagerAdapter;
import g.q.a.f.a.BaseActivity;
import g.q.a.g.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideActivity extends BaseActivity {

    @BindView(R.id.vp_guide)
    ViewPager vpGuide;
    @BindView(R.id.btn_go)
    TextView btnGoHome;
    @BindView(R.id.ll_guide_indicator)
    LinearLayout llGuideIndicator;
    /**
     * Holds the drawable entries passed to GuidePagerAdapter. Its last entry is the trailing page,
     * whose selection leaves the guide.
     */
    private List<Integer> guideImages;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initWindow();
        guideImages = new ArrayList<>();
        guideImages.add(R.drawable.guide);
        // This second entry makes the trailing page, so only the entries before it get indicator
        // dots.
        guideImages.add(0);
        GuidePagerAdapter adapter = new GuidePagerAdapter(guideImages, this);
        vpGuide.setAdapter(adapter);
        vpGuide.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // With the current two entries, position 1 calls goToLogin and position 0 matches
                // size - 2, which shows btnGoHome and highlights dot 0. The final else branch
                // applies only when there are more pages.
                if (position == guideImages.size() - 1) {
                    goToLogin();
                } else if (position == guideImages.size() - 2) {
                    btnGoHome.setVisibility(View.VISIBLE);
                    updateIndicators(position);
                } else {
                    btnGoHome.setVisibility(View.INVISIBLE);
                    updateIndicators(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Must run before updateIndicators, which reads the dots back by child index.
        addIndicatorViews();
        updateIndicators(0);
    }

    private void addIndicatorViews() {
        // Excludes the trailing page, so two entries produce one dot.
        int length = guideImages.size() - 1;
        for (int i = 0; i < length; i++) {
            View view = new View(this);
            view.setBackground(getResources().getDrawable(R.drawable.indicator_selector));
            // Each dot starts as a 9dp square with 7dp of space on each side.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtils.dp2px(this, 9), DisplayUtils.dp2px(this, 9));
            lp.setMargins(DisplayUtils.dp2px(this, 7), 0, DisplayUtils.dp2px(this, 7), 0);
            view.setLayoutParams(lp);
            // Every dot starts disabled, and updateIndicators enables only the current one.
            view.setEnabled(false);
            llGuideIndicator.addView(view);
        }
    }

    private void updateIndicators(int position) {
        int length = guideImages.size() - 1;
        LinearLayout.LayoutParams lp = null;
        for (int i = 0; i < length; i++) {
            // Assumes the dots were added in page order starting at index 0.
            View view = llGuideIndicator.getChildAt(i);
            lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (position == i) {
                view.setEnabled(true);
                // The current dot widens to 15dp while the others stay at 9dp. For position 0,
                // child 0 becomes 15dp wide.
                lp.width = DisplayUtils.dp2px(this, 15);
            } else {
                view.setEnabled(false);
                lp.width = DisplayUtils.dp2px(this, 9);
            }
            // Setting the params again makes the width change take effect on layout.
            view.setLayoutParams(lp);
        }
    }

    /**
     * Delivered on the main thread, so goToLogin can start an activity directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClickGoHome(ViewGuideFinishedEvent event) {
        goToLogin();
    }

    @OnClick(R.id.btn_go)
    public void onViewClicked() {
        goToLogin();
    }

    private void goToLogin() {
        SharedPreferences preferences = getSharedPreferences("mxjy", MODE_PRIVATE);
        // commit writes synchronously, so the flag is stored before the guide closes.
        preferences.edit().putBoolean("first", false).commit();
        startActivity(new Intent(this, LoginActivity.class));
        // Finishing removes the guide from the back stack, so Back from login does not return to
        // it.
        finish();
    }
}
