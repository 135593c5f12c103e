/*
 * Shows short toasts through one shared Toast, so a new message replaces the text of the current
 * one instead of queuing another.
 */
package com.ixrinia.util;

import android.widget.Toast;

import com.ixrinia.base.App;

public class ToastUtil {

    private static Toast toast;

    public static void showToast(String content) {
        if (null == toast) {
            toast = Toast.makeText(App.getAppContext(), content, Toast.LENGTH_SHORT);
        } else {
            toast.setText(content);
        }
        toast.show();
    }

}
