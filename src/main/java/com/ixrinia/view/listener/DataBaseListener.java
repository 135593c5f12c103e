/*
 * Two callbacks: one takes a uid string, the other any object.
 */
package com.ixrinia.view.listener;

public interface DataBaseListener {
    void onSet(String uid);
    void onDelete(Object o);
}
