package com.peldenia.lawyer.commons;

import dt.peldenia.com.basemodule.constant.Constant;

/**
 * Where the server is. The system property "peldenia.server" sets it (runs and tests point it at
 * this machine); unset, Constant.URL is used.
 */
public class Config {
    public static final String SERVER_PROPERTY = "peldenia.server";

    /**
     * The server address, ending with "/".
     */
    public static String getServerUrlPrefix() {
        String url = System.getProperty(SERVER_PROPERTY, Constant.URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * The server address without the closing "/".
     */
    public static String getServerBaseUrl() {
        String prefix = getServerUrlPrefix();
        return prefix.substring(0, prefix.length() - 1);
    }

    /**
     * Where uploaded files are served, ending with "/".
     */
    public static String getOSSImageBaseUrl() {
        return getServerUrlPrefix() + "files/";
    }
}
