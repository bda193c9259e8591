/*
 * Lists one category of health content (video, live and article items) with pull-to-refresh, and
 * leaves loading to a presenter created in onCreate from the categoryId argument. The first page
 * loads lazily: lazyLoad asks the presenter only once the view exists and the fragment is visible,
 * and only once per created view. The presenter calls back through the view interface to replace
 * or append rows, show or hide the loading dialog, and open video or live screens. Item clicks
 * route by type, and a successful sign-up result reloads page one.
 */
package com.peldenia.lawyer.pages.home;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.leley.base.utils.DialogUtils;
import com.leley.base.view.PullToRefreshRecyclerView;
import com.leley.base.view.internal.PullToRefreshBase;
import com.leley.live.app.LiveIntent;
import com.leley.live.entity.LiveDetailEntity;
import com.leley.live.ui.LiveDetailActivity;
import com.leley.live.ui.VideoPlayActivity;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.entities.healthy.HealthyEntity;
import com.peldenia.lawyer.pages.home.adapter.HomeVideoListAdapter;
import com.peldenia.lawyer.pages.home.i.IHomeLiveVideoPresenter;
import com.peldenia.lawyer.pages.home.i.IHomeLiveVideoView;
import com.peldenia.lawyer.pages.home.impl.ImplHomeLiveVideoPresenter;
import com.peldenia.lawyer.utils.StringUtil;

import dt.peldenia.com.basemodule.base.BaseFragment;
import dt.peldenia.com.basemodule.base.pdf.PDfActivity;
import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.util.ToastUtils;

import java.util.List;

public class HomeLiveVideoListFragment extends BaseFragment implements IHomeLiveVideoView, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    private HomeVideoListAdapter adapter;
    private RecyclerView recyclerView;
    private Dialog mLoadingView;

    private IHomeLiveVideoPresenter presenter;

    /**
     * Set only after initView, so lazyLoad cannot reach the presenter before the list and adapter
     * exist.
     */
    private boolean initialized;
    private boolean isVisible;
    /**
     * Reset in every onCreateView, so a rebuilt view loads its first page again.
     */
    private boolean isFirstLoad = true;

    /**
     * Request code that lets onActivityResult recognise the live sign-up screen's result.
     */
    private static final int REQ_LIVE_SIGN_UP= 1;

    /**
     * The category id goes into the arguments Bundle, which Android restores with the fragment,
     * and initParams reads it back.
     */
    public static HomeLiveVideoListFragment newInstance(String categoryId) {
        HomeLiveVideoListFragment f = new HomeLiveVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("categoryId", categoryId);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initParams();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        isFirstLoad = true;
        View view = inflater.inflate(R.layout.fragment_home_live_video_list, container, false);

        initView(view);
        initialized = true;
        // Handles a fragment that was already visible before its view existed, since
        // setUserVisibleHint can arrive while initialized is still false.
        lazyLoad();

        return view;
    }

    private void initParams() {
        Bundle bundle = getArguments();
        String categoryId = null;
        if (bundle != null) {
            categoryId = bundle.getString("categoryId");
        }

        presenter = new ImplHomeLiveVideoPresenter(this);
        presenter.setCategoryId(categoryId);
    }

    private void initView(View view) {
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) view.findViewById(R.id.pull_list_view);
        // Both pull directions start enabled; the presenter can later turn pull-up off through
        // setPullLoadEnable.
        pullToRefreshRecyclerView.setPullRefreshEnabled(true);
        pullToRefreshRecyclerView.setPullLoadEnabled(true);

        adapter = new HomeVideoListAdapter(getActivity(), onItemClickListener);

        recyclerView = pullToRefreshRecyclerView.getRefreshableView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);

        // Clears any refresh indicator before the listener is attached.
        onPullRefreshCompleted();

        pullToRefreshRecyclerView.setOnRefreshListener(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            isVisible = true;
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    private void lazyLoad() {
        // Clearing isFirstLoad before the request stops later visibility changes from loading
        // again; pull-down refresh and the sign-up result call the presenter directly and bypass
        // this guard.
        if (initialized && isFirstLoad && isVisible) {
            isFirstLoad = false;
            presenter.loadFirstPage();
        }
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.makeTextOnceShow(getContext(), msg);
    }

    @Override
    public void showLoadingView() {
        // The first call only creates the dialog; later calls show the one already created.
        if (mLoadingView == null) {
            mLoadingView = DialogUtils.progressIndeterminateDialog(getContext());
        } else {
            mLoadingView.show();
        }
    }

    @Override
    public void hideLoadingView() {
        // The null check covers a hide that arrives before any show.
        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        pullToRefreshRecyclerView.setPullLoadEnabled(enable);
    }

    @Override
    public void onPullRefreshCompleted() {
        pullToRefreshRecyclerView.onPullUpRefreshComplete();
        pullToRefreshRecyclerView.onPullDownRefreshComplete();
    }

    @Override
    public void setContentUI(List<HealthyEntity> list, int pageno) {
        // Page 0 replaces the adapter data; any other page number appends.
        if (pageno == 0) {
            adapter.setData(list);
        } else {
            adapter.addData(list);
        }
    }

    @Override
    public void gotoVideoActivity(String videoId) {
        VideoPlayActivity.startActivityWithVideoId(getContext(), videoId, 2);
    }


    /**
     * @param liveid        直播id
     * @param liveDetail    直播详情
     * @param liveStatus    直播状态
     */
    @Override
    public void gotoLiveActivity(String liveid,LiveDetailEntity liveDetail,String liveStatus) {
        if(liveDetail==null||liveStatus==null) {
           return;
        }

        // Status "11" opens the detail screen for sign-up and waits for its result; every other
        // status, listed or not, goes straight to the live screen.
        switch (liveStatus){
            case "11":
                Intent intent=LiveDetailActivity.getStartIntentAsSignUp(getContext(),liveid,liveDetail);
                startActivityForResult(intent,REQ_LIVE_SIGN_UP);
                break;

            case "4":
            case "3":
            case "10":
            case "12":
            default:
                LiveIntent.startLive(getActivity(),liveDetail);
        }

    }

    @Override
    public void refreshConsultClickNum(int position) {
        refreshMsgItem(position);
    }

    protected void refreshMsgItem(int position) {
        // Adds one to the watch count of the row at position when the count is numeric, so "41"
        // becomes "42". Non-numeric values stay as they are, out-of-range positions are ignored,
        // and only that row is redrawn.
        if (adapter != null) {
            List<HealthyEntity> data = adapter.getData();
            int count = adapter.getData().size();
            if (position >= 0 && position < count) {
                HealthyEntity healthyEntity = data.get(position);
                healthyEntity.setWatchnum(StringUtil.isNumeric(healthyEntity.getWatchnum()) ? "" + (Integer.valueOf(healthyEntity.getWatchnum()) + 1) : healthyEntity.getWatchnum());
                adapter.refreshItem(position);
            }
        }
    }


    private HomeVideoListAdapter.OnItemClickListener onItemClickListener = new HomeVideoListAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(int position, HealthyEntity entity) {
            // Clicks on items with no type are dropped, and types other than the three cases do
            // nothing.
            if (entity == null || entity.getType() == null) {
                return;
            }
            String id = entity.getId();
            switch (entity.getType()) {
                case "video":
                    gotoVideoActivity(id);
                    break;
                case "live":
                    //根据直播id和开播状态获取直播信息
                    presenter.obtainLiveDetail(id,entity.getLiveStatus());
                    break;
                case "article":
                    // URLs ending in ".pdf" open in the PDF viewer and other non-empty URLs open
                    // in a web view without sharing. Only the web path reports the click to the
                    // presenter, and an empty URL does nothing.
                    if (!TextUtils.isEmpty(entity.getContenturl()) && entity.getContenturl().endsWith(".pdf")) {
                        PDfActivity.startActivity(getContext(), entity.getContenturl(), entity.getDescribe());
                    } else if (!TextUtils.isEmpty(entity.getContenturl())) {
                        WebViewConfig config = new WebViewConfig()
                                .setUrl(entity.getContenturl())
                                .setNeedShare(false);
                        Intent intent = ShareWebViewActivity.getStartIntent(HomeLiveVideoListFragment.this.getActivity(), config);
                        getActivity().startActivity(intent);

                        presenter.addConsultClickNum(entity.getHealthyMsgItemEntity(), position);
                    }
                    break;
            }
        }
    };


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Always restarts from the first page, whether or not the lazy first load has happened.
        presenter.loadFirstPage();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        presenter.loadNextPage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK from the sign-up request triggers a reload; other results and request
        // codes are ignored.
        if(resultCode==Activity.RESULT_OK){
         switch (requestCode){
             case REQ_LIVE_SIGN_UP:
                 presenter.loadFirstPage();
                 break;
         }
        }

    }
}
