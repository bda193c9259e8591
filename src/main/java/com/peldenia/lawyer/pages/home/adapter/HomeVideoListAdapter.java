/*
 * Feeds a RecyclerView with HealthyEntity rows, picking one of three item layouts from each
 * entity's item type and binding text, badges, covers and status icons into the matching holder.
 * Data enters through setData or addData into one owned list, and every bind reads that list by
 * position, so list changes and notify calls must stay in step. Cover sizes are computed once in
 * the constructor and reused for every Fresco request. Each bound row gets a fresh click listener
 * that reports the bind-time position and entity to the caller's callback.
 */
package com.peldenia.lawyer.pages.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.android.library.fresco.ResizeOptionsUtils;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.entities.healthy.HealthyEntity;
import com.peldenia.lawyer.utils.DensityUtil;
import com.peldenia.lawyer.widgets.MaskView;
import com.peldenia.lawyer.widgets.VolumeAnimalView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows HealthyEntity items in three layouts chosen by each entity's own item type: normal,
 * big and small. Normal and small items share the NorHoder binding.
 */
public class HomeVideoListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0x02;

    /**
     * The activity passed to the constructor; every row is inflated with it.
     */
    private Context context;
    /**
     * Created empty in the constructor and only cleared or appended to afterwards, so getData
     * always returns this same live instance; edits made through it show only after a notify call.
     */
    private List<HealthyEntity> list;
    /**
     * May be null; ItemClickListener then ignores clicks.
     */
    private OnItemClickListener onItemClickListener;
    private float whRate = 1.0f;
    /**
     * Pixel size for big covers, fixed at construction from the window width at that moment.
     */
    private int bigImgWidth;
    private int bigImgHeight;
    private int smallImgWidth;
    private int smallImgHeight;

    public HomeVideoListAdapter(Activity context, OnItemClickListener onItemClickListener) {
        super();
        this.context = context;
        this.onItemClickListener = onItemClickListener;
        list = new ArrayList<>();
        // Must run here because every bind reads the four image sizes it sets, and it needs an
        // Activity to read the window width.
        initImgSize(context);
    }


    /**
     * Replaces the contents in place: clearing and then appending means a null argument leaves the
     * adapter empty, and addData's full notify covers both steps.
     */
    public void setData(List<HealthyEntity> list) {
        this.list.clear();
        addData(list);
    }

    /**
     * Always calls notifyDataSetChanged, even when the argument is null and nothing was added; the
     * full refresh rebinds every visible row rather than announcing an inserted range.
     */
    public void addData(List<HealthyEntity> list) {
        if (list != null) {
            this.list.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<HealthyEntity> getData() {
        return list;
    }

    @Override
    public int getItemViewType(int position) {
        // Throws if position is outside the list, so the list must never change without a matching
        // notify call.
        HealthyEntity entity = list.get(position);
        // Called on each lookup right before getItemType is read, so whatever it updates on the
        // entity is in place before the type is returned.
        entity.notifyItemType();
        return entity.getItemType();
    }

    @Override
    public int getItemCount() {
        return list.size() ;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each case inflates with attachToRoot false so the RecyclerView attaches the row itself;
        // a type outside the three known ones falls back to the normal layout.
        switch (viewType) {
            case HealthyEntity.TYPE_NORMAL:
                holder = new NorHoder(LayoutInflater.from(context).inflate(R.layout.item_healthy_nor, parent, false));
                break;
            case HealthyEntity.TYPE_BIG:
                holder = new BigHoder(LayoutInflater.from(context).inflate(R.layout.item_healthy_big, parent, false));
                break;
            // TYPE_SMALL reuses NorHoder with its own layout, so item_healthy_small must contain
            // every id that NorHoder looks up.
            case HealthyEntity.TYPE_SMALL:
                holder = new NorHoder(LayoutInflater.from(context).inflate(R.layout.item_healthy_small, parent, false));
                break;
            default:
                holder = new NorHoder(LayoutInflater.from(context).inflate(R.layout.item_healthy_nor, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the type from the entity again instead of from the holder, so the casts in showNor
        // and showBig rely on the entity still reporting the type the holder was created for.
        int itemViewType = getItemViewType(position);
        HealthyEntity item = list.get(position);
        switch (itemViewType) {
            case HealthyEntity.TYPE_NORMAL:
            case HealthyEntity.TYPE_SMALL:
                showNor(holder, item, position);
                break;
            case HealthyEntity.TYPE_BIG:
                showBig(holder, item, position);
                break;
        }
    }

    private void initImgSize(Activity context) {
        // Expects whole numbers in the form width:height; a missing colon, a non-numeric part or a
        // zero width part throws here, during construction.
        String bigImgRation = context.getResources().getString(R.string.health_list_big_img_ratio);
        String[] rationStr = bigImgRation.split(":");
        bigImgWidth = DensityUtil.getWindowWidth(context);
        // Multiplies before dividing to keep integer precision: with a 1080 px window and a ratio
        // of 16:9, height is 1080*9/16 = 9720/16 = 607 after truncation.
        bigImgHeight = bigImgWidth * Integer.parseInt(rationStr[1]) / Integer.parseInt(rationStr[0]);
        Resources resources = context.getResources();
        // Small sizes come straight from dimension resources, already converted to whole pixels.
        smallImgWidth = resources.getDimensionPixelSize(R.dimen.health_list_small_img_width);
        smallImgHeight = resources.getDimensionPixelSize(R.dimen.health_list_small_img_height);
    }

    private void showNor(RecyclerView.ViewHolder holder, HealthyEntity item, int position) {
        // Only TYPE_NORMAL and TYPE_SMALL are routed here, and onCreateViewHolder builds a
        // NorHoder for both.
        final NorHoder norHoder = (NorHoder) holder;
        //新标志
        norHoder.tv_new.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
        // The spacer follows the badge so it takes no room when the badge is gone.
        norHoder.v_new_space.setVisibility(item.isNew()?View.VISIBLE : View.GONE);
        //描述
        norHoder.tv_des.setText(item.getDescribe());
        //标签文让，点击量与收费动态显示
        String categoryname = item.getCategoryname();
        // Reset to visible on every bind because holders are recycled; the two checks below may
        // hide it again, so the divider shows only when category name and watch count are both
        // non-empty.
        norHoder.v_div.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(categoryname)) {
            norHoder.tv_group_name.setVisibility(View.GONE);
            norHoder.v_div.setVisibility(View.GONE);
        } else {
            norHoder.tv_group_name.setVisibility(View.VISIBLE);
            norHoder.tv_group_name.setText(categoryname);
        }
        String watchnum = item.getWatchnum();
        if (TextUtils.isEmpty(watchnum)) {
            norHoder.tv_watch_num.setVisibility(View.GONE);
            norHoder.v_div.setVisibility(View.GONE);
        } else {
            norHoder.tv_watch_num.setVisibility(View.VISIBLE);
            norHoder.tv_watch_num.setText(watchnum);
        }
        // Free items clear the text but leave the view in place; paid items show the price after a
        // currency sign, so a price of 30 becomes "¥ 30".
        if (item.isFree()) {
            norHoder.tv_price.setText("");
        } else {
            norHoder.tv_price.setText("¥ " + item.getPrice());
        }
        //封面
        if (TextUtils.isEmpty(item.getCoverimgurl())) {
            // No URL hides the cover outright instead of showing a placeholder.
            norHoder.iv_cover_image.setVisibility(View.GONE);
        } else {
            // Normal and small rows alike request the cover at the small-image pixel size, with
            // the same resize options passed for both loader arguments.
            FrescoImageLoader.displayImagePublic(norHoder.iv_cover_image, item.getCoverimgurl(),
                    ResizeOptionsUtils.createWithPX(smallImgWidth, smallImgHeight),
                    ResizeOptionsUtils.createWithPX(smallImgWidth, smallImgHeight));
            // Set visible again because a recycled holder may have been hidden by an earlier item
            // without a URL.
            norHoder.iv_cover_image.setVisibility(View.VISIBLE);
        }
        //是否视频
        if (item.isVideo()) {
            norHoder.iv_healthy_video.setVisibility(View.VISIBLE);
        } else {
            norHoder.iv_healthy_video.setVisibility(View.GONE);
        }
        //监听
        holder.itemView.setOnClickListener(new ItemClickListener(item, position, onItemClickListener));
    }

    /**
     * Binds a TYPE_BIG item. Unlike showNor, there is no spacer beside the new badge, and the cover
     * is always requested at the full window width.
     */
    private void showBig(RecyclerView.ViewHolder holder, HealthyEntity item, int position) {
        // Only TYPE_BIG reaches here, and onCreateViewHolder always pairs it with a BigHoder.
        final BigHoder bigHoder = (BigHoder) holder;
        bigHoder.tv_new.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);
        //描述
        bigHoder.tv_des.setText(item.getDescribe());
        //标签文让，点击量与收费动态显示
        String categoryname = item.getCategoryname();
        // Same divider rule as showNor: shown only when category name and watch count are both
        // present.
        bigHoder.v_div.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(categoryname)) {
            bigHoder.tv_group_name.setVisibility(View.GONE);
            bigHoder.v_div.setVisibility(View.GONE);
        } else {
            bigHoder.tv_group_name.setVisibility(View.VISIBLE);
            bigHoder.tv_group_name.setText(categoryname);
        }
        String watchnum = item.getWatchnum();
        if (TextUtils.isEmpty(watchnum)) {
            bigHoder.tv_watch_num.setVisibility(View.GONE);
            bigHoder.v_div.setVisibility(View.GONE);
        } else {
            bigHoder.tv_watch_num.setVisibility(View.VISIBLE);
            bigHoder.tv_watch_num.setText(watchnum);
        }
        if (item.isFree()) {
            bigHoder.tv_price.setText("");
        } else {
            bigHoder.tv_price.setText("¥ " + item.getPrice());
        }
        //封面
        FrescoImageLoader.displayImagePublic(bigHoder.iv_cover_image, item.getCoverimgurl(),
                ResizeOptionsUtils.createWithPX(bigImgWidth, bigImgHeight),
                ResizeOptionsUtils.createWithPX(bigImgWidth, bigImgHeight));
        //类型
        if (item.isLive()) {
            // Live sub-states are checked in the order living, ended, look-back, not started; the
            // first true one picks the icon, the text and its colour.
            bigHoder.iv_status.setVisibility(View.VISIBLE);
            bigHoder.tv_status.setVisibility(View.VISIBLE);
            if (item.isLiving()) {
                bigHoder.iv_status.setImageResource(R.drawable.ic_healthy_live);
                bigHoder.tv_status.setText("直播中...");
                bigHoder.tv_status.setTextColor(Color.parseColor("#00A560"));
            } else if (item.isLiveEnd()) {
                bigHoder.iv_status.setImageResource(R.drawable.ic_healthy_end);
                bigHoder.tv_status.setText("已结束");
                bigHoder.tv_status.setTextColor(Color.parseColor("#ACACAC"));
            } else if (item.isLiveLookBack()) {
                bigHoder.iv_status.setImageResource(R.drawable.ic_healthy_look_back);
                bigHoder.tv_status.setText("回顾");
                bigHoder.tv_status.setTextColor(Color.parseColor("#ACACAC"));
            } else if (item.isLiveNotStart()) {
                bigHoder.iv_status.setImageResource(R.drawable.ic_healthy_not_start);
                bigHoder.tv_status.setText("预告");
                bigHoder.tv_status.setTextColor(Color.parseColor("#00A560"));
            }
        } else if (item.isVideo()) {
            // Video items show the video icon with no status text.
            bigHoder.iv_status.setVisibility(View.VISIBLE);
            // The text is cleared rather than hidden, so a recycled holder does not keep an
            // earlier live status label.
            bigHoder.tv_status.setVisibility(View.VISIBLE);
            bigHoder.iv_status.setImageResource(R.drawable.ic_healthy_video);
            bigHoder.tv_status.setText("");
        } else if (item.isMsg()) {
            // Message items hide both status views; an item that is none of live, video or message
            // leaves them as the previous bind set them.
            bigHoder.iv_status.setVisibility(View.GONE);
            bigHoder.tv_status.setVisibility(View.GONE);
        }
        // A new listener is made on each bind and captures this position; if rows move without
        // being rebound, clicks still report the captured position.
        holder.itemView.setOnClickListener(new ItemClickListener(item, position, onItemClickListener));
    }

    private void onBindItemViewHolder(ItemHolder holder, int position) {
        HealthyEntity entity = list.get(position);
    }

    private void setBackground(View ivPlay, SimpleDraweeView image, String type, String status) {
        boolean showPlayIcon = "2".equals(type) || "12".equals(status);
        if (showPlayIcon) {
            ivPlay.setVisibility(View.VISIBLE);
            image.getHierarchy().setPlaceholderImage(R.drawable.bg_dfdfdf);
        } else {
            ivPlay.setVisibility(View.GONE);
            image.getHierarchy().setPlaceholderImage(R.drawable.ic_live_video_bg);
        }
    }

    private void setLabel(TextView label, ImageView tip, ImageView imageView, VolumeAnimalView animalView, View boxLabel, String type, String status) {
        String text = "";
        boolean showLabel = false;
        boolean showAnim = false;
        int drawableId = -1;
        int tipDrawableId = -1;
        int bgRes = -1;
        if ("1".equals(type)) {
            if ("11".equals(status) || "10".equals(status)) {//预告
                showLabel = true;
                text = "预告";
                drawableId = R.drawable.ic_live_trailer;
                bgRes = R.drawable.bg_live_label_blue;
                tipDrawableId = R.drawable.ic_triangle_blue;
            } else if ("3".equals(status)) {//直播中
                showLabel = true;
                text = "直播中";
                bgRes = R.drawable.bg_live_label_red;
                tipDrawableId = R.drawable.ic_triangle_red;
                showAnim = true;
            } else if ("12".equals(status)) {//回顾
                showLabel = true;
                text = "回顾";
                drawableId = R.drawable.ic_live_review;
                bgRes = R.drawable.bg_live_label_gray;
                tipDrawableId = R.drawable.ic_triangle_gray;
            } else if ("4".equals(status)) {//已结束
                showLabel = true;
                text = "已结束";
                drawableId = R.drawable.ic_live_finish;
                bgRes = R.drawable.bg_live_label_gray;
                tipDrawableId = R.drawable.ic_triangle_gray;
            }
        }
        if (showAnim) {
            animalView.setVisibility(View.VISIBLE);
            animalView.setPlayable(true);
        } else {
            animalView.setVisibility(View.GONE);
            animalView.setPlayable(false);
        }
        if (bgRes == -1) {
            boxLabel.setBackgroundResource(0);
        } else {
            boxLabel.setBackgroundResource(bgRes);
        }
        boxLabel.setVisibility(showLabel ? View.VISIBLE : View.GONE);
        if (drawableId == -1) {
            imageView.setVisibility(View.GONE);
            imageView.setImageDrawable(null);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(drawableId);
        }
        if (tipDrawableId == -1) {
            tip.setVisibility(View.GONE);
            tip.setImageDrawable(null);
        } else {
            tip.setVisibility(View.VISIBLE);
            tip.setImageResource(tipDrawableId);
        }
        label.setText(text);
    }

    private String replaceNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * Rebinds one row, which rereads its entity from the list and attaches a fresh click listener
     * carrying the current position; position must lie within the list.
     */
    public void refreshItem(int position) {
        notifyItemChanged(position);
    }


    static class ItemHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView image;
        TextView tvTitle;
        TextView tvName;
        TextView tvWatchNum;
        TextView tvDept;
        TextView tvLabel;
        ImageView ivLabel;
        ImageView ivLabelTip;
        VolumeAnimalView ivAnim;
        View boxLabel;
        ImageView ivPlay;

        public ItemHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.iv_bg);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvWatchNum = (TextView) itemView.findViewById(R.id.tv_watch_num);
            tvDept = (TextView) itemView.findViewById(R.id.tv_dept);
            tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
            ivLabel = (ImageView) itemView.findViewById(R.id.iv_label);
            ivAnim = (VolumeAnimalView) itemView.findViewById(R.id.iv_anim);
            boxLabel = itemView.findViewById(R.id.box_label);
            ivLabelTip = (ImageView) itemView.findViewById(R.id.iv_label_tip);
            ivPlay = (ImageView) itemView.findViewById(R.id.iv_play);
        }
    }

    /**
     * Holder for item_healthy_big, used for TYPE_BIG.
     */
    static class BigHoder extends RecyclerView.ViewHolder {
        //大图状态
        private final ImageView iv_status;
        private final TextView tv_status;//预告(#00A560)、直播（#00A560）、回顾(#ACACAC)、结束（#ACACAC）
        //封面图片
        private SimpleDraweeView iv_cover_image;//封面图片
        //蒙板
        private final MaskView v_masking;
        //描述
        private final TextView tv_des;
        //分割线
        private final View v_div;
        //标签内容
        private final TextView tv_group_name;
        private final TextView tv_watch_num;
        private final TextView tv_price;
        private final TextView tv_new;


        /**
         * Looks up each child once so binds avoid repeated searches; an id missing from
         * item_healthy_big leaves its field null, and the first bind that touches it fails.
         */
        public BigHoder(View itemView) {
            super(itemView);
            iv_cover_image = (SimpleDraweeView) itemView.findViewById(R.id.iv_cover_image);
            v_masking = (MaskView) itemView.findViewById(R.id.v_masking);
            iv_status = (ImageView) itemView.findViewById(R.id.iv_status);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_des = (TextView) itemView.findViewById(R.id.tv_des);
            v_div = itemView.findViewById(R.id.v_div);
            tv_new = (TextView) itemView.findViewById(R.id.tv_new);
            tv_group_name = (TextView) itemView.findViewById(R.id.tv_group_name);
            tv_watch_num = (TextView) itemView.findViewById(R.id.tv_watch_num);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Holds the views showNor binds; unlike BigHoder it has the new-badge spacer and the video
     * mark but no status icon, status text or mask.
     */
    static class NorHoder extends RecyclerView.ViewHolder {
        private final View v_new_space;
        //视频标志
        private ImageView iv_healthy_video;
        //封面图片
        private SimpleDraweeView iv_cover_image;//封面图片
        //描述
        private final TextView tv_des;
        //分割线
        private final View v_div;
        //标签内容
        private final TextView tv_new;
        private final TextView tv_group_name;
        private final TextView tv_watch_num;
        private final TextView tv_price;


        /**
         * Both item_healthy_nor and item_healthy_small pass through here, so each lookup must
         * succeed in either layout.
         */
        public NorHoder(View itemView) {
            super(itemView);
            iv_cover_image = (SimpleDraweeView) itemView.findViewById(R.id.iv_cover_image);
            iv_healthy_video = (ImageView) itemView.findViewById(R.id.iv_healthy_video);
            tv_des = (TextView) itemView.findViewById(R.id.tv_des);
            tv_new = (TextView) itemView.findViewById(R.id.tv_new);
            v_new_space = itemView.findViewById(R.id.v_new_space);
            v_div = itemView.findViewById(R.id.v_div);
            tv_group_name = (TextView) itemView.findViewById(R.id.tv_group_name);
            tv_watch_num = (TextView) itemView.findViewById(R.id.tv_watch_num);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        }
    }

    /**
     * Supplied to the constructor; receives the position captured when the row was bound, together
     * with that row's entity.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, HealthyEntity entity);
    }

    /**
     * Ties one click to one row's data: the entity and position are fixed at bind time and passed
     * unchanged on every click.
     */
    private static class ItemClickListener implements View.OnClickListener {

        private HealthyEntity entity;
        private OnItemClickListener listener;
        private int position;

        public ItemClickListener(HealthyEntity entity, int position, OnItemClickListener listener) {
            this.entity = entity;
            this.position = position;
            this.listener = listener;
        }

        @Override
        public void onClick(View view) {
            // With a null listener nothing happens.
            if (listener != null) {
                listener.onItemClick(position, entity);
            }
        }
    }
}
