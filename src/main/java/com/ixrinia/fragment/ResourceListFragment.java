/*
 * Shows one resource type as a paged ListView: newInstance stores typeId and sort in the
 * arguments, onCreate reads them, and onCreateView wires pull-to-refresh, the load-more footer,
 * scrolling and row taps before init creates the type's adapter and loads page 1. fetch asks
 * NetClient for the current page and sort, and update replaces or appends rows, keeping mList in
 * the adapter's order. Type 12 binds MusicService in onCreate and waits for it before init, since
 * its adapter and row taps use the service; onDestroy unbinds it.
 */
package com.ixrinia.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ixrinia.R;
import com.ixrinia.activity.CaricatureInformationActivity;
import com.ixrinia.activity.CosInformationActivity;
import com.ixrinia.activity.GameInformationActivity;
import com.ixrinia.activity.InformationActivity;
import com.ixrinia.activity.MaterialInformationActivity;
import com.ixrinia.activity.MusicInformationActivity;
import com.ixrinia.activity.PeripheryInformationActivity;
import com.ixrinia.activity.VideoInformationActivity;
import com.ixrinia.model.ResourcesListResponse;
import com.ixrinia.model.event.LoginInvalidEvent;
import com.ixrinia.network.NetClient;
import com.ixrinia.service.MusicService;
import com.ixrinia.util.ToastUtil;
import com.ixrinia.view.CusPtrClassicFrameLayout;
import com.ixrinia.view.PtrFooterView;
import com.ixrinia.view.PtrHeaderView;
import com.ixrinia.view.adapter.CaricatureNovelListAdapter;
import com.ixrinia.view.adapter.GameListAdapter;
import com.ixrinia.view.adapter.InformationListAdapter;
import com.ixrinia.view.adapter.MetCosPerListAdapter;
import com.ixrinia.view.adapter.MusicListAdapter;
import com.ixrinia.view.adapter.RecentListAdapter;
import com.ixrinia.view.adapter.VideoListAdapter;
import com.ixrinia.view.listener.ResponseListener;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Resources of one type (0 = all), 10 a page, with pull-to-refresh and a load-more footer.
 */
public class ResourceListFragment extends Fragment implements RecentListAdapter.UpdateListener,
        MusicListAdapter.UpdatePraiseListener, MusicListAdapter.UpdateListener,
        MetCosPerListAdapter.UpdateListener, VideoListAdapter.UpdateListener, InformationListAdapter.UpdateListener,
        CaricatureNovelListAdapter.UpdateListener, GameListAdapter.UpdateListener {

    /**
     * Set from the arguments in onCreate; picks the adapter in createAdapter, is sent with each
     * request, and 12 turns on the music service paths.
     */
    private int typeId;
    private String sort;
    /**
     * 1-based page of the latest request; loadFirstPage resets it to 1 and each load-more adds
     * one. A reply for any other page is dropped.
     */
    private int page = 1;
    /**
     * True from fetch until the reply is handled or fails; the scroll listener starts no load-more
     * while it is set.
     */
    private boolean isLoading = false;
    private CusPtrClassicFrameLayout ptrFrame;
    private ListView listView;
    private PtrFooterView mFooter;
    private BaseAdapter mAdapter;
    private MusicService musicService;
    /**
     * All rows loaded so far, in the order handed to the adapter: cleared on a page-1 reply and
     * extended on later pages. Row taps and updatePlayStatus give it to the service as the
     * playlist, so its indices must match adapter positions.
     */
    private List<ResourcesListResponse.DataBean> mList = new ArrayList<>();

    /**
     * Bound for type 12 only. On connect it stores the service and, if the view already exists,
     * runs init; if the view comes later, onCreateView runs init on seeing musicService set.
     */
    private ServiceConnection sc = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            musicService = ((MusicService.MyBinder) iBinder).getService();
            if (getView() != null) {
                init();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            musicService = null;
        }
    };

    /**
     * typeId and sort travel in the arguments and are read back in onCreate;
     * CatalogFragment.setSort also rewrites the sort argument here.
     */
    public static ResourceListFragment newInstance(int typeId, String sort) {
        ResourceListFragment fragment = new ResourceListFragment();
        Bundle args = new Bundle();
        args.putInt("typeId", typeId);
        args.putString("sort", sort);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The adapter for each type. All list adapters have update(List), appendList(List) and
     * updatePraiseView(View, int, boolean); this fragment implements their praise listeners.
     */
    private BaseAdapter createAdapter() {
        // Ids not listed, including 0, fall to RecentListAdapter. Case 12 passes musicService,
        // which is why init for type 12 waits for the connection.
        switch (typeId) {
            case 10:
            case 15:
            case 18:
                return new MetCosPerListAdapter(getActivity(), this);
            case 12:
                return new MusicListAdapter(getActivity(), musicService, this, this);
            case 13:
                return new VideoListAdapter(getActivity(), this);
            case 14:
                return new InformationListAdapter(getActivity(), this);
            case 16:
            case 17:
                return new CaricatureNovelListAdapter(getActivity(), this);
            case 19:
                return new GameListAdapter(getActivity(), this);
            default:
                return new RecentListAdapter(getActivity(), this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must have been set through newInstance, since getArguments returns null
        // otherwise.
        typeId = getArguments().getInt("typeId");
        sort = getArguments().getString("sort");
        if (typeId == 12) {
            getActivity().bindService(new Intent(getActivity(), MusicService.class), sc, Context.BIND_AUTO_CREATE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_resource_list, container, false);
        ptrFrame = (CusPtrClassicFrameLayout) view.findViewById(R.id.ptrFrameLayout);
        listView = (ListView) view.findViewById(R.id.list);
        PtrHeaderView headerView = new PtrHeaderView(getActivity());
        ptrFrame.setHeaderView(headerView);
        ptrFrame.addPtrUIHandler(headerView);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull always restarts from page 1.
                loadFirstPage();
            }
        });
        mFooter = new PtrFooterView(getActivity());
        mFooter.setup(listView);
        mFooter.setLoadMoreListener(new PtrFooterView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The footer is present only after a full page, so no page past the end is asked
                // for.
                if (mFooter.isFooterAdded()) {
                    page++;
                    fetch();
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The footer is shown only after a full page; once it is on screen the next page loads.
                if (!isLoading && mFooter.isFooterAdded() && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    mFooter.loadMore();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position at or past the adapter's count has no data row behind it, so the tap
                // is ignored.
                if (position >= mAdapter.getCount()) {
                    return;
                }
                Intent intent = resourceIntent(getActivity(), (ResourcesListResponse.DataBean) mAdapter.getItem(position));
                if (intent == null) {
                    return;
                }
                if (typeId == 12) {
                    // The detail screen plays from the service's playlist at this index.
                    musicService.setMusicList(mList);
                    intent.putExtra("position", position);
                }
                startActivity(intent);
            }
        });
        // The music list waits for the service, which its adapter needs.
        if (typeId != 12 || musicService != null) {
            init();
        }
        return view;
    }

    /**
     * Creates the adapter and loads page 1; it needs listView and mFooter, so it runs only once
     * onCreateView has set them.
     */
    private void init() {
        mAdapter = createAdapter();
        listView.setAdapter(mAdapter);
        loadFirstPage();
    }

    /**
     * Reloads from page 1 with the new sort ("hot" or "new").
     */
    public void setSort(String sort) {
        this.sort = sort;
        // Without an adapter init has not run yet; the stored sort is then used by its first
        // fetch.
        if (mAdapter != null) {
            loadFirstPage();
        }
    }

    private void loadFirstPage() {
        // Removing the footer first stops load-more until the new page-1 reply shows a full page.
        mFooter.removeFooter();
        page = 1;
        fetch();
    }

    private void fetch() {
        isLoading = true;
        // Page and sort are captured so the reply can be matched against the state when it
        // arrives; e.g. a page-2 reply landing after a pull has reset page to 1 fails the check.
        final int requestPage = page;
        final String requestSort = sort;
        NetClient.getInstance().getResourcesList(page, typeId, 0, sort, new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                // A late reply for a page or sort the list has left since is dropped.
                if (requestPage == page && TextUtils.equals(requestSort, sort)) {
                    update(((ResourcesListResponse) object).getData());
                }
            }

            @Override
            public void onFaile(String info) {
                // Failure ends the loading state and both spinners, so a later pull or scroll can
                // try again.
                ToastUtil.showToast(info);
                isLoading = false;
                mFooter.loadMoreComplete();
                ptrFrame.refreshComplete();
            }

            @Override
            public void onReLogin() {
            }
        });
    }

    private void update(List<ResourcesListResponse.DataBean> list) {
        // Page 1 replaces the rows; later pages append to them.
        if (page == 1) {
            mList.clear();
        }
        mList.addAll(list);
        // Example: page 1 calls the adapter's update(list), page 3 calls appendList(list).
        callAdapter(page > 1 ? "appendList" : "update", new Class[]{List.class}, list);
        // 10 or more rows is a full page, so more may follow: the footer is shown and the next
        // scroll to the end loads the next page. Fewer, say 7, marks the end and removes the
        // footer.
        if (list.size() >= 10) {
            mFooter.showFooter();
            mFooter.loadMoreComplete();
        } else {
            mFooter.removeFooter();
        }
        isLoading = false;
        ptrFrame.refreshComplete();
    }

    /**
     * mAdapter is typed only as BaseAdapter, so the public method is looked up by name and
     * parameter types at runtime; any reflective failure, including a missing method, is rethrown
     * unchecked.
     */
    private void callAdapter(String method, Class<?>[] types, Object... args) {
        try {
            mAdapter.getClass().getMethod(method, types).invoke(mAdapter, args);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Praise or cancel (type "cancel") the row's resource, then redraw that row's count.
     */
    @Override
    public void updatePraiseView(final int position) {
        ResourcesListResponse.DataBean bean = (ResourcesListResponse.DataBean) mAdapter.getItem(position);
        // isPraise "1" means the row is already praised, so the request cancels; any other value
        // sends an empty type, which praises.
        final boolean isPraise = bean.getIsPraise().equals("1");
        NetClient.getInstance().setPraise(bean.getResources_id(), isPraise ? "cancel" : "", new ResponseListener() {
            @Override
            public void onSuccess(Object object) {
                // getChildAt takes an index among visible children, so the position is offset by
                // the first visible one; a row scrolled off screen gives null, which is passed on
                // as it is. The new state is the opposite of the old one.
                View view = listView.getChildAt(position - listView.getFirstVisiblePosition());
                callAdapter("updatePraiseView", new Class[]{View.class, int.class, boolean.class}, view, position, !isPraise);
            }

            @Override
            public void onFaile(String info) {
                ToastUtil.showToast(info);
            }

            @Override
            public void onReLogin() {
                // Posts LoginInvalidEvent on the default EventBus for its subscribers, alongside
                // the toast.
                EventBus.getDefault().post(new LoginInvalidEvent());
                ToastUtil.showToast("未登录账号，请登录");
            }
        });
    }

    /**
     * Cover tap in the music list: this list becomes the playlist; plays, pauses or switches.
     */
    @Override
    public void updatePlayStatus(int previous, int current) {
        // Relies on the music list: the cast below needs a MusicListAdapter and musicService must
        // be connected.
        musicService.setMusicList(mList);
        // A detail screen turns looping off for its single track; the list plays on.
        musicService.setIsLoop(true);
        // Rows are found by their offset from the first visible position; an off-screen row gives
        // null.
        int first = listView.getFirstVisiblePosition();
        ((MusicListAdapter) mAdapter).updatePlayStatus(listView.getChildAt(previous - first), previous,
                listView.getChildAt(current - first), current);
    }

    /**
     * Redraws the rows, so that the music list marks the track the service plays. Only when the
     * service's index holds that track in this list: getView writes the marked row back as the
     * service's index, which would be wrong while the next track still loads or for another
     * playlist.
     */
    public void refreshMusicList() {
        if (mAdapter == null || musicService == null) {
            return;
        }
        int index = musicService.getMusicIndex();
        // Example: the service at index 3 with the same uuid as mList's fourth row redraws the
        // rows; a shorter list or a different uuid leaves them as they are.
        if (index < mList.size() && mList.get(index).getUuid().equals(musicService.getUuid())) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The detail screen of a list row, with the extras that RecommendationFragment puts; null for
     * an unknown type.
     */
    public static Intent resourceIntent(Context context, ResourcesListResponse.DataBean bean) {
        Class<?> screen;
        // The type id is a string; "16" and "17" share one screen, and any id not listed returns
        // null, which onItemClick treats as nothing to open.
        switch (bean.getResources_type_id()) {
            case "10":
                screen = CosInformationActivity.class;
                break;
            case "12":
                screen = MusicInformationActivity.class;
                break;
            case "13":
                screen = VideoInformationActivity.class;
                break;
            case "14":
                screen = InformationActivity.class;
                break;
            case "15":
                screen = PeripheryInformationActivity.class;
                break;
            case "16":
            case "17":
                screen = CaricatureInformationActivity.class;
                break;
            case "18":
                screen = MaterialInformationActivity.class;
                break;
            case "19":
                screen = GameInformationActivity.class;
                break;
            default:
                return null;
        }
        Intent intent = new Intent(context, screen);
        intent.putExtra("uuid", bean.getUuid());
        intent.putExtra("resources_id", bean.getResources_id());
        intent.putExtra("src_url", bean.getAttachment_src());
        intent.putExtra("resources_type", bean.getResources_type_id());
        intent.putExtra("head_img", bean.getHead_img());
        intent.putExtra("info_url", bean.getInfo_url());
        return intent;
    }

    @Override
    public void onDestroy() {
        // Pairs with the bind in onCreate, which is done for type 12 only.
        if (typeId == 12) {
            getActivity().unbindService(sc);
        }
        super.onDestroy();
    }
}
