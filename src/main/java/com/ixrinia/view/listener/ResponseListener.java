/*
 * Three callbacks: success with an untyped object, failure with an info string, and re-login.
 */
package com.ixrinia.view.listener;

public interface ResponseListener {

    void onSuccess(Object object);

    void onFaile(String info);

    void onReLogin();
}
