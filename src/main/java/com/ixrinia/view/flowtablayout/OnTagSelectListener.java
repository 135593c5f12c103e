/*
 * Callback handing a FlowTagLayout and a list of integer positions.
 */
package com.ixrinia.view.flowtablayout;

import java.util.List;

public interface OnTagSelectListener {

    void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
