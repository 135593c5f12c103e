/*
 * Binds CaricaturePlayerActivity's five layout fields and routes clicks on the back button and the
 * chapter area to its Onclick method, then undoes both in unbind. The InnerUnbinder constructor
 * does every lookup at once and keeps the two clickable views so their listeners can be removed
 * later. The target reference serves as the flag that the bindings are still live.
 */
package com.ixrinia.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.ixrinia.R;

public class CaricaturePlayerActivity$$ViewBinder<T extends com.ixrinia.activity.CaricaturePlayerActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.ixrinia.activity.CaricaturePlayerActivity> implements Unbinder {
    protected T target;

    private View view2131558546;

    private View view2131558557;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // All seven lookups are required, so a layout missing any of these ids makes binding throw
      // before the activity's init runs.
      this.target = target;

      View view;
      target.scrollLayout = finder.findRequiredViewAsType(source, R.id.scroll_layout, "field 'scrollLayout'", LinearLayout.class);
      target.bottomLayout = finder.findRequiredViewAsType(source, R.id.layout_bottom, "field 'bottomLayout'", RelativeLayout.class);
      target.titleLayout = finder.findRequiredViewAsType(source, R.id.titlebar, "field 'titleLayout'", RelativeLayout.class);
      target.titleTxt = finder.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
      target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", TwinklingRefreshLayout.class);
      view = finder.findRequiredView(source, R.id.btnleft, "method 'Onclick'");
      view2131558546 = view;
      // Debouncing stops a rapid double tap on the back or chapter view from calling Onclick
      // twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Onclick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.layout_chapter, "method 'Onclick'");
      view2131558557 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Onclick(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // Calling unbind twice throws, since target is nulled at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.scrollLayout = null;
      target.bottomLayout = null;
      target.titleLayout = null;
      target.titleTxt = null;
      target.refreshLayout = null;

      // Only the two click views held listeners; the five field views are just cleared from the
      // target above.
      view2131558546.setOnClickListener(null);
      view2131558546 = null;
      view2131558557.setOnClickListener(null);
      view2131558557 = null;

      this.target = null;
    }
  }
}
