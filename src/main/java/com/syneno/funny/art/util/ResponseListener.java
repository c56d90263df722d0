/*
 * Two outcomes of a request: the reply body, or a message.
 */
package com.syneno.funny.art.util;

/**
 * Result of an HttpRequest, delivered on the main thread by ApiClient.
 */
public interface ResponseListener {

    void onSuccess(String body);

    void onError(String message);
}
