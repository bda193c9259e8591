/*
 * Starts a FileUploadTask for a file under the kind tag the server files it by; results reach only
 * the listener.
 */
package com.peldenia.http;

import java.io.File;

/**
 * File uploads to the server.
 */
public class HttpRequest {

    public static void uploadCertificate(File file, FileUploadTask.ProgressImageListener listener) {
        FileUploadTask.execute(file, "certificate", listener);
    }

    public static void uploadAvatar(File file, FileUploadTask.ProgressImageListener listener) {
        FileUploadTask.execute(file, "avatar", listener);
    }
}
