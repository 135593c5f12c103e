/*
 * Callback receiving an ObservableScrollView with its new and previous x and y values.
 */
package com.ixrinia.view.listener;

import com.ixrinia.view.ObservableScrollView;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
