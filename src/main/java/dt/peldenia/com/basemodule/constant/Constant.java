/*
 * Holds app-wide string constants (server base address, error codes, preference keys, service type
 * keys and order status labels and codes) plus getTypeString, which maps a service type key to a
 * display label. Matching uses plain string equality, so keys are case sensitive.
 */
package dt.peldenia.com.basemodule.constant;

import android.content.Context;
import android.text.TextUtils;

import dt.peldenia.com.basemodule.R;

public class Constant {

    /**
     * As a compile-time constant, branches tested on it can be dropped by the compiler when it is
     * false.
     */
    public final static boolean DEBUG = true;

    /**
     * It ends in a slash, so a path appended to it should not begin with one.
     */
    public final static String URL = "http://192.168.0.203:8080/bussiness-main/";


    //http异常状态码
    public final static String FAIL_10022  ="10022";
    public final static String FAIL_10007="10007";
    public final static String FAIL_99999="99999";

    /**
     * Preference keys for the stored phone and token.
     */
    public final static String SP_PHONE="sp_phone";
    public final static String SP_TOKEN="sp_token";


    public final static String PARAM_APP_SHARE = "app_share";

    /**
     * 服务类型
     */
    public final static String SERVICE_ONLINECLINIC ="onlineclinic";//在线门诊
    public final static String SERVICE_SPECIALTY = "specialty";
    public final static String SERVICE_GUIDANCE = "guidance";
    public final static String SERVICE_FOLLOWUP_NOPACKAGE = "followupnopackage";
    public final static String SERVICE_FOLLOWUP = "followup";
    public final static String SERVICE_TEAM = "teamservice";
    public final static String SERVICE_FREE = "freeservice";
    public final static String SERVICE_SOGOU = "sogou";
    public final static String SERVICE_RLPHONE = "rlphone";
    public final static String SERVICE_EXPERT = "expert";
    public final static String SERVICE_CONSULTATION = "consultation";//名医会诊
    public final static String SERVICE_CONSULTATION_GROUP = "consultationgroup";//名医会诊
    public final static String SERVICE_ENTRUST = "consultationentrust";//名医会诊
    public final static String SERVICE_OTHER = "other";
    public final static String SERVICE_PHONE = "phone";//电话咨询
    public final static String SERVICE_RESERVATI_ONCALL = "reservationCall";//预约电话
    public final static String SERVICE_VISIT = "visit";
    public final static String SERVICE_VIDEO = "video";
    public final static String SERVICE_LIVE = "live";
    public final static String SERVICE_LLYVIDEO = "llyvideo";
    public final static String SERVICE_ONCALL = "oncall";
    public final static String SERVICE_REGISTER = "register";//预约挂号
    public final static String SERVICE_PREPAID = "prepaidpayment";//住院缴费
    public final static String SERVICE_RECIPE = "recipe";//医嘱缴费



    /**
     * 订单状态
     */
        public static  String ORDER_STATUS0 ="未付款";
    public static  String ORDER_STATUS1 ="已付款";
    public static  String ORDER_STATUS2 ="确认";
    public static  String ORDER_STATUS4 ="完成";
    public static  String ORDER_STATUS6 ="评价完成";
    public static  String ORDER_STATUS8 ="退款";
    public static  String ORDER_STATUS16 ="取消";
    public static  String ORDER_STATUS32 ="支付中";
    public static  String ORDER_STATUS64 ="系统退单";

    //判断订单状态
    public static String ORDER_STATUS_INIT = "0";
    public static String ORDER_STATUS_PAIED = "1";
    public static String ORDER_STATUS_CONFIRM = "2";
    public static String ORDER_STATUS_COMPLETE = "4";
    public static String ORDER_STATUS_COMMENT = "6";
    public static String ORDER_STATUS_REBAT = "8";
    public static String ORDER_STATUS_CANCEL = "16";
    public static String ORDER_STATUS_PAYING = "32";
    public static String ORDER_STATUS_SYSTEM_CANCEL = "64";
    public static String ORDER_STATUS_REBATED = "128";


    /**
     * Returns "" for a null, empty or unknown type; otherwise the first matching branch wins.
     * Several keys share a label: "freeservice" and "sogou" both give 免费义诊, and "rlphone" and
     * "oncall" both give 实时电话.
     */
    public static String getTypeString(Context context, String type) {
        String serviceType = "";
        if (TextUtils.isEmpty(type)) {
            serviceType = "";
        } else if (Constant.SERVICE_SPECIALTY.equals(type)) {
            // Three labels come from string resources and so follow the device locale, while the
            // rest are fixed Chinese text.
            serviceType = context.getString(R.string.Reservation);
        } else if (Constant.SERVICE_VIDEO.equals(type)) {
            serviceType = "视频咨询";
        } else if (Constant.SERVICE_PHONE.equals(type)) {
            serviceType = "电话咨询";
        } else if (Constant.SERVICE_GUIDANCE.equals(type)) {
            serviceType = context.getString(R.string.OnlineR);
        } else if (Constant.SERVICE_FOLLOWUP_NOPACKAGE.equals(type)) {
            serviceType = "律师回访";
        } else if (Constant.SERVICE_FOLLOWUP.equals(type)) {
            serviceType = "律师随访";
        } else if (Constant.SERVICE_TEAM.equals(type)) {
            serviceType = "团队咨询";
        } else if (Constant.SERVICE_FREE.equals(type)) {
            serviceType = "免费义诊";
        } else if (Constant.SERVICE_SOGOU.equals(type)) {
            serviceType = "免费义诊";
        } else if (Constant.SERVICE_LIVE.equals(type)) {
            serviceType = "课堂直播";
        } else if (Constant.SERVICE_LLYVIDEO.equals(type)) {
            serviceType = "课堂视频";
        } else if (Constant.SERVICE_RLPHONE.equals(type)) {
            serviceType = "实时电话";
        } else if (Constant.SERVICE_ONCALL.equals(type)) {
            serviceType = "实时电话";
        } else if (Constant.SERVICE_RESERVATI_ONCALL.equals(type)) {
            serviceType = "预约电话";
        } else if (Constant.SERVICE_REGISTER.equals(type)) {
            serviceType = "预约挂号";
        }else if (Constant.SERVICE_PREPAID.equals(type)) {
            serviceType = "住院缴费";
        }else if (Constant.SERVICE_RECIPE.equals(type)) {
            serviceType = "医嘱缴费";
        } else if (Constant.SERVICE_ONLINECLINIC.equals(type)) {
            serviceType = "在线门诊";
        } else if (Constant.SERVICE_CONSULTATION_GROUP.equals(type)||Constant.SERVICE_ENTRUST.equals(type)
                ||Constant.SERVICE_CONSULTATION.equals(type)) {
            serviceType = "名医会诊";
        }else if (Constant.SERVICE_EXPERT.equals(type)) {
            serviceType = context.getString(R.string.Expert);
        } else if (Constant.SERVICE_ONCALL.equals(type)) {
            serviceType = "实时电话";
        } else if (Constant.SERVICE_RESERVATI_ONCALL.equals(type)) {
            serviceType = "预约电话";
        }
        return serviceType;
    }



}
