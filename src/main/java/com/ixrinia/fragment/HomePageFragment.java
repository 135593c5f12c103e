package com.ixrinia.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrinia.R;
import com.ixrinia.activity.HomeActivity;
import com.ixrinia.fragment.innerfragment.homepage.RecommendationFragment;
import com.ixrinia.view.adapter.PagerAdapterEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Main page 0: a tag row over the inner pages 推荐, 最新, 音乐 and 专题.
 */
public class HomePageFragment extends Fragment {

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
        if (fragments.isEmpty()) {
            fragments.add(new RecommendationFragment());
            fragments.add(ResourceListFragment.newInstance(0, "new"));
            fragments.add(ResourceListFragment.newInstance(12, "new"));
            fragments.add(new ThemeListFragment());
        }
        PagerAdapterEx adapter = new PagerAdapterEx(getChildFragmentManager()) {
            @Override
            public View getTabView(int position) {
                TextView tab = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_home_tag, tagLayout, false);
                tab.setText(TAGS[position]);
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
        };
        pager.setAdapter(adapter);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            View tab = adapter.getTabView(i);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkTag(index);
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
        selectTag(0);
        return view;
    }

    private void selectTag(int index) {
        for (int i = 0; i < tagLayout.getChildCount(); i++) {
            tagLayout.getChildAt(i).setSelected(i == index);
        }
    }

    /**
     * Moves the home screen to main page index (0 home, 1 baike, 2 catalogue).
     */
    public void setCurrent(int index) {
        ((HomeActivity) getActivity()).checkTab(index == 0, index == 1, index == 2, index);
    }

    /**
     * Selects inner tag index.
     */
    public void checkTag(int index) {
        pager.setCurrentItem(index);
        selectTag(index);
    }
}
