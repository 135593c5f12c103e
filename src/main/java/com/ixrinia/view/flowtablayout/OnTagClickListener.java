/*
 * Callback taking a FlowTagLayout, a View and an integer position.
 */
package com.ixrinia.view.flowtablayout;

import android.view.View;

public interface OnTagClickListener {
    void onItemClick(FlowTagLayout parent, View view, int position);
}
