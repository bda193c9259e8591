package com.leley.http;

/**
 * Stand-in for the maker's interface of what each request carries about the user and the client.
 */
public interface ITokenMannger {
    String getToken();

    String getPhone();

    String getUserType();

    String getAppId();

    String getCInfo();

    String getChannelCode();

    String getVersionCode();
}
