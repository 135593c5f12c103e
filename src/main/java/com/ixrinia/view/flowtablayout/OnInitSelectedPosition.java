/*
 * Interface with one predicate that answers true or false for an integer position.
 */
package com.ixrinia.view.flowtablayout;

public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
