/*
 * Shows a home recommendation screen made of a banner, a horizontal strip of hot idols, a
 * featured-plus-list "fine" section and a special grid, all filled from one network reply.
 * onCreateView inflates and binds the views, and onActivityCreated wires pull-to-refresh and
 * starts the first load. init sends the request; a successful reply goes to update, which hands
 * each present section to its own method and then closes the refresh header. Every item click
 * first reports the item's push index through count, then routes by a type string to a jump
 * method. Those jump methods check connectivity before starting a detail activity. onResume and
 * onPause report page start and end to an analytics agent.
 */
package com.ixrinia.fragment.innerfragment.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.umeng.analytics.MobclickAgent;
import com.ixrinia.R;
import com.ixrinia.activity.CaricatureInformationActivity;
import com.ixrinia.activity.CosInformationActivity;
import com.ixrinia.activity.GameInformationActivity;
import com.ixrinia.activity.HomeActivity;
import com.ixrinia.activity.IdolInformationActivity;
import com.ixrinia.activity.InformationActivity;
import com.ixrinia.activity.MaterialInformationActivity;
import com.ixrinia.activity.MusicInformationActivity;
import com.ixrinia.activity.PeripheryInformationActivity;
import com.ixrinia.activity.ThemeInformationActivity;
import com.ixrinia.activity.VideoInformationActivity;
import com.ixrinia.activity.WebActivity;
import com.ixrinia.base.App;
import com.ixrinia.fragment.HomePageFragment;
import com.ixrinia.model.RecommendationResponse;
import com.ixrinia.network.LiveNetworkMonitor;
import com.ixrinia.network.NetClient;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.view.CusConvenientBanner;
import com.ixrinia.view.CusPtrClassicFrameLayout;
import com.ixrinia.view.GlideImageLoader;
import com.ixrinia.view.GlideRoundTransform;
import com.ixrinia.view.MyGridView;
import com.ixrinia.view.MyHorizontalScrollView;
import com.ixrinia.view.PtrHeaderView;
import com.ixrinia.view.adapter.FineRecAdapter;
import com.ixrinia.view.adapter.HorizontalScrollViewAdapter;
import com.ixrinia.view.adapter.SpecialGridViewAdapter;
import com.ixrinia.view.listener.ResponseListener;
import com.youth.banner.listener.OnBannerClickListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;
import java.util.List;

public class RecommendationFragment extends Fragment {

    @BindView(R.id.ptrFrameLayout)
    CusPtrClassicFrameLayout ptrFrame;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.banner)
    CusConvenientBanner bannerBnr;
    @BindView(R.id.id_horizontalScrollView)
    MyHorizontalScrollView scrollViewScl;
    @BindView(R.id.fineList)
    ListView fineListView;
    @BindView(R.id.gridView)
    MyGridView gridView;
    @BindView(R.id.titleFine)
    TextView titleFineTxt;
    @BindView(R.id.img0)
    ImageView pic0Img;
    @BindView(R.id.img1)
    ImageView pic1Img;
    @BindView(R.id.img2)
    ImageView pic2Img;
    @BindView(R.id.content)
    TextView contentTxt;
    @BindView(R.id.time)
    TextView timeTxt;
    @BindView(R.id.praise)
    TextView praiseTxt;
    @BindView(R.id.comment)
    TextView commentTxt;
    @BindView(R.id.layout_fine_first)
    RelativeLayout fineLayout;
    private MaterialHeader header;
    /**
     * Refilled on every banner update; it is cleared first so entries do not pile up across
     * refreshes.
     */
    private List<String> mImagUrl = new ArrayList<>();
    /**
     * Filled in parallel with the next two lists: index i holds the image, name and id of the i-th
     * hot entry.
     */
    private List<String> mIdolUrl = new ArrayList<>();
    private List<String> mIdolName = new ArrayList<>();
    private List<String> mIdolId = new ArrayList<>();
    /**
     * True until the first banner update, which uses it to trigger one extra load.
     */
    private boolean isFirstStart = true;
    private View contentView;
    private HorizontalScrollViewAdapter mScrollAdapter;
    private SpecialGridViewAdapter mGridAdapter;
    private FineRecAdapter mFineAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base Fragment returns null here, so the layout is normally inflated below.
        // attachToRoot is false because the fragment manager attaches the returned view.
        contentView = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.fragment_recommendation, container, false);
        }
        // Must run before onActivityCreated, which reads ptrFrame.
        ButterKnife.bind(this, contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The header is both the view shown while pulling and a UI handler registered with the
        // frame, so it follows the pull states.
        PtrHeaderView headerView = new PtrHeaderView(getActivity());
        ptrFrame.setHeaderView(headerView);
        ptrFrame.addPtrUIHandler(headerView);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh the frame marks as automatic starts no load from here; only a user
                // pull calls init.
                if (!ptrFrame.isAutoRefresh()) {
                    init();
                }
            }
        });
        // The first load runs without a pull. Its reply still ends in refreshComplete through
        // update or onFaile.
        init();
    }

    private void init() {
        NetClient.getInstance().indexRecommend(new ResponseListener() {
            @Override
            public void onFaile(String msg) {
                // Failure shows the message and closes the header so the refresh indicator does
                // not stay open.
                ToastUtil.showToast(msg);
                ptrFrame.refreshComplete();
            }

            @Override
            public void onSuccess(Object object) {
                // A reply that comes after the fragment has left its activity is dropped; a new
                // view loads again.
                if (getActivity() == null) {
                    return;
                }
                // The cast assumes indexRecommend hands a RecommendationResponse to onSuccess.
                RecommendationResponse response = (RecommendationResponse) object;
                update(response);
            }

            @Override
            public void onReLogin() {

            }
        });
    }

    /**
     * Each section is optional and is rebuilt only when present, so a missing (or, for fine, empty)
     * section keeps what it showed before. The refresh header is closed only after all four have
     * been applied.
     */
    private void update(RecommendationResponse response) {
        // getData is read without a null check, so a successful reply must carry a data object.
        if (response.getData().getBANNER() != null) {
            updateBanner(response.getData().getBANNER());
        }
        if (response.getData().getHOT() != null) {
            updateHotIdol(response.getData().getHOT());
        }
        if (response.getData().getFINE() != null && !response.getData().getFINE().isEmpty()) {
            updateFine(response.getData().getFINE());
        }
        if (response.getData().getSPECIAL() != null) {
            updateSpecial(response.getData().getSPECIAL());
        }
        ptrFrame.refreshComplete();
    }

    private void updateSpecial(final List<RecommendationResponse.DataBean.SPECIALBean> special) {
        // A new adapter replaces the old one on each refresh. The listener captures this refresh's
        // list, so click positions index into the same data the grid shows.
        mGridAdapter = new SpecialGridViewAdapter(special, getActivity());
        gridView.setAdapter(mGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The count is sent before navigating, so it is reported even when the jump stops
                // on the offline check.
                NetClient.getInstance().count(special.get(position).getPush_index());
                jumpToThemeInformation(special.get(position).getObj());
            }
        });
    }

    private void updateFine(final List<RecommendationResponse.DataBean.FINEBean> fine) {
        // The first entry fills the fixed featured layout and is then removed from the list
        // itself, so the list view shows the rest. For example, with 5 entries the header shows
        // entry 0, the list shows 4 rows, and row 0 maps to the original entry 1.
        updateFirstFine(fine.get(0));
        fine.remove(0);
        mFineAdapter = new FineRecAdapter(getActivity(), fine);
        fineListView.setAdapter(mFineAdapter);
        fineListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                RecommendationResponse.DataBean.FINEBean bean = fine.get(position);
                NetClient.getInstance().count(bean.getPush_index());
                // Type "1" opens a resource page by resource type, "2" a theme and "3" an idol; no
                // other type opens anything from this list.
                if (bean.getType().equals("1")) {
                    jumpToResourceInformation(bean.getResources_type_id(), bean.getUuid(), bean.getObj(), bean.getInfo().getInfo_url(), bean.getInfo().getHead_img(), bean.getInfo().getAttachment_src(), bean.getResources_type_id());
                } else if (bean.getType().equals("2")) {
                    jumpToThemeInformation(bean.getObj());
                } else if (bean.getType().equals("3")) {
                    jumpToIdolInformation(bean.getObj());
                } else if (bean.getType().equals("4")) {

                }
            }
        });
        // Runs after setAdapter so the list can be sized to all its rows, which it needs inside
        // the outer ScrollView.
        setListViewHeight(fineListView, mFineAdapter);
    }

    private void updateFirstFine(final RecommendationResponse.DataBean.FINEBean fineBean) {
        titleFineTxt.setText(fineBean.getTitle());
        contentTxt.setText(fineBean.getDesc());
        // Concatenating with an empty string turns the push time into text.
        timeTxt.setText(fineBean.getPushtime() + "");
        praiseTxt.setText(fineBean.getPraise_totle());
        commentTxt.setText(fineBean.getComment_totle());
        // The featured entry needs at least three images. Each URL gets width and aspect
        // parameters appended and is loaded with a fit-center plus rounded transform of radius 5.
        // DiskCacheStrategy.RESULT caches the transformed output.
        Glide.with(this).load(fineBean.getImg().get(0) + "&w=320&scale=16:9").transform(new FitCenter(getActivity()), new GlideRoundTransform(getActivity(), 5)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(pic0Img);
        Glide.with(this).load(fineBean.getImg().get(1) + "&w=320&scale=16:9").transform(new FitCenter(getActivity()), new GlideRoundTransform(getActivity(), 5)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(pic1Img);
        Glide.with(this).load(fineBean.getImg().get(2) + "&w=320&scale=16:9").transform(new FitCenter(getActivity()), new GlideRoundTransform(getActivity(), 5)).diskCacheStrategy(DiskCacheStrategy.RESULT).into(pic2Img);
        // Uses the same count-then-route-by-type handling as the list rows.
        fineLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetClient.getInstance().count(fineBean.getPush_index());
                if (fineBean.getType().equals("1")) {
                    jumpToResourceInformation(fineBean.getResources_type_id(), fineBean.getUuid(), fineBean.getObj(), fineBean.getInfo().getInfo_url(), fineBean.getInfo().getHead_img(), fineBean.getInfo().getAttachment_src(), fineBean.getResources_type_id());
                } else if (fineBean.getType().equals("2")) {
                    jumpToThemeInformation(fineBean.getObj());
                } else if (fineBean.getType().equals("3")) {
                    jumpToIdolInformation(fineBean.getObj());
                } else if (fineBean.getType().equals("4")) {
                }
            }
        });
    }

    private void updateHotIdol(final List<RecommendationResponse.DataBean.HOTBean> hot) {
        // All three lists are cleared together so their indexes stay aligned after a refresh.
        mIdolUrl.clear();
        mIdolName.clear();
        mIdolId.clear();
        for (RecommendationResponse.DataBean.HOTBean bean : hot) {
            mIdolUrl.add(bean.getHead_img());
            mIdolName.add(bean.getName());
            mIdolId.add(bean.getIdol_id());
        }
        mScrollAdapter = new HorizontalScrollViewAdapter(getActivity(), mIdolUrl, mIdolName);
        scrollViewScl.initDatas(mScrollAdapter);
        scrollViewScl.setOnItemClickListener(new MyHorizontalScrollView.OnItemClickListener() {
            @Override
            public void onClick(View view, int pos) {
                // pos indexes hot directly, which lines up with the adapter data because the lists
                // were built from hot in order.
                NetClient.getInstance().count(hot.get(pos).getPush_index());
                jumpToIdolInformation(hot.get(pos).getIdol_id());
            }
        });
    }

    private void updateBanner(final List<RecommendationResponse.DataBean.BANNERBean> banner) {
        mImagUrl.clear();
        for (RecommendationResponse.DataBean.BANNERBean bean : banner) {
            mImagUrl.add(bean.getImg());
        }
        bannerBnr.setImages(mImagUrl);
        // The banner is given images, a loader, a 4000 ms page delay and a style before start is
        // called.
        bannerBnr.setImageLoader(new GlideImageLoader());
        bannerBnr.setDelayTime(4000);
        bannerBnr.setBannerStyle(2);
        bannerBnr.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // The reported position is shifted down by one before indexing, so position 1
                // selects banner.get(0).
                RecommendationResponse.DataBean.BANNERBean bean = banner.get(position - 1);
                NetClient.getInstance().count(bean.getPush_index());
                if (bean.getType().equals("1")) {
                    jumpToResourceInformation(bean.getResources_type_id(), bean.getUuid(), bean.getObj(), bean.getInfo().getInfo_url(), bean.getInfo().getHead_img(), bean.getInfo().getAttachment_src(), bean.getResources_type_id());
                } else if (bean.getType().equals("2")) {
                    jumpToThemeInformation(bean.getObj());
                } else if (bean.getType().equals("3")) {
                    jumpToIdolInformation(bean.getObj());
                } else if (bean.getType().equals("4")) {
                    // Unlike the fine entries, a banner of type "4" opens its obj as a web URL.
                    jumpToWeb(bean.getObj());
                }
            }
        });
        bannerBnr.start();
        // Reload once after the first banner setup
        if (isFirstStart) {
            init();
            // The flag is cleared right after the request goes out. Because the reply comes back
            // asynchronously, the second updateBanner sees false and does not reload again. This
            // only happens when the first reply has a banner section.
            isFirstStart = false;
        }
    }

    /**
     * Unlike the other jump methods, this one starts the page without a connectivity check.
     */
    private void jumpToWeb(String url) {
        Intent toWeb = new Intent(getActivity(), WebActivity.class);
        toWeb.putExtra("url", url);
        startActivity(toWeb);
    }

    private void jumpToThemeInformation(String sid) {
        // A monitor is created on the application context for each call; when offline, a toast is
        // shown and no activity starts.
        LiveNetworkMonitor networkMonitor = new LiveNetworkMonitor(App.getAppContext());
        if (!networkMonitor.isConnected()) {
            ToastUtil.showToast("\u03a3( \u00b0 \u25b3 \u00b0|||)\ufe34\u7f51\u7edc\u597d\u50cf\u4e0d\u7ed9\u529b\u2026\u2026\u5148\u559d\u676f\u8336\u5427~\n");
        } else {
            Intent toThemeInformation = new Intent(getActivity(), ThemeInformationActivity.class);
            toThemeInformation.putExtra("sid", sid);
            startActivity(toThemeInformation);
        }
    }

    private void jumpToIdolInformation(String idolID) {
        LiveNetworkMonitor networkMonitor = new LiveNetworkMonitor(App.getAppContext());
        if (!networkMonitor.isConnected()) {
            ToastUtil.showToast("\u03a3( \u00b0 \u25b3 \u00b0|||)\ufe34\u7f51\u7edc\u597d\u50cf\u4e0d\u7ed9\u529b\u2026\u2026\u5148\u559d\u676f\u8336\u5427~\n");
        } else {
            Intent toIdolInformation = new Intent(getActivity(), IdolInformationActivity.class);
            toIdolInformation.putExtra("idolID", idolID);
            startActivity(toIdolInformation);
        }
    }

    /**
     * Every caller in this class passes getResources_type_id as both resources_type_id and typeid,
     * so the "resources_type" extra equals the value used to choose the activity.
     */
    private void jumpToResourceInformation(String resources_type_id, String uuid, String resources_id, String info_url, String headImg, String src, String typeid) {
        LiveNetworkMonitor networkMonitor = new LiveNetworkMonitor(App.getAppContext());
        if (!networkMonitor.isConnected()) {
            ToastUtil.showToast("\u03a3( \u00b0 \u25b3 \u00b0|||)\ufe34\u7f51\u7edc\u597d\u50cf\u4e0d\u7ed9\u529b\u2026\u2026\u5148\u559d\u676f\u8336\u5427~\n");
        } else {
            Intent toInformation = null;
            // The id picks the activity: "10" cos, "12" music, "13" video, "14" information, "15"
            // periphery, "16" and "17" caricature, "18" material, "19" game. The checks are
            // independent, but the values differ, so at most one matches; for "11" or any unlisted
            // id, toInformation stays null.
            if (resources_type_id.equals("10")) {
                toInformation = new Intent(getActivity(), CosInformationActivity.class);
            }
            if (resources_type_id.equals("12")) {
                toInformation = new Intent(getActivity(), MusicInformationActivity.class);
            }
            if (resources_type_id.equals("13")) {
                toInformation = new Intent(getActivity(), VideoInformationActivity.class);
            }
            if (resources_type_id.equals("14")) {
                toInformation = new Intent(getActivity(), InformationActivity.class);
            }
            if (resources_type_id.equals("15")) {
                toInformation = new Intent(getActivity(), PeripheryInformationActivity.class);
            }
            if (resources_type_id.equals("16")) {
                toInformation = new Intent(getActivity(), CaricatureInformationActivity.class);
            }
            if (resources_type_id.equals("17")) {
                toInformation = new Intent(getActivity(), CaricatureInformationActivity.class);
            }
            if (resources_type_id.equals("18")) {
                toInformation = new Intent(getActivity(), MaterialInformationActivity.class);
            }
            if (resources_type_id.equals("19")) {
                toInformation = new Intent(getActivity(), GameInformationActivity.class);
            }
            // Unknown resource type: nothing to open
            if (toInformation == null) {
                return;
            }
            // Every resource activity gets the same six extras under these keys.
            toInformation.putExtra("uuid", uuid);
            toInformation.putExtra("resources_id", resources_id);
            toInformation.putExtra("src_url", src);
            toInformation.putExtra("resources_type", typeid);
            toInformation.putExtra("head_img", headImg);
            toInformation.putExtra("info_url", info_url);
            startActivity(toInformation);
        }
    }


    /**
     * ListView的总高度就是等于子项高度相加. 利用for循环 把所有的子项高度相加, 得到的就是ListView总高度, 只需要给ListView设置占有所有的子项高度
     *
     * @param listView
     */
    public void setListViewHeight(ListView listView, BaseAdapter listAdapter) {
        // With a null adapter the list keeps its current height.
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) {
                // A null convertView makes the adapter build a new row on each call, so every row
                // is measured from scratch.
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0); // 通知这个子项, 这个measure方法一定要调用
                int itemHeight = listItem.getMeasuredHeight();
                totalHeight += itemHeight;
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Rows are summed and one divider is added between each pair. For example, 3 rows of
            // 100 px with a 2 px divider give 300 + 2 × 2 = 304.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    @OnClick({R.id.moreIdol, R.id.moreLibrary, R.id.moreTheme})
    void OnViewClick(View view) {
        // moreIdol casts the host to HomeActivity, so this fragment must be hosted there. The
        // other two ids switch pages through the shared HomePageFragment instance.
        switch (view.getId()) {
            case R.id.moreIdol:
                ((HomeActivity) getActivity()).checkTab(false, true, false, 1);
                break;
            case R.id.moreLibrary:
                HomePageFragment.getInstance().setCurrent(2);
                break;
            case R.id.moreTheme:
                HomePageFragment.getInstance().checkTag(3);
                break;
        }
    }

    //友盟
    @Override
    public void onResume() {
        // Page start is reported before super.onResume, and onPause reports the end under the same
        // page name, so each visit is bracketed by a matching pair.
        MobclickAgent.onPageStart("音乐详情页");
        super.onResume();
    }

    @Override
    public void onPause() {
        MobclickAgent.onPageEnd("音乐详情页");
        super.onPause();
    }
}
