package dt.peldenia.com.basemodule.base.web;

import java.io.Serializable;

/**
 * What a web page screen shows: the address, and whether it may be shared.
 */
public class WebViewConfig implements Serializable {
    private String url;
    private boolean needShare;

    public WebViewConfig setUrl(String url) {
        this.url = url;
        return this;
    }

    public WebViewConfig setNeedShare(boolean needShare) {
        this.needShare = needShare;
        return this;
    }

    public String getUrl() {
        return url;
    }
}
