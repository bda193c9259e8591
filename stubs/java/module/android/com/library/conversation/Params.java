/*
 * Holds four login values but exposes only the user and sign.
 */
package module.android.com.library.conversation;

import java.io.Serializable;

/**
 * Stand-in for the video-consultation room's login parameters.
 */
public class Params implements Serializable {
    private final int appId;
    private final String user;
    private final String accountType;
    private final String sign;

    public Params(int appId, String user, String accountType, String sign) {
        this.appId = appId;
        this.user = user;
        this.accountType = accountType;
        this.sign = sign;
    }

    public String getUser() {
        return user;
    }

    public String getSign() {
        return sign;
    }
}
