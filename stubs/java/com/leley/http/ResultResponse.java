package com.leley.http;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the maker's response envelope: code "000" is success, msg the server's message,
 * t the payload.
 */
public class ResultResponse<T> {
    public String code;
    public String msg;
    @SerializedName("obj")
    public T t;
}
