/*
 * Fragment pager adapter whose subclasses must also supply a custom tab view for each page
 * position.
 */
package com.ixrinia.view.adapter;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

public abstract class PagerAdapterEx extends FragmentPagerAdapter {

  public PagerAdapterEx(FragmentManager fm) {
    super(fm);
  }

  public abstract View getTabView(int position);
}
