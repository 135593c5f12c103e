/*
 * Supplies a fixed list of fragments to a ViewPager and keeps a row of text tabs, one per
 * fragment, in step with it. bind must run before any tab view is requested, because getTabView
 * inflates against the tagLayout that bind stores. Tapping a tab moves the pager to that index,
 * and each page change re-marks which tab child is selected.
 */
package com.ixrinia.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrinia.R;

import java.util.List;

/**
 * A pager of fragments under a row of text tags: a tag shows its page, and the shown page's tag is selected.
 */
public class TagPagerAdapter extends PagerAdapterEx {

    private final String[] tags;
    private final List<? extends Fragment> fragments;
    /**
     * Set by bind; getTabView and selectTag dereference it, so it is null before then.
     */
    private LinearLayout tagLayout;

    public TagPagerAdapter(FragmentManager fm, String[] tags, List<? extends Fragment> fragments) {
        super(fm);
        this.tags = tags;
        this.fragments = fragments;
    }

    /**
     * tags needs at least getCount() entries, since bind asks for one tab per fragment.
     */
    @Override
    public View getTabView(int position) {
        TextView tab = (TextView) LayoutInflater.from(tagLayout.getContext()).inflate(R.layout.item_home_tag, tagLayout, false);
        tab.setText(tags[position]);
        return tab;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Sets this adapter on pager and fills tagLayout with one tag a page.
     */
    public void bind(final ViewPager pager, final LinearLayout tagLayout) {
        this.tagLayout = tagLayout;
        pager.setAdapter(this);
        for (int i = 0; i < getCount(); i++) {
            final int index = i;
            View tab = getTabView(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            tagLayout.addView(tab);
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTag(position);
            }
        });
        // Marks the tab for the page that is current at bind time, before any page change has been
        // reported.
        selectTag(pager.getCurrentItem());
    }

    private void selectTag(int index) {
        // Tabs are matched by child index, so tagLayout should hold only the tabs bind added, in
        // page order.
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            tagLayout.getChildAt(i).setSelected(i == index);
        }
    }
}
