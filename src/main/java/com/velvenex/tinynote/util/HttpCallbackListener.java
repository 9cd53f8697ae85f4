package com.velvenex.tinynote.util;

/**
 * Receives the outcome of an HTTP request: the response text, or the exception.
 */
public interface HttpCallbackListener {
    public void onFinish(String response);
    public void onError(Exception e);
}
