/*
 * Butter Knife binding for CosInformationActivity: bind passes the work to an InnerUnbinder. Its
 * constructor finds the required web and title views in source, stores them in the activity's
 * fields and makes the back button call OnViewClick. The unbinder keeps the target and the button
 * so that unbind can later clear those fields and the listener.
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

public class CosInformationActivity$$ViewBinder<T extends CosInformationActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CosInformationActivity> implements Unbinder {
    protected T target;

    private View btnleftView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.webView = finder.findRequiredViewAsType(source, R.id.web, "field 'webView'", WebView.class);
      target.titleTxt = finder.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
      View view;
      view = finder.findRequiredView(source, R.id.btnleft, "method 'OnViewClick'");
      btnleftView = view;
      // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
      // does not call OnViewClick twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnViewClick();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call throws instead of quietly
      // doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.webView = null;
      target.titleTxt = null;

      // Removing the listener releases the button's reference to the anonymous class, which holds
      // the activity.
      btnleftView.setOnClickListener(null);
      btnleftView = null;

      this.target = null;
    }
  }
}
