/*
 * Lists quick-ask orders: setData replaces the adapter's own list and refreshes the rows, and an
 * optional empty view is shown whenever that list has no items. Each row shows the question text,
 * patient name, a sex and age description and a formatted time. Tapping a row passes its
 * QuickAskEntity to the OnItemClickListener given at construction.
 */
package com.peldenia.lawyer.pages.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.leley.android.library.fresco.FrescoImageLoader;
import com.leley.android.library.fresco.ResizeOptionsUtils;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.entities.home.QuickAskEntity;
import com.peldenia.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 快速问诊列表
 */
public class QuickAskAdapter extends RecyclerView.Adapter<QuickAskAdapter.Holder> {

  private static final int duration = 800;
  private static final int repeatCount = 8;
  private static final int degree = 10;

  private OnItemClickListener onItemClickListener;
  private View emptyView;
  /**
   * Owned by the adapter and never replaced; setData copies into it, so later changes to the
   * caller's list do not reach the rows.
   */
  private List<QuickAskEntity> list;
  private Context context;

  public QuickAskAdapter(Context context, OnItemClickListener l) {
    this.context = context;
    this.list = new ArrayList<>();
    onItemClickListener = l;
  }

  /**
   * Visibility is applied at once, so an empty view set before any data is shown, because the list
   * starts empty.
   */
  public void setEmptyView(View view) {
    emptyView = view;
    updateEmptyView();
  }

  /**
   * A null argument just empties the list; notifyDataSetChanged redraws every row, then the empty
   * view is synced with the new size.
   */
  public void setData(List<QuickAskEntity> list) {
    this.list.clear();
    if (null != list) {
      this.list.addAll(list);
    }
    notifyDataSetChanged();
    updateEmptyView();
  }

  private void updateEmptyView() {
    if (emptyView != null) {
      emptyView.setVisibility(list.size() == 0 ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflated against the parent for layout params but not attached, since RecyclerView attaches
    // the row itself.
    Holder holder = new Holder(LayoutInflater.from(context).inflate(R.layout.item_home_quick_ask, parent, false));
    return holder;
  }

  @Override
  public void onBindViewHolder(Holder holder, int position) {
    QuickAskEntity entity = list.get(position);
    String desc = formatDesc(entity.getPatientSex(), entity.getPatientAge());
    // A fresh listener per bind ties the click to the entity at this position, because holders are
    // reused across positions.
    holder.itemView.setOnClickListener(new ActionClickListener(entity, onItemClickListener));
    holder.tvMsg.setText(entity.getQuestionDesc());
    holder.tvName.setText(entity.getPatientName());
    holder.tvDesc.setText(desc);
    holder.tvTime.setText(DateUtils.formatTime(entity.getTime()));
  }

  /**
   * Example: "女" and "25" give "(女 25岁)"; empty sex with "25" gives "(25岁)"; both empty give "".
   */
  private String formatDesc(String sex, String age) {
    return (TextUtils.isEmpty(sex) && TextUtils.isEmpty(age))
        ? ""
        : "(" + (TextUtils.isEmpty(sex) ? "" : sex + " ") + (TextUtils.isEmpty(age) ? "" : age + "岁") + ")";
  }

  private void setLabel(SimpleDraweeView tvActivityIcon, TextView tvLabel, QuickAskEntity entity) {
    String price = entity.getPriceStr();
    if (null == tvLabel) {
      return;
    }
    if (TextUtils.isEmpty(price)) {
      tvLabel.setText("");
      tvLabel.setVisibility(View.GONE);
    } else {
      tvLabel.setVisibility(View.VISIBLE);

      boolean isFree = isFree(entity.getPrice());
      if (isFree) {
        tvLabel.setBackgroundResource(R.drawable.bg_grab_order_free);
      } else {
        tvLabel.setBackgroundResource(R.drawable.bg_grab_order_unfree);
      }

      if (!TextUtils.isEmpty(entity.getActivityIcon())) {
        tvLabel.setBackgroundResource(R.drawable.bg_grab_order_activity);
        tvActivityIcon.setVisibility(View.VISIBLE);
        FrescoImageLoader.displayImagePublic(tvActivityIcon,
            entity.getActivityIcon(),
            ResizeOptionsUtils.createWithDP(tvActivityIcon.getContext(), 17, 19));
      } else {
        tvActivityIcon.setVisibility(View.GONE);
      }

      tvLabel.setText(price);
      if (!entity.isShaked()) {
        startShakeAnimation(tvLabel);
        entity.setShaked(true);
      }
    }
  }

  private boolean isFree(String price) {
    if (!TextUtils.isEmpty(price)) {
      try {
        Double amount = Double.valueOf(price);
        if (amount == 0) {
          return true;
        }
      } catch (NumberFormatException e) {

      }
    }
    return false;
  }

  private void startShakeAnimation(View view) {
    if (null != view) {
      RotateAnimation animation = new RotateAnimation(degree, -degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
      animation.setDuration(duration / 8);
      animation.setRepeatMode(Animation.REVERSE);
      animation.setRepeatCount(repeatCount);
      view.startAnimation(animation);
    }
  }

  private String encryptName(String name) {
    return TextUtils.isEmpty(name) ? "**" : name.charAt(0) + "**";
  }

  @Override
  public int getItemCount() {
    return list.size();
  }

  /**
   * Caches the row's views, looked up once when the row is inflated.
   */
  static class Holder extends RecyclerView.ViewHolder {
    private TextView tvMsg;
    private TextView tvName;
    private TextView tvDesc;
    private TextView tvTime;
    private TextView tvLabel;
    private SimpleDraweeView tvActivityIcon;
    private TextView tvTeamLabel;

    public Holder(View itemView) {
      super(itemView);
      tvMsg = (TextView) itemView.findViewById(R.id.tv_msg);
      tvName = (TextView) itemView.findViewById(R.id.tv_name);
      tvDesc = (TextView) itemView.findViewById(R.id.tv_watch_num);
      tvTime = (TextView) itemView.findViewById(R.id.tv_time);
      tvLabel = (TextView) itemView.findViewById(R.id.tv_label);
      tvActivityIcon = (SimpleDraweeView) itemView.findViewById(R.id.iv_activity_icon);
      tvTeamLabel = (TextView) itemView.findViewById(R.id.tv_team_type);
    }
  }

  /**
   * Static, so it holds no reference to the adapter; it keeps the entity and listener captured at
   * bind time and ignores clicks when the listener is null.
   */
  private static class ActionClickListener implements View.OnClickListener {

    private QuickAskEntity entity;
    private OnItemClickListener listener;

    public ActionClickListener(QuickAskEntity entity, OnItemClickListener listener) {
      this.entity = entity;
      this.listener = listener;
    }

    @Override
    public void onClick(View v) {
      if (null != listener) {
        listener.onItemClick(entity);
      }
    }
  }

  public interface OnItemClickListener {
    void onItemClick(QuickAskEntity entity);
  }

}
