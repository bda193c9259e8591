package com.peldenia.http.entity;

import java.util.List;

/**
 * The names under which the server stored the uploaded files.
 */
public class UploadResponse {
    public List<String> pname;

    public List<String> getPname() {
        return pname;
    }
}
