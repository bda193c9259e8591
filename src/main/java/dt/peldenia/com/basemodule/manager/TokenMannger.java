/*
 * Supplies the HTTP layer with token, phone, user type, channel code, app id, client info and
 * version through ITokenMannger. Each setter writes to preferences and to an in-memory field; each
 * getter returns the field and reloads it from preferences only when it is null or empty, so
 * values survive restarts. getInstance keeps one shared object built with the first context passed
 * in.
 */
package dt.peldenia.com.basemodule.manager;

import android.content.Context;
import android.text.TextUtils;

import com.leley.app.utils.AppUtils;
import com.leley.http.ITokenMannger;

import dt.peldenia.com.basemodule.util.PrefUtils;

/**
 * 存放TOKEN
 */
public class TokenMannger implements ITokenMannger {
    private static final String TOKEN = "TOKEN";
    private static final String PHONE = "PHONE";
    private static final String CHANNELCODE = "CHANNELCODE";
    private static final String USERTYPE = "USERTYPE";
    private static TokenMannger instance;
    /**
     * Static, so it is shared by every instance, starts empty until setAppId is called, and is not
     * stored in preferences.
     */
    private static String APP_ID = "";
    private   String cInfo;
    private Context mContext;
    private  String token,channelCode,userType,phone;



    /**
     * The first caller's context is kept for the life of the process; later contexts are ignored.
     */
    public  static synchronized TokenMannger getInstance(Context context) {
        if (instance == null) {
            synchronized (TokenMannger.class) {
                if (instance == null) {
                    instance = new TokenMannger(context);
                }
            }
        }
        return instance;
    }

    /**
     * Direct construction gives a separate instance whose cached fields stay apart from the
     * singleton's, shared only through preferences.
     */
    public TokenMannger(Context context) {
        this.mContext = context;
        if (mContext == null) {
            throw new NullPointerException("Context not NULL");
        }
    }

    public void setToken(String token) {
        PrefUtils.putString(mContext, TOKEN, token);
        this.token = token;
    }
    public void setPhone(String phone) {
        PrefUtils.putString(mContext, PHONE, phone);
        this.phone= phone;
    }

    public void setUserType(String userType) {
        PrefUtils.putString(mContext,USERTYPE,userType);
        this.userType = userType;
    }

    public void setChannelCode(String channelCode) {
        PrefUtils.putString(mContext, CHANNELCODE, channelCode);
        this.channelCode = channelCode;
    }


    /**
     * Writes "1", the same value the getters fall back to when nothing is stored.
     */
    public void reset() {
        setPhone("1");
        setToken("1");
    }

    @Override
    public String getToken() {
        if (TextUtils.isEmpty(token)) {
            token = PrefUtils.getString(mContext, TOKEN, "1");
        }
        return token;
    }

    @Override
    public String getPhone() {
        if (TextUtils.isEmpty(phone)) {
            phone = PrefUtils.getString(mContext, PHONE, "1");
        }
        return phone;
    }

    @Override
    public String getUserType() {
        if (TextUtils.isEmpty(userType)) {
            userType = PrefUtils.getString(mContext,USERTYPE,"1");
        }
        return userType;
    }

    @Override
    public String getAppId() {
        return APP_ID;
    }
    public void setAppId(String app_id) {
         APP_ID= app_id;
    }

    @Override
    public String getCInfo() {
        if(TextUtils.isEmpty(cInfo)){
            // Client info is built once from the latitude and longitude held by LocationManger and
            // then cached; updateCInfo rebuilds it after the location changes.
            cInfo= AppUtils.getCInfo(mContext, LocationManger.getInstance(mContext).getLa(),LocationManger.getInstance(mContext).getLo());
        }
        return cInfo;
    }

    @Override
    public String getChannelCode() {
        if(TextUtils.isEmpty(channelCode)){
            // Unlike the other getters, no default value is passed here.
            channelCode=PrefUtils.getString(mContext,CHANNELCODE);
        }
        return channelCode;
    }

    @Override
    public String getVersionCode() {
        // The app's version name is returned, not a numeric code.
        return AppUtils.getAppVersionName(mContext);
    }

    public  void  updateCInfo(){
        cInfo=AppUtils.getCInfo(mContext, LocationManger.getInstance(mContext).getLa(),LocationManger.getInstance(mContext).getLo());
    }
}
