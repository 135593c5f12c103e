/*
 * Main screen. It holds a three-page ViewPager (home page, encyclopedia, catalog) with matching
 * tabs, a navigation drawer showing the current user, and a mini player backed by a bound
 * MusicService. onCreate binds the views, builds the pages and binds the service. Once connected,
 * the service is given musicHandler, and its state messages show the mini player and refresh the
 * home page's music list. Tab clicks and swipes both go through checkTab, which keeps tab
 * selection, header views and the current page in step. Click handlers switch on view id, and
 * onResume redraws the drawer's user info each time the screen returns.
 */
package com.ixrinia.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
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
import com.ixrinia.BuildConfig;
import com.ixrinia.R;
import com.ixrinia.base.BaseActivity;
import com.ixrinia.fragment.BaikeFragment;
import com.ixrinia.fragment.CatalogFragment;
import com.ixrinia.fragment.HomePageFragment;
import com.ixrinia.model.VersionResponse;
import com.ixrinia.network.NetClient;
import com.ixrinia.service.MusicService;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.util.UserUtils;
import com.ixrinia.view.ConfirmDialog;
import com.ixrinia.view.GlideCircleTransform;
import com.ixrinia.view.listener.ResponseListener;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 首页：三个页面（首页、百科、资源库）和侧边栏
 */
public class HomeActivity extends BaseActivity implements ConfirmDialog.PriorityListener {

    /**
     * These view fields are set by ButterKnife.bind in onCreate; no code in this class assigns
     * them.
     */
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

    /**
     * Pages in ViewPager order: index 0 is the home page, 1 the encyclopedia, 2 the catalog.
     * checkTab's page argument uses the same indices.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Kept in its own field so OnSortClick can pass the chosen sort order to the catalog page.
     */
    private CatalogFragment catalogFragment = new CatalogFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding has to come before init, which reads the view fields straight away.
        ButterKnife.bind(this);
        init();
        // BIND_AUTO_CREATE creates the service if it is not running. musicService stays null until
        // onServiceConnected runs.
        bindService(new Intent(this, MusicService.class), sc, Context.BIND_AUTO_CREATE);
        miniLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog gets this activity as its PriorityListener, so the choices made in it
                // come back through refreshPriorityUI.
                new ConfirmDialog(HomeActivity.this, musicService, HomeActivity.this, R.style.Transparent).show();
            }
        });
    }

    /**
     * Set and cleared only by sc. It is null before the bind completes and after a disconnect.
     */
    private MusicService musicService;

    private ServiceConnection sc = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            musicService = ((MusicService.MyBinder) iBinder).getService();
            // Handing over the handler is what lets the service's play-state messages reach
            // musicHandler.
            musicService.setHandler(musicHandler);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    // MusicService sends 0 playing, 1 paused, 4 moved on to the next track.
    private Handler musicHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Playing and next-track both show the mini player and load the current track's head
            // image as a circle. A pause leaves the mini player as it is.
            if (msg.what == 0 || msg.what == 4) {
                miniLayout.setVisibility(View.VISIBLE);
                Glide.with(HomeActivity.this).load(musicService.getmList().get(musicService.getMusicIndex()).getHead_img())
                        .centerCrop().transform(new GlideCircleTransform(HomeActivity.this)).into(picImg);
            }
            // The music list's marker follows each change.
            HomePageFragment.getInstance().refreshMusicList();
        }
    };

    @Override
    public void refreshPriorityUI(int operation) {
        // Called back from ConfirmDialog. The hide operation removes the mini player, and the
        // refresh operation only redraws the home page's music list.
        if (operation == OPERATION_HIDE_MINIPLAYER) {
            miniLayout.setVisibility(View.GONE);
        } else if (operation == OPERATION_REFRESH_MUSIC_FRAGMENT) {
            HomePageFragment.getInstance().refreshMusicList();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the bindService call in onCreate.
        unbindService(sc);
    }

    private void init() {
        fragments.add(HomePageFragment.getInstance());
        fragments.add(new BaikeFragment());
        fragments.add(catalogFragment);
        // The hot sort tab starts selected, and OnSortClick later moves the selection between hot
        // and latest.
        hotter.setSelected(true);
        // A limit of 2 keeps both neighbouring pages alive. With only three pages, none is torn
        // down when switching between them.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the instances built in init, so the adapter never creates pages itself.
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
                // Swipes reuse checkTab, so tab highlight and header views follow the pager
                // whether the user taps or swipes.
                checkTab(position == 0, position == 1, position == 2, position);
            }
        });
        // The listener is added after the adapter, so the first page gets its tab and header state
        // from this direct call.
        checkTab(true, false, false, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return, so a login or logout done on another screen shows up in the
        // drawer.
        refreshUser();
    }

    private void refreshUser() {
        // An empty authsign means not logged in: the drawer shows a placeholder name and avatar,
        // and the logout entry is hidden.
        if (TextUtils.isEmpty(UserUtils.getAuthsign())) {
            nameTxt.setText("未登录");
            avatarImg.setImageResource(R.drawable.regist_upload_avatar);
            logoutLayout.setVisibility(View.GONE);
        } else {
            nameTxt.setText(UserUtils.getUserName());
            // An empty avatar URL skips the load, so the view keeps whatever image it already
            // shows.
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
        // Only the catalog page (2) swaps the logo for the hot and latest sort tabs.
        logo.setVisibility(page == 2 ? View.GONE : View.VISIBLE);
        hotter.setVisibility(page == 2 ? View.VISIBLE : View.GONE);
        latest.setVisibility(page == 2 ? View.VISIBLE : View.GONE);
        // Called from onPageSelected, the pager is already on page, so this guard skips a
        // redundant setCurrentItem.
        if (viewPager.getCurrentItem() != page) {
            viewPager.setCurrentItem(page);
        }
    }

    /**
     * Handles drawer and tab clicks by view id. The avatar and the name open login when the user
     * is logged out, and otherwise open the information-editing screen.
     */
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
                // The drawer closes before logout runs.
                mDrawerLayout.closeDrawers();
                logout();
                break;
            case R.id.myCollection:
                startActivity(new Intent(this, MyCollectionActivity.class));
                break;
            case R.id.feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.myContribution:
                startActivity(new Intent(this, ContributionActivity.class));
                break;
            case R.id.about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.update:
                NetClient.getInstance().getAppVersion(new ResponseListener() {
                    @Override
                    public void onSuccess(Object object) {
                        VersionResponse.DataBean data = ((VersionResponse) object).getData();
                        // Compares the server's inner version number with this build's
                        // VERSION_CODE. For example, 12 against 11 reports the new version name,
                        // while 11 against 11 reports up to date.
                        if (data.getVersion_inner() > BuildConfig.VERSION_CODE)
                            ToastUtil.showToast("发现新版本V" + data.getVersion());
                        else
                            ToastUtil.showToast("已是最新版本");
                    }

                    @Override
                    public void onFaile(String message) {
                        ToastUtil.showToast(message);
                    }

                    @Override
                    public void onReLogin() {
                    }
                });
                break;
            case R.id.search:
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.clear:
                // Glide requires clearMemory on the main thread and clearDiskCache off it, which
                // is why the work is split. The toast shows before the disk clear finishes.
                Glide.get(this).clearMemory();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Glide.get(HomeActivity.this).clearDiskCache();
                    }
                }).start();
                ToastUtil.showToast("缓存已清除");
                break;
        }
    }

    void OnSortClick(View v) {
        // Exactly one of the two sort tabs ends up selected. Any id other than hotter sorts by
        // new.
        hotter.setSelected(v.getId() == R.id.hotter);
        latest.setSelected(v.getId() == R.id.latest);
        catalogFragment.setSort(v.getId() == R.id.hotter ? "hot" : "new");
    }

    void OnNaviClick() {
        mDrawerLayout.openDrawer(GravityCompat.START);
    }
}
