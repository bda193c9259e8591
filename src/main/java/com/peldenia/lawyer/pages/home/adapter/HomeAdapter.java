/*
 * Builds the home RecyclerView from three kinds of rows in fixed positions: the banner strip at 0,
 * the quick-ask box at 1, and client-consult rows from 2 on. Each setter copies the incoming list
 * into the adapter's own list and refreshes only what it affects. Until showAllConsults() is
 * called, at most LATEST_CONSULTS consults are shown, and the quick-ask box shows a "more" link
 * while any consults are hidden. Clicks are handed to the three listeners given to the
 * constructor.
 */
package com.peldenia.lawyer.pages.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldenia.lawyer.R;
import com.peldenia.lawyer.entities.home.NewsListEntity;
import com.peldenia.lawyer.entities.home.QuickAskEntity;
import com.peldenia.lawyer.entities.visit.PatientMessageItemEntity;
import com.peldenia.lawyer.widgets.CustomImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * The Home tab's list: the banners, the quick-ask section, then one row per client
 * conversation (the latest few until all are asked for).
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_BANNER = 0;
    private static final int TYPE_QUICK_ASK = 1;
    private static final int TYPE_CONSULT = 2;
    /**
     * This is the number of consults shown before the full list is requested. It also decides
     * whether the "more" link shows.
     */
    private static final int LATEST_CONSULTS = 3;

    public interface OnQuickAskListener {
        void onAnotherBatch();

        void onGrabOrder();

        void onMorePatientConsult();

        void onGrabOrderDetail(QuickAskEntity entity);
    }

    public interface OnBannerClickListener {
        void onBannerClick(NewsListEntity banner);
    }

    private final Context context;
    private final OnQuickAskListener quickAskListener;
    private final PatientConsultHolder.OnItemClickListener consultListener;
    private final OnBannerClickListener bannerListener;
    private final List<NewsListEntity> banners = new ArrayList<>();
    private final List<QuickAskEntity> quickAsks = new ArrayList<>();
    private final List<PatientMessageItemEntity> consults = new ArrayList<>();
    private boolean showAllConsults;
    private int ordersNum;

    public HomeAdapter(Context context, OnQuickAskListener quickAskListener,
                       PatientConsultHolder.OnItemClickListener consultListener, OnBannerClickListener bannerListener) {
        this.context = context;
        this.quickAskListener = quickAskListener;
        this.consultListener = consultListener;
        this.bannerListener = bannerListener;
    }

    /**
     * The caller's list is copied rather than kept. A null source empties the target.
     */
    private static <T> void replace(List<T> target, List<T> source) {
        target.clear();
        if (source != null) {
            target.addAll(source);
        }
    }

    public void setBanners(List<NewsListEntity> list) {
        replace(banners, list);
        // Only row 0 is rebound, because the row count does not depend on banners.
        notifyItemChanged(0);
    }

    public void setQuickAsks(List<QuickAskEntity> list) {
        replace(quickAsks, list);
        notifyItemChanged(1);
    }

    public void setOrdersNum(int number) {
        ordersNum = number;
        // The order count is drawn inside the quick-ask box, so row 1 is rebound.
        notifyItemChanged(1);
    }

    public void setConsults(List<PatientMessageItemEntity> list) {
        replace(consults, list);
        // The whole list is refreshed because the number of consult rows can change.
        notifyDataSetChanged();
    }

    public void showAllConsults() {
        showAllConsults = true;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // There are always two fixed rows. With 5 consults the count is 2+3=5 until all are
        // requested, and 2+5=7 after.
        return 2 + (showAllConsults ? consults.size() : Math.min(LATEST_CONSULTS, consults.size()));
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_BANNER : position == 1 ? TYPE_QUICK_ASK : TYPE_CONSULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case TYPE_BANNER:
                // RecyclerView.ViewHolder is abstract, so the banner row uses an empty anonymous
                // subclass and fills its content in bindBanners.
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_banner, parent, false)) {
                };
            case TYPE_QUICK_ASK:
                return new QuickAskHolder(inflater.inflate(R.layout.item_home_quick_ask_box, parent, false), quickAskListener);
            default:
                return new PatientConsultHolder(inflater.inflate(R.layout.item_home_patient_consult, parent, false), consultListener);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof QuickAskHolder) {
            ((QuickAskHolder) holder).onBindView(quickAsks);
            ((TextView) holder.itemView.findViewById(R.id.tv_order_num)).setText(String.valueOf(ordersNum));
            // The link shows only while consults are cut short. With 5 consults and not all shown,
            // 5 > 3 makes it visible. After showAllConsults() it is gone.
            holder.itemView.findViewById(R.id.tv_consult_more)
                    .setVisibility(!showAllConsults && consults.size() > LATEST_CONSULTS ? View.VISIBLE : View.GONE);
        } else if (holder instanceof PatientConsultHolder) {
            ((PatientConsultHolder) holder).onBindView(consults.get(position - 2));
        } else {
            // Any holder that is neither a quick-ask nor a consult holder is the banner row at
            // position 0.
            bindBanners((LinearLayout) holder.itemView.findViewById(R.id.box_banners));
        }
    }

    private void bindBanners(LinearLayout box) {
        // The old banner views are removed first, so rebinding the row does not pile up
        // duplicates.
        box.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final NewsListEntity banner : banners) {
            View item = inflater.inflate(R.layout.item_home_banner_image, box, false);
            ((CustomImageView) item.findViewById(R.id.iv_banner)).loadImageFromURL(banner.getImgurl(), R.drawable.bg_dfdfdf);
            ((TextView) item.findViewById(R.id.tv_banner_title)).setText(banner.getTitle());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bannerListener.onBannerClick(banner);
                }
            });
            box.addView(item);
        }
        // With no banners, the whole strip is hidden instead of leaving an empty box.
        box.setVisibility(banners.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
