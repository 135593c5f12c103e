package com.ixrinia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.GlideCircleTransform;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 首页：三个页面（首页、百科、资源库）和侧边栏
 */
public class HomeActivity extends BaseActivity {

    RelativeLayout mainView;
    DrawerLayout mDrawerLayout;
    ImageView drawImg;
    ViewPager viewPager;
    ImageView avatarImg;
    TextView nameTxt;
    TextView homepageTab;
    TextView baikeTab;
    TextView catelogTab;
    TextView hotter;
    TextView latest;
    ImageView logo;
    RelativeLayout miniLayout;
    ImageView picImg;
    LinearLayout logoutLayout;

    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        fragments.add(new Fragment());
        fragments.add(new Fragment());
        fragments.add(new Fragment());
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                checkTab(position == 0, position == 1, position == 2, position);
            }
        });
        checkTab(true, false, false, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUser();
    }

    private void refreshUser() {
        if (TextUtils.isEmpty(UserUtils.getAuthsign())) {
            nameTxt.setText("未登录");
            avatarImg.setImageResource(R.drawable.regist_upload_avatar);
            logoutLayout.setVisibility(View.GONE);
        } else {
            nameTxt.setText(UserUtils.getUserName());
            if (!UserUtils.getAvatar().equals("")) {
                Glide.with(this).load(UserUtils.getAvatar()).placeholder(R.drawable.regist_upload_avatar)
                        .centerCrop().transform(new GlideCircleTransform(this)).into(avatarImg);
            }
            logoutLayout.setVisibility(View.VISIBLE);
        }
    }

    public void checkTab(boolean homepage, boolean baike, boolean library, int page) {
        homepageTab.setSelected(homepage);
        baikeTab.setSelected(baike);
        catelogTab.setSelected(library);
        logo.setVisibility(page == 2 ? View.GONE : View.VISIBLE);
        hotter.setVisibility(page == 2 ? View.VISIBLE : View.GONE);
        latest.setVisibility(page == 2 ? View.VISIBLE : View.GONE);
        if (viewPager.getCurrentItem() != page) {
            viewPager.setCurrentItem(page);
        }
    }

    void OnRegistClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
            case R.id.registOrLogin:
                if (TextUtils.isEmpty(UserUtils.getAuthsign())) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    startActivity(new Intent(this, WriteInformationActivity.class));
                }
                break;
            case R.id.homepage:
                checkTab(true, false, false, 0);
                break;
            case R.id.baike:
                checkTab(false, true, false, 1);
                break;
            case R.id.library:
                checkTab(false, false, true, 2);
                break;
            case R.id.logout:
                mDrawerLayout.closeDrawers();
                logout();
                break;
        }
    }

    void OnSortClick(View v) {
        hotter.setSelected(v.getId() == R.id.hotter);
        latest.setSelected(v.getId() == R.id.latest);
    }

    void OnNaviClick() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }
}
