/*
 * Binds one recent patient conversation row: avatar, name, service-type label, time, a preview
 * line and a red unread dot. onBindView takes a PatientMessageItemEntity and passes it to helpers
 * that branch on its catalog code. setType picks the label, getMessage builds the preview (some
 * codes read the last message held by IMMessageManager), and isMessageUnread decides the dot
 * (phone codes read a stored preference instead of a count). A click on the row hands the bound
 * entity to the OnItemClickListener given to the constructor.
 */
package com.peldenia.lawyer.pages.home.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.leley.imkit.IMKitUtils;
import com.llylibrary.im.IMMessageManager;
import com.llylibrary.im.entity.MessageEntity;
import com.llylibrary.im.entity.SessionEntity;
import com.llylibrary.im.utils.GsonUtil;
import com.peldenia.lawyer.R;
import com.peldenia.lawyer.entities.visit.PatientMessageItemEntity;
import com.peldenia.lawyer.widgets.BadgeView;
import com.peldenia.lawyer.widgets.CustomImageView;
import com.peldenia.utils.DateUtils;

import dt.peldenia.com.basemodule.util.PrefUtils;

import java.util.Map;

/**
 * 最近患者会话
 */
public class PatientConsultHolder extends RecyclerView.ViewHolder {

  private CustomImageView avatar;
  private TextView tvName;
  private TextView tvDesc;
  private TextView tvType;
  private TextView tvTime;
  private TextView tvMsg;
  private BadgeView badgeView;
  /**
   * Callback passed in by the creator; when it is null, row clicks do nothing.
   */
  private OnItemClickListener onItemClickListener;

  public PatientConsultHolder(View itemView, OnItemClickListener l) {
    super(itemView);
    avatar = itemView.findViewById(R.id.iv_avatar);
    tvName = itemView.findViewById(R.id.tv_name);
    tvDesc = itemView.findViewById(R.id.tv_watch_num);
    tvType = itemView.findViewById(R.id.tv_type);
    tvTime = itemView.findViewById(R.id.tv_time);
    tvMsg = itemView.findViewById(R.id.tv_msg);
    onItemClickListener = l;

    // The badge is attached to the avatar and drawn as an 8x8 dot in its top-right corner; it is
    // shown or hidden on each bind and carries no number.
    badgeView = new BadgeView(itemView.getContext(), avatar);
    badgeView.setBackgroundResource(R.drawable.badge_bg);
    badgeView.setWidthHeight(8, 8);
    badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
    // 设置未读边距
    badgeView.setBadgeMargin(0, 0);
    badgeView.setTypeface(null, Typeface.NORMAL);
  }

  /**
   * A null entity clears every field, removes the click listener and hides the dot, so a recycled
   * row keeps nothing from the entity it showed before.
   */
  public void onBindView(PatientMessageItemEntity entity) {
    if (null == entity) {
      itemView.setOnClickListener(null);
      avatar.loadImageFromURL("", R.drawable.icon_photo_defualt);
      tvName.setText("");
      tvDesc.setText("");
      tvType.setText("");
      tvTime.setText("");
      tvMsg.setText("");
      badgeView.hide();
    } else {
      String timeStr;
      // A sort tag of 0 means there is no time, so the time text is empty rather than a formatted
      // zero timestamp.
      if (entity.getSorttag() == 0L) {
        timeStr = "";
      } else {
        timeStr = DateUtils.formatTime(entity.getSorttag());
      }
      String desc = formatDesc(entity.getPatientsex(), entity.getPatientage());
      avatar.loadImageFromURL(entity.getPatientphoto(), R.drawable.default_user_portrait);
      tvName.setText(formatName(entity.getPatientname()));
      tvDesc.setText(desc);
      tvDesc.setVisibility(View.GONE);
      tvTime.setText(timeStr);
      setType(tvType, entity.getCatalogcode());
      tvMsg.setText(getMessage(entity));
      // A new listener is built on each bind so that a click reports the entity bound now, not one
      // from an earlier position of this reused holder.
      itemView.setOnClickListener(new OnItemActionListener(entity, onItemClickListener));
      boolean unRead = isMessageUnread(itemView.getContext(), entity);
      if (unRead){
        badgeView.show();
      }else{
        badgeView.hide();
      }
    }
  }

  /**
   * Example: sex "男" and age "30" give "(男 30岁)"; only age "30" gives "(30岁)"; only sex gives "(男
   * )" with its trailing space; both empty give "".
   */
  private String formatDesc(String sex, String age) {
    return (TextUtils.isEmpty(sex) && TextUtils.isEmpty(age))
        ? ""
        : "(" + (TextUtils.isEmpty(sex) ? "" : sex + " ") + (TextUtils.isEmpty(age) ? "" : age + "岁") + ")";
  }


  /**
   * Chat-type codes, a null code and any unknown code use the server's unread count being above 0;
   * consultation codes also treat status "1" as unread; phone codes ignore counts entirely.
   */
  private boolean isMessageUnread(Context context, PatientMessageItemEntity entity ){
    if (entity == null){
      return false;
    }
    boolean isUnRead = false;
    String catalogCode = entity.getCatalogcode();
    if (catalogCode == null){
      isUnRead = entity.getUnreadNumber() > 0;
      return isUnRead;
    }
    switch (catalogCode) {
      //图文的红点显示规则--接口返回的未读数是否大于0
      case "specialty":
      case "guidance":
      case "freeservice":
      case "teamservice":
      case "sogou":
      case "onlineclinic":
      case "followup":
      case "followupnopackage":
        isUnRead = entity.getUnreadNumber() > 0;
        break;
      case "consultation":
      case "consultationgroup":
      case "consultationentrust":
        // Example: status "1" with an unread number of 0 still shows the dot.
        isUnRead = "1".equals(entity.getStatus()) || entity.getUnreadNumber() > 0;
        break;
      case "rlphone":
      case "oncall":
      case "reservationCall":

        // The key joins service detail id and patient id, e.g. "hide_msg_12_34"; with no stored
        // value it defaults to false, so the dot shows until true is stored for that pair.
        boolean isHide = PrefUtils.getBoolean(context, "hide_msg_" + entity.getServicedetailid() + "_" + entity.getPatientid(), false);
        isUnRead = !isHide;
        break;
      case "video":
      default:
        isUnRead = entity.getUnreadNumber() > 0;
        break;
    }

    return isUnRead;
  }

  /**
   * Names longer than four characters keep the first four plus "...", e.g. "ABCDEF" becomes
   * "ABCD..."; null or short names pass through unchanged.
   */
  private String formatName(String name) {
    if (!TextUtils.isEmpty(name) && name.length() > 4) {
      return name.subSequence(0, 4) + "...";
    }
    return name;
  }

  /**
   * Builds the preview line; it stays "" when the entity or its catalog code is null and for
   * "video" or unknown codes.
   */
  private String getMessage(PatientMessageItemEntity entity) {
    String message = "";
    if (null != entity && null != entity.getCatalogcode()) {
      String catalogcode = entity.getCatalogcode();
      switch (catalogcode) {
        case "specialty":     // 预约服务
        case "guidance":      // 在线咨询
        case "freeservice":   // 义诊
        case "teamservice":   // 团队服务
        case "sogou":         // 义诊
        case "onlineclinic":  // 在线门诊
          message = entity.getLastChatInfo();
          // The image placeholder is replaced with a prescription notice only when the stored last
          // message of session "agentid&servicedetailid" has a JSON payload whose "ro" value is
          // "recipe"; otherwise the placeholder stays.
          if (message.equals("[ 图片 ]")) {                //处方消息按照图文展示
            String sessionid = entity.getAgentid() + "&" + entity.getServicedetailid();
            SessionEntity sessionEntity = IMMessageManager.getInstance().obtainSessionMessage(sessionid);
            MessageEntity recipeMsgEntity = sessionEntity.getMessage();
            if (recipeMsgEntity != null && recipeMsgEntity.getPayLoad() != null) {
              String data = recipeMsgEntity.getPayLoad();
              Map maps = GsonUtil.jsonToMap(data);
              if (maps != null && maps.get("ro") != null && maps.get("ro").toString().equals("recipe")) {
                message = "处方已开出,请点击查看";
              }
            }
          } else if (message.equals("[ 处方 ]")) {
            message = "[ 视频通话 ]";
          }
          break;
        case "followup":           // 随访
        case "followupnopackage":  // 回访
          message = entity.getLastChatInfo();
          if (message.equals("[ 处方 ]")) {
            message = "[ 视频通话 ]";
          }
          break;
        case "consultation":          // 会诊
        case "consultationgroup":     // 会诊
        case "consultationentrust":   // 会诊
          // Consultation previews come from the group session rather than the entity, as
          // "sender:text"; message types starting with "503" pass the overview through
          // IMKitUtils.getSplitMessage2 first, and with no last message the entity's prompt is
          // used.
          SessionEntity sessionEntity = IMMessageManager.getInstance().obtainSessionMessage(IMKitUtils.getSessionId(entity.getGroupid()), true);
          MessageEntity lastMessageEntity = sessionEntity.getMessage();
          if (lastMessageEntity != null) {
            String msgType = String.valueOf(lastMessageEntity.getMsgType());
            if (msgType.startsWith("503")) {
              message = String.format("%s:%s",
                  sessionEntity.getLastSendUserName(),
                  IMKitUtils.getSplitMessage2(String.valueOf(sessionEntity.getLastMessageOverview())));
            } else {
              message = String.format("%s:%s", sessionEntity.getLastSendUserName(), sessionEntity.getLastMessageOverview());
            }
          } else {
            message = entity.getPrompt();
          }
          break;
        case "rlphone":    // 电话
        case "oncall":     // 电话
          // The talk time and reservation time are inserted exactly as the entity gives them, with
          // no formatting here.
          message = String.format("通话时长：%s", entity.getTalktime());
          break;
        case "reservationCall":     // 预约电话
          message = String.format("预约时间：%s", entity.getReservationtime());
          break;
        case "video":                      // 视频通话
        default:
          break;
      }
    }
    return message;
  }


  /**
   * Maps the catalog code to a short label; a null view does nothing, and an empty code or one
   * that reaches the default branch empties and hides the label view.
   */
  private void setType(TextView tvType, String category) {
    if (null == tvType) {
      return;
    }
    if (TextUtils.isEmpty(category)) {
      tvType.setText("");
      tvType.setVisibility(View.GONE);
    } else {
      String label = "";
      switch (category) {
        case "video":                          // 视频通话
          label = "视频";
          break;
        case "rlphone":                        // 电话
        case "oncall":
        case "reservationCall":
          label = "电话";
          break;
        case "guidance":                       // 在线咨询
          label = "在线咨询";
          break;
        case "sogou":                          // 义诊
        case "freeservice":
          label = "义诊";
          break;
        case "onlineclinic":                   // 在线门诊
          label = "在线门诊";
          break;
        case "consultation":                   // 会诊
        case "consultationgroup":
        case "consultationentrust":
          label = "会诊";
          break;
        case "specialty":                      // 预约服务
          label = "预约服务";
          break;
        case "teamservice":                    //团队服务
          label = "团队";
          break;
        case "followup":                       // 随访
          label = "随访";
          break;
        case "followupnopackage":              // 回访
          label = "回访";
          break;
        case "expert":                         // 专家解答
          label = "专家解答";
          break;
        default:
          break;
      }
      tvType.setText(label);
      tvType.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }
  }

  /**
   * Keeps the entity captured at bind time so the click callback receives that row's data
   * directly.
   */
  private class OnItemActionListener implements View.OnClickListener {

    private OnItemClickListener onItemClickListener;
    private PatientMessageItemEntity entity;

    public OnItemActionListener(PatientMessageItemEntity entity, OnItemClickListener l) {
      this.entity = entity;
      onItemClickListener = l;
    }

    @Override
    public void onClick(View v) {
      if (onItemClickListener != null) {
        onItemClickListener.onItemClick(entity);
      }
    }
  }

  /**
   * The entity passed here is never null, because rows bound to null get no click listener.
   */
  public interface OnItemClickListener {
    void onItemClick(PatientMessageItemEntity entity);
  }
}
