/*
 * Shows a doctor's "mine" tab: name, avatar, certification badge, QR-code entry, a list of menu
 * rows, and one-time guide overlays. The presenter is built in onCreate with this fragment as its
 * view. Views are bound in onCreateView, and initData asks the presenter to load only after that,
 * so the presenter's callbacks (setListData, refreshStatus, refreshUserInterface, postShare, the
 * dialog and guide methods) always find bound views. Click handlers and refresh methods all read
 * the same DocMainInfoEntity through presenter.getDocInfo(). The wallet and service hint labels
 * are captured in setListData and later filled by refreshUserInterface.
 */
package com.peldenia.lawyer.pages.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.android.library.fresco.ResizeOptionsUtils;
import com.leley.app.utils.ToastUtils;
import com.leley.base.ui.BaseFragment;
import com.leley.base.utils.DialogUtils;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.commons.Config;
import com.peldenia.lawyer.entities.DocMainInfoEntity;
import com.peldenia.lawyer.entities.home.MinePageListEntity;
import com.peldenia.lawyer.pages.home.i.IMinePresenter;
import com.peldenia.lawyer.pages.home.i.IMineView;
import com.peldenia.lawyer.pages.home.impl.ImplMinePresenter;
import com.peldenia.lawyer.pages.userspace.MyCardActivity;
import com.peldenia.lawyer.utils.CountUtil;
import com.peldenia.lawyer.widgets.GuideView;
import com.umeng.socialize.media.UMImage;

import dt.peldenia.com.basemodule.view.share.CustomShareBoard;

/**
 * 医生, 我的 Tab
 */
public class DTMineFragment extends BaseFragment implements IMineView {
    /**
     * Created before any view exists. It is the single source of the doctor info that every
     * handler reads through getDocInfo().
     */
    private IMinePresenter presenter;

    /**
     * Request code used when a gated row opens AuthornizedActivity, so that activity's result
     * comes back tagged with 1.
     */
    private static final int REQ_AHUTHOR = 1;

    private TextView mTvUserName;
    private TextView mTvCertificationStatus;
    /**
     * Set only when setListData binds the wallet row; it stays null until then, which
     * refreshUserInterface checks for.
     */
    private TextView mTvHintWallet;
    private TextView mTvHintService;
    private SimpleDraweeView mIvDoctorHead;
    private ImageView mIvQrCode;

    /**
     * Keeps the overlay currently shown, so showGuideView can skip while it is up and the click
     * callback can hide it.
     */
    private GuideView guideView;
    private View toolbar;
    private View boxWallet;

    private AlertDialog progressDialog;
    private View rootView;
    private boolean fragmentIsVisible=false;
    private Runnable mShowGuideRunnable = new Runnable() {
        @Override
        public void run() {
            showGuideView();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
    }

    /**
     * 把布局文件inflate视图 必有
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_dtmine, container, false);
        initView();
        return rootView;
    }

    /**
     * 初始化界面和视图之后调用的 必有
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts only here, after initView has bound every field the presenter's callbacks
        // write to.
        initData();
    }

    private void initParams() {
        presenter = new ImplMinePresenter(this);
    }

    private void initView() {
        boxWallet = rootView.findViewById(R.id.item_my_wallet);
        toolbar = rootView.findViewById(R.id.toolbar);
        //上层界面
        mTvUserName = (TextView) rootView.findViewById(R.id.tv_user_name);
        mTvCertificationStatus = (TextView) rootView.findViewById(R.id.tv_certification_status);
        mIvDoctorHead = (SimpleDraweeView) rootView.findViewById(R.id.iv_doctor_head);
        mIvQrCode = (ImageView) rootView.findViewById(R.id.iv_qr_code);

        //医生认证
        rootView.findViewById(R.id.toolbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    //使用接口实现跳转
                    Uri uri = Uri.parse("leley://doctorIdentify");
                    //创建Intent
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // setPackage limits resolution of the deep link to this app's own activities.
                    // If nothing matches, startActivity throws and the catch below only logs it.
                    intent.setPackage(getActivity().getPackageName());
                    //启动Activity
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        //2维码界面
        mIvQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only status "3" opens the card screen; any other status just shows the reviewing
                // toast, and only while the fragment is attached.
                DocMainInfoEntity entity=presenter.getDocInfo();
                if ("3".equals(entity.getStatus())) {
                    Intent intent = new Intent(getActivity(), MyCardActivity.class);
                    // The card gets a full image URL, for example the OSS base URL followed by the
                    // headphoto path "a/b.jpg".
                    intent.putExtra("logo_url", Config.getOSSImageBaseUrl()+entity.getHeadphoto());
                    startActivity(intent);
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(),"审核中，请等候",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void initData() {
        presenter.initIconAndParams();
        presenter.loadData();
    }


    /**
     * 设置列表数据
     *
     * @param entity
     */
    @Override
    public void setListData(final MinePageListEntity entity) {
        final int id = entity.getItemId();
        // Each list entity names the layout id of its row, so each row's logo, name and click
        // behaviour are set up independently.
        final View item = rootView.findViewById(id);
        final ImageView mIvItemLogo = (ImageView) item.findViewById(R.id.iv_item_logo);
        TextView mTvItemName = (TextView) item.findViewById(R.id.tv_item_name);
        if (entity.getType() == MinePageListEntity.ItemType.service) {
            // The row's status label is kept so refreshUserInterface can later show or hide the
            // service hint on it.
            mTvHintService = (TextView) item.findViewById(R.id.tv_item_status);

        } else if (entity.getType() == MinePageListEntity.ItemType.wallet) {
            mTvHintWallet = (TextView) item.findViewById(R.id.tv_item_status);
        }
        mIvItemLogo.setImageResource(entity.getItemLogoId());
        mTvItemName.setText(entity.getItemName());
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rows not marked isNoLoginEnter are gated on the doctor's certification status.
                if (!entity.isNoLoginEnter()) {
                    Intent intent = new Intent(getContext(), AuthornizedActivity.class);
                    // This local shadows the list entity only inside this block. The clickUrl used
                    // further down still comes from the row's entity.
                    DocMainInfoEntity entity=presenter.getDocInfo();
                    // Statuses "0", "1" and "2" each open authorization with a status toast and
                    // return. Status "3", or any other value, falls through to the row's clickUrl.
                    // So a certified doctor tapping a gated row goes straight to its link.
                    switch (entity.getStatus()) {
                        case "0": {//上传认证信息
                            startActivityForResult(intent, REQ_AHUTHOR);
                            ToastUtils.makeTextOnceShow(getActivity(),getResources().getString(R.string.info_status_unaudit));
                            return;
                        }
                        case "1": {//认证中
                            startActivityForResult(intent, REQ_AHUTHOR);
                            ToastUtils.makeTextOnceShow(getActivity(),getResources().getString(R.string.info_status_auditing));
                            return;
                        }
                        case "2": {//重新认证
                            startActivityForResult(intent, REQ_AHUTHOR);
                            ToastUtils.makeTextOnceShow(getActivity(),getResources().getString(R.string.info_status_audit_fail));
                            return;
                        }
                    }
                } else {
                    if (entity.getType() == MinePageListEntity.ItemType.share) {//分享
                        presenter.getShareInfo();
                        return;
                    } else if (entity.getType() == MinePageListEntity.ItemType.encourage) {//鼓励
                        try {
                            // Opens this app's store page. If no market app can handle the URI,
                            // startActivity throws and the catch shows the no-market toast.
                            Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                            Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent1);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.makeTextOnceShow(getActivity(), "您的手机没有安装Android应用市场");
                            return;
                        }
                    }
                }

                // Reached by gated rows once the doctor is certified, and by ungated rows that are
                // neither share nor encourage.
                try {
                    //使用接口实现跳转
                    Uri uri = Uri.parse(entity.getClickUrl());
                    //创建Intent
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setPackage(getActivity().getPackageName());
                    //启动Activity
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void setCount() {
        // Starts a counting session, then records the two module event names as fixed strings.
        CountUtil.getInstance().OnStartCount(getActivity());
        CountUtil.getInstance().OnEventCount(getActivity(),"module_mycard");
        CountUtil.getInstance().OnEventCount(getActivity(),"module_doctor_number");
    }

    /**
     * 刷新医生信息状态
     */
    @Override
    public void refreshStatus() {
        DocMainInfoEntity entity=presenter.getDocInfo();
        //0：未认证 1：认证中 2：认证失败 3：已认证
        switch (entity.getStatus()) {
            case "0": {//未认证
                mTvCertificationStatus.setText("未认证");
                mTvCertificationStatus.setTextColor(getResources().getColor(R.color.gray_6));
                mTvCertificationStatus.setBackgroundResource(R.drawable.bg_not_certification);
                mIvQrCode.setVisibility(View.GONE);
                break;
            }
            case "1": {//认证中
                mTvCertificationStatus.setText("认证中");
                mTvCertificationStatus.setTextColor(getResources().getColor(R.color.white));
                mTvCertificationStatus.setBackgroundResource(R.drawable.bg_certificationing);
                mIvQrCode.setVisibility(View.GONE);
                break;
            }

            case "2": {//认证失败
                mTvCertificationStatus.setText("认证失败");
                mTvCertificationStatus.setTextColor(getResources().getColor(R.color.white));
                mTvCertificationStatus.setBackgroundResource(R.drawable.bg_certificationing);
                mIvQrCode.setVisibility(View.GONE);
                break;
            }

            // Only "3" shows the QR code. Any status outside "0" to "3" changes nothing.
            case "3": {//已认证
                mTvCertificationStatus.setText("已认证");
                mTvCertificationStatus.setTextColor(getResources().getColor(R.color.white));
                mTvCertificationStatus.setBackgroundResource(R.drawable.bg_has_certification);
                mIvQrCode.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    /**
     * 刷新界面
     */
    @Override
    public void refreshUserInterface() {
        DocMainInfoEntity entity=presenter.getDocInfo();
        mTvUserName.setText(entity.getName());
        // The avatar is requested at 62×62 dp to match its view size.
        FrescoImageLoader.displayImagePublic(mIvDoctorHead, entity.getHeadphoto(), ResizeOptionsUtils.createWithDP(getActivity(), 62, 62));
        // Both hint labels must have been bound by setListData first. If either row is missing,
        // the whole hint block is skipped.
        if (mTvHintWallet != null && mTvHintService != null) {
            // An incomestatus of "1" hides the wallet hint; any other value, including null, shows
            // the unbound-card text.
            if ("1".equals(entity.getIncomestatus())) {
                mTvHintWallet.setVisibility(View.GONE);
            } else {
                mTvHintWallet.setVisibility(View.VISIBLE);
                mTvHintWallet.setText("未绑卡");
            }
            // Service hint cases: servicestatus other than "1" shows "not opened". Servicestatus
            // "1" with freeclinicstatus "1" shows "free clinic opened". Servicestatus "1" with any
            // other freeclinicstatus hides the label.
            if (!"1".equals(entity.getServicestatus())) {
                mTvHintService.setVisibility(View.VISIBLE);
                mTvHintService.setText("未开通");
                mTvHintService.setTextColor(getResources().getColor(R.color.color_F5632F));
                mTvHintService.setBackgroundColor(getResources().getColor(R.color.white));
            } else if ("1".equals(entity.getFreeclinicstatus())) {//已经开通
                mTvHintService.setText("已开通义诊");
                mTvHintService.setVisibility(View.VISIBLE);
                mTvHintService.setTextColor(getResources().getColor(R.color.color_F5632F));
                mTvHintService.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                mTvHintService.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void postShare(String title, String content, String photo, String shareUrl) {
        // The photo string goes straight to UMImage. The board is then anchored at the bottom of
        // the activity's decor view.
        UMImage umphoto=new UMImage(getActivity(), photo);
        CustomShareBoard customShareBoard=new CustomShareBoard(getActivity(),title,content,umphoto,shareUrl);
        View contentView = getActivity().getWindow().getDecorView();
        customShareBoard.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void showLoadingDialog() {
        // Each call replaces the stored dialog reference, so hideLoadingDialog dismisses only the
        // most recently created one.
        progressDialog = DialogUtils.progressIndeterminateDialog(getActivity(), true);
    }

    @Override
    public void hideLoadingDialog() {
        DialogUtils.dismiss(progressDialog);
    }

    @Override
    public void showGuideView() {
        // Does nothing while an overlay is already on screen, so repeated calls cannot stack
        // guides.
        if (guideView == null || !guideView.isShown()) {
            View targetView = null;
            int guideImage = 0, radius = 0;
            // Guides go in a fixed order: the toolbar first, then the wallet row. If GuideView
            // reports both as shown, targetView stays null and nothing happens.
            if (!GuideView.hasShown(getContext(), toolbar)) {
                targetView = toolbar;
                guideImage = R.drawable.ic_mine_guide_me;
                radius = 1;
            } else if (!GuideView.hasShown(getContext(), boxWallet)) {
                targetView = boxWallet;
                guideImage = R.drawable.ic_mine_guide_wallet;
                // The wallet row gets a 30 corner radius on its highlight, while the toolbar gets
                // 1.
                radius = 30;
            }

            if (targetView != null) {
                ImageView guideGesture = new ImageView(getActivity());
                guideGesture.setImageResource(guideImage);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                guideGesture.setLayoutParams(params);

                guideView = GuideView.Builder.newInstance(getActivity())
                        .setTargetView(targetView)
                        .setCustomGuideView(guideGesture)
                        .setDirction(GuideView.Direction.BOTTOM)
                        .setRadius(radius)
                        .setAutoSize(true)
                        .setShape(GuideView.MyShape.RECTANGULAR)
                        .setBgColor(getResources().getColor(R.color.shadow))
                        .setOnclickListener(new GuideView.OnClickCallback() {
                            @Override
                            public void onClickedGuideView(boolean isClickTarget) {
                                // Hiding and then calling showGuideView again moves on to the next
                                // target. After the toolbar guide is dismissed, the wallet guide
                                // appears if it has not been shown yet.
                                guideView.hide();
                                showGuideView();
                            }
                        }).build();
                // Shown through showOnce, whose recorded state is what GuideView.hasShown checks
                // on the next pass.
                guideView.showOnce();
            }
        }
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only forwards to the base class.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
