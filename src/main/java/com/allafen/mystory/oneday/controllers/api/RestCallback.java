package com.allafen.mystory.oneday.controllers.api;

/**
 * Result of a REST call made through OnedayApiManager: onSuccess gets the parsed body (which may
 * be null), onFailure the error. Declared in Java so that implementers may take the body as
 * nullable or not.
 */
public interface RestCallback<T> {
    void onSuccess(T t);

    void onFailure(RestResponseError error);
}
