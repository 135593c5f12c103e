/*
 * Builds the home screen's inner pager: a recommendation page, the newest resources of all types
 * (typeId 0), the newest of type 12, and the theme grid, each labelled by TAGS in that order. One
 * instance is shared through getInstance, and its list of pages is filled only once, so later
 * views rebind the same page fragments. The other methods reach into that list or the host
 * activity, and refreshMusicList relies on the type-12 list sitting at index 2.
 */
package com.ixrinia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixrinia.R;
import com.ixrinia.activity.HomeActivity;
import com.ixrinia.fragment.innerfragment.homepage.RecommendationFragment;
import com.ixrinia.view.adapter.TagPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Main page 0: a tag row over the inner pages 推荐, 最新, 音乐 and 专题.
 */
public class HomePageFragment extends Fragment {

    /**
     * Created on the first getInstance call and returned by every later one.
     */
    private static HomePageFragment instance;
    private static final String[] TAGS = {"推荐", "最新", "音乐", "专题"};

    private ViewPager pager;
    private LinearLayout tagLayout;
    private List<Fragment> fragments = new ArrayList<>();

    public static HomePageFragment getInstance() {
        if (instance == null) {
            instance = new HomePageFragment();
        }
        return instance;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homepage, container, false);
        pager = (ViewPager) view.findViewById(R.id.innerPager);
        tagLayout = (LinearLayout) view.findViewById(R.id.tags);
        // The order here must match TAGS, and refreshMusicList casts index 2 to
        // ResourceListFragment.
        if (fragments.isEmpty()) {
            fragments.add(new RecommendationFragment());
            fragments.add(ResourceListFragment.newInstance(0, "new"));
            fragments.add(ResourceListFragment.newInstance(12, "new"));
            fragments.add(new ThemeListFragment());
        }
        new TagPagerAdapter(getChildFragmentManager(), TAGS, fragments).bind(pager, tagLayout);
        return view;
    }

    /**
     * Moves the home screen to main page index (0 home, 1 baike, 2 catalogue).
     */
    public void setCurrent(int index) {
        ((HomeActivity) getActivity()).checkTab(index == 0, index == 1, index == 2, index);
    }

    /**
     * Redraws the 音乐 tag's rows, so that their marker follows the music service.
     */
    public void refreshMusicList() {
        // Before the first onCreateView the list is empty and there is nothing to redraw.
        if (!fragments.isEmpty()) {
            ((ResourceListFragment) fragments.get(2)).refreshMusicList();
        }
    }

    /**
     * Selects inner tag index.
     */
    public void checkTag(int index) {
        // Needs onCreateView to have run, since pager is set there.
        pager.setCurrentItem(index);
    }
}
