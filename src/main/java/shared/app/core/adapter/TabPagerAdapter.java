/*
 * Serves the fragments from the given list by position and takes each tab's title from titles at
 * the same index, so titles needs at least as many entries as there are fragments. The state
 * adapter may drop a fragment that is off screen and later call getItem again, which returns the
 * same instance from the list.
 */
package shared.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.norvira.app.R;

import java.util.List;

/**
 * The study tabs: one fragment and one title each; getTabView makes a tab's own view.
 */
public class TabPagerAdapter extends FragmentStatePagerAdapter {

    public List<Fragment> fragments;
    public Context context;
    public String[] titles;

    public TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, Context context, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.context = context;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    public View getTabView(int position) {
        // Inflated with no parent, so each call makes a new, unattached view.
        View view = LayoutInflater.from(context).inflate(R.layout.item_study_tab, null);
        ((TextView) view.findViewById(R.id.tabtext)).setText(titles[position]);
        return view;
    }
}
