/*
 * Connects PeripheryInformationActivity's web view and title text, and routes clicks on btnleft to
 * OnViewClick with repeat taps debounced. unbind nulls both fields, detaches the click listener
 * and may run only once.
 */
package com.ixrinia.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixrinia.R;

public class PeripheryInformationActivity$$ViewBinder<T extends PeripheryInformationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends PeripheryInformationActivity> implements Unbinder {
    protected T target;

    /**
     * The btnleft view, kept only so unbind can remove its listener.
     */
    private View view2131558546;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.webView = finder.findRequiredViewAsType(source, R.id.web, "field 'webView'", WebView.class);
      target.titleTxt = finder.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
      view = finder.findRequiredView(source, R.id.btnleft, "method 'OnViewClick'");
      view2131558546 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The clicked view is not passed on; OnViewClick takes no arguments.
          target.OnViewClick();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, since target is null after the first.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.webView = null;
      target.titleTxt = null;

      view2131558546.setOnClickListener(null);
      view2131558546 = null;

      this.target = null;
    }
  }
}
