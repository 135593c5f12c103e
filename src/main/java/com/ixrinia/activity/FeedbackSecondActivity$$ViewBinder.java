/*
 * Binds FeedbackSecondActivity's sure button with ButterKnife. The constructor finds the view in
 * source and routes its debounced clicks to the target's OnClose. unbind detaches that listener
 * and clears the stored references.
 */
package com.ixrinia.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixrinia.R;

public class FeedbackSecondActivity$$ViewBinder<T extends FeedbackSecondActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends FeedbackSecondActivity> implements Unbinder {
    protected T target;

    private View view2131558563;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // The lookup fails when source has no sure view; the text describes the binding in that
      // error.
      view = finder.findRequiredView(source, R.id.sure, "method 'OnClose'");
      view2131558563 = view;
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
      // Unbinding twice throws, because the first call sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      view2131558563.setOnClickListener(null);
      view2131558563 = null;

      this.target = null;
    }
  }
}
