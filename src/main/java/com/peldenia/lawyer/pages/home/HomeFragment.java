/*
 * Home tab that forwards user actions to an IHomePresenter and receives results through its
 * IHomeView callbacks. initView wires the online status and notice views, sets up a HomeAdapter
 * for banners, quick asks and conversations, and then asks the presenter to load data;
 * updateStatus runs again each time the tab is shown. The adapter reports clicks through the
 * listener interfaces this class implements, and most of them lead either to a presenter check or
 * to starting another screen. Unread conversation counts are summed here and pushed to
 * MainActivity's presenter as badges.
 */
package com.peldenia.lawyer.pages.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.leley.imkit.ChatActivity;
import com.leley.imkit.IMKitUtils;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.base.BaseDtActivity;
import com.peldenia.lawyer.base.BaseDtFragment;
import com.peldenia.lawyer.base.ConversationHandle;
import com.peldenia.lawyer.entities.home.NewsListEntity;
import com.peldenia.lawyer.entities.home.QuickAskEntity;
import com.peldenia.lawyer.entities.visit.PatientMessageItemEntity;
import com.peldenia.lawyer.pages.MainActivity;
import com.peldenia.lawyer.pages.home.adapter.HomeAdapter;
import com.peldenia.lawyer.pages.home.adapter.PatientConsultHolder;
import com.peldenia.lawyer.pages.home.i.IHomePresenter;
import com.peldenia.lawyer.pages.home.i.IHomeView;
import com.peldenia.lawyer.pages.home.impl.ImplHomePresenter;
import com.peldenia.lawyer.pages.main.i.IMainPresenter;
import com.peldenia.lawyer.pages.userspace.OrderDetailNewActivity;
import com.peldenia.lawyer.pages.userspace.OrderFormActivity;
import com.peldenia.lawyer.widgets.GuideView;

import java.util.ArrayList;
import java.util.List;

import dt.peldenia.com.basemodule.base.web.ShareWebViewActivity;
import dt.peldenia.com.basemodule.base.web.WebViewConfig;
import dt.peldenia.com.basemodule.util.ToastUtils;

/**
 * 首页 Tab of a certified lawyer: banners, quick asks, recent client conversations, the online
 * status and the system-message notice.
 */
public class HomeFragment extends BaseDtFragment implements IHomeView, HomeAdapter.OnQuickAskListener,
        PatientConsultHolder.OnItemClickListener, HomeAdapter.OnBannerClickListener {
    private IHomePresenter presenter;
    private HomeAdapter adapter;
    private TextView tvOnline;
    private TextView tvNoticeBadge;

    @Override
    protected View setMyActionBarView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.home_actionbar_layout, null);
    }

    @Override
    protected View setMyContentView() {
        return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_home, null);
    }

    @Override
    protected void initView() {
        super.initView();
        // Created before any listener is set, so every click handler and loadData find it in
        // place.
        presenter = new ImplHomePresenter(this);
        tvOnline = (TextView) findViewById(R.id.tv_online_status);
        tvNoticeBadge = (TextView) findViewById(R.id.tv_notice_badge);
        tvOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.checkToggleOnlineState(getActivity());
            }
        });
        findViewById(R.id.iv_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoHomeMyMesseageActivity();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.home_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment passes itself as the quick-ask, conversation and banner listener.
        adapter = new HomeAdapter(getActivity(), this, this, this);
        recyclerView.setAdapter(adapter);
        // Called after the adapter is set, because the update callbacks write into the adapter.
        presenter.loadData(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the tab becomes visible; MainActivity hides and shows this fragment
        // instead of recreating it, so initView doesn't run again.
        if (!hidden) {
            presenter.updateStatus(getActivity());
        }
    }

    @Override
    public void updateQuickAskUI(List<QuickAskEntity> quickAskEntities) {
        adapter.setQuickAsks(quickAskEntities);
    }

    @Override
    public void updateBannerUI(List<NewsListEntity> newsListEntities) {
        adapter.setBanners(newsListEntities);
    }

    @Override
    public void setOrdersNum(int number) {
        adapter.setOrdersNum(number);
    }

    /**
     * The rows, and the main screen's badges: unread client conversations on the home badge,
     * unread consultations on the lawyer badge.
     */
    @Override
    public void updatePatientMessageUI(ArrayList<PatientMessageItemEntity> patientMsgItemEntities) {
        adapter.setConsults(patientMsgItemEntities);
        int clients = 0;
        int consultations = 0;
        // Codes starting with consultation, such as consultationgroup, count toward consultations,
        // and null or other codes count as clients. For example, a chat with 2 unread and a
        // consultation with 3 unread give a home badge of 2 and a lawyer badge of 3.
        for (PatientMessageItemEntity item : patientMsgItemEntities) {
            if (item.getCatalogcode() != null && item.getCatalogcode().startsWith("consultation")) {
                consultations += item.getUnreadNumber();
            } else {
                clients += item.getUnreadNumber();
            }
        }
        // Skipped when the fragment is detached or hosted by another activity.
        if (getActivity() instanceof MainActivity) {
            IMainPresenter mainPresenter = ((MainActivity) getActivity()).getMainPresenter();
            mainPresenter.updateHomeBadge(clients);
            mainPresenter.updateDoctorBadge(consultations);
        }
    }

    @Override
    public void updateOnlineStatusUI(boolean isOnline) {
        tvOnline.setText(isOnline ? "在线" : "离线");
        tvOnline.setSelected(isOnline);
        // The guide points at tvOnline, so it is offered only after the status text is set, and
        // showGuideView returns early once the guide has been shown.
        showGuideView();
    }

    @Override
    public void gotoConsultationActivity(String consultationId) {
        // A consultation chat opens by its group id, turned into a session id, under a fixed
        // title.
        ChatActivity.start(getActivity(), IMKitUtils.getSessionId(consultationId), "会诊");
    }

    @Override
    public void gotoGrabOrderActivity() {
        startActivity(new Intent(getActivity(), OrderFormActivity.class));
    }

    @Override
    public void gotoGrabOrderDetailActivity(QuickAskEntity entity) {
        OrderDetailNewActivity.startActivityWithRid(getActivity(), entity.getServiceDetailId(), entity.getServiceDetailId());
    }

    @Override
    public void gotoRealPhoneDetailActivity(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in and needs no call permission; the
        // user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
        // Without an app that handles the dial intent, startActivity would throw, so a toast is
        // shown instead.
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
            startActivity(intent);
        } else {
            showToast("无法拨打电话");
        }
    }

    @Override
    public void gotoHomeMyMesseageActivity() {
        startActivity(new Intent(getActivity(), HomeMyMessageActivity.class));
    }

    @Override
    public void gotoAuthornizedActivity() {
        startActivity(new Intent(getActivity(), AuthornizedActivity.class));
    }

    @Override
    public void gotoChatActivity(PatientMessageItemEntity item) {
        // The chat session id is agentid and servicedetailid joined by "&"; for example, "a1" and
        // "s9" give "a1&s9".
        ChatActivity.start(getActivity(), item.getAgentid() + "&" + item.getServicedetailid(), item.getPatientname());
    }

    @Override
    public void showOnlineConfirmDialog(boolean isOnline) {
        // The message depends on the current state, and only the confirm button calls the
        // presenter; cancel just closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(isOnline ? "确定下线吗？下线后将不再接收新咨询" : "确定上线吗？上线后可以接收新咨询")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.toggleOnlineStatus(getActivity());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    @Override
    public void setNoticeBradgeText(String bradgeText) {
        tvNoticeBadge.setText(bradgeText);
    }

    @Override
    public void setNoticeBradgeVisible(boolean isVisible) {
        tvNoticeBadge.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showToast(String message) {
        // Ignores calls made after detach and calls with empty text.
        if (getActivity() != null && !TextUtils.isEmpty(message)) {
            ToastUtils.makeTextOnceShow(getActivity(), message);
        }
    }

    /**
     * Once per install: where the online status is switched.
     */
    @Override
    public void showGuideView() {
        // hasShown, keyed on tvOnline, makes the guide appear once; a detached fragment also skips
        // it.
        if (getActivity() == null || GuideView.hasShown(getActivity(), tvOnline)) {
            return;
        }
        TextView tip = new TextView(getActivity());
        tip.setText("点这里切换在线状态");
        tip.setTextColor(0xFFFFFFFF);
        tip.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The one-element array lets the click callback, created before build returns, reach the
        // built GuideView through a final reference.
        final GuideView[] guide = new GuideView[1];
        guide[0] = GuideView.Builder.newInstance(getActivity())
                .setTargetView(tvOnline)
                .setCustomGuideView(tip)
                .setDirction(GuideView.Direction.BOTTOM)
                .setRadius(10)
                .setShape(GuideView.MyShape.RECTANGULAR)
                .setBgColor(getResources().getColor(R.color.shadow))
                .setOnclickListener(new GuideView.OnClickCallback() {
                    @Override
                    public void onClickedGuideView(boolean isClickTarget) {
                        guide[0].hide();
                    }
                }).build();
        guide[0].showOnce();
    }

    @Override
    public void showRedPackageHintDialog(String description, final String url) {
        new AlertDialog.Builder(getActivity())
                .setTitle("红包")
                .setMessage(description)
                .setPositiveButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openWeb(url);
                    }
                })
                .setNegativeButton("知道了", null)
                .show();
    }

    private void openWeb(String url) {
        // Opens the page without the share option.
        startActivity(ShareWebViewActivity.getStartIntent(getActivity(), new WebViewConfig().setUrl(url).setNeedShare(false)));
    }

    @Override
    public void onAnotherBatch() {
        // Another batch simply asks the presenter for a new quick-ask list.
        presenter.obtainQuickAskList();
    }

    @Override
    public void onGrabOrder() {
        // checkServiceStatus gates both grab actions, and when it returns false nothing opens
        // here.
        if (presenter.checkServiceStatus(getActivity())) {
            gotoGrabOrderActivity();
        }
    }

    @Override
    public void onMorePatientConsult() {
        // Expands the list inside the adapter without reloading anything.
        adapter.showAllConsults();
    }

    @Override
    public void onGrabOrderDetail(QuickAskEntity entity) {
        if (presenter.checkServiceStatus(getActivity())) {
            presenter.checkOrderStatus(entity);
        }
    }

    @Override
    public void onItemClick(PatientMessageItemEntity entity) {
        // The conversation is marked read before routing, whatever its catalog code.
        presenter.setMessageRead(getActivity(), entity);
        // A null code becomes empty so the string switch can't throw, and the empty code then
        // falls to the chat default.
        String code = entity.getCatalogcode() == null ? "" : entity.getCatalogcode();
        switch (code) {
            // Phone kinds dial the client's number.
            case "rlphone":
            case "oncall":
            case "reservationCall":
                gotoRealPhoneDetailActivity(entity.getPatientphone());
                break;
            // Video checks the room for servicedetailid through ConversationHandle; the cast
            // requires the host to be a BaseDtActivity.
            case "video":
                ConversationHandle.checkRoomLiving((BaseDtActivity) getActivity(), entity.getServicedetailid());
                break;
            // Only these exact codes open the group chat. Unlike in the badge count, a code that
            // merely starts with consultation but isn't listed here goes to the default chat.
            case "consultation":
            case "consultationgroup":
            case "consultationentrust":
                gotoConsultationActivity(entity.getGroupid());
                break;
            default:
                gotoChatActivity(entity);
                break;
        }
    }

    @Override
    public void onBannerClick(NewsListEntity banner) {
        // A live id takes precedence over the URL, and a banner with neither does nothing.
        if (!TextUtils.isEmpty(banner.getLiveid())) {
            presenter.obtainLiveDetail(getActivity(), banner.getLiveid());
        } else if (!TextUtils.isEmpty(banner.getUrl())) {
            openWeb(banner.getUrl());
        }
    }
}
