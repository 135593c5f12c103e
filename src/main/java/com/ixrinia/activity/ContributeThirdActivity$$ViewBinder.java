/*
 * Binds the sure button of ContributeThirdActivity to its OnClose method and unbinds it again. The
 * view is kept here so unbind can remove the debounced listener, and a second unbind throws
 * because target is already null.
 */
package com.ixrinia.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixrinia.R;

public class ContributeThirdActivity$$ViewBinder<T extends ContributeThirdActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ContributeThirdActivity> implements Unbinder {
    protected T target;

    private View sureView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // No field is set on the activity; the view is looked up only to attach the click, and the
      // lookup throws if the id is missing.
      View view = finder.findRequiredView(source, R.id.sure, "method 'OnClose'");
      sureView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClose();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      sureView.setOnClickListener(null);
      sureView = null;

      this.target = null;
    }
  }
}
