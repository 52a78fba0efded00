package com.allafen.mystory.oneday.controllers.aws;

/**
 * Result of an S3 transfer (download, upload, move, existence check) started through
 * OneDayAccountSessionManager. onProgress reports the percentage transferred. Declared in Java so
 * that implementers may take the result as nullable or not.
 */
public interface AWSCallback<T> {
    void onSuccess(T result);

    void onFailure(Error error);

    void onProgress(int percentage);
}
