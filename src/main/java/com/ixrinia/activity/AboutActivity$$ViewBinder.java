/*
 * Binds an AboutActivity's views to its fields and click handler, and later releases them. bind
 * only creates an InnerUnbinder, whose constructor does every lookup at once. It fills title and
 * version, then finds five clickable views and sends each of their clicks to target.OnView through
 * a debouncing listener. Each clickable view is kept in a field so unbind can detach its listener.
 * The target field doubles as the flag that the bindings are live, so unbind may run only once.
 */
package com.ixrinia.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixrinia.R;

public class AboutActivity$$ViewBinder<T extends com.ixrinia.activity.AboutActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The returned unbinder holds a reference to target until unbind runs, so whoever calls bind
    // owns releasing it.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends com.ixrinia.activity.AboutActivity> implements Unbinder {
    protected T target;

    private View view2131558546;

    private View view2131558540;

    private View view2131558541;

    private View view2131558542;

    private View view2131558543;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      // Every lookup below is required: if source lacks any of the seven ids, the find call throws
      // and binding stops partway.
      this.target = target;

      View view;
      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      target.version = finder.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
      view = finder.findRequiredView(source, R.id.btnleft, "method 'OnView'");
      view2131558546 = view;
      // The debouncing listener drops repeat clicks that arrive before it re-enables itself, so a
      // quick double tap does not call OnView twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.OnView(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.introdution, "method 'OnView'");
      view2131558540 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.OnView(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.feature, "method 'OnView'");
      view2131558541 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.OnView(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.state, "method 'OnView'");
      view2131558542 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.OnView(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.announcement, "method 'OnView'");
      view2131558543 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.OnView(p0);
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // A second unbind throws, because the line at the end of this method has already cleared
      // target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title = null;
      target.version = null;

      // Only the five click views carry listeners here, so only they need a null listener; the two
      // text fields are simply dropped from the target.
      view2131558546.setOnClickListener(null);
      view2131558546 = null;
      view2131558540.setOnClickListener(null);
      view2131558540 = null;
      view2131558541.setOnClickListener(null);
      view2131558541 = null;
      view2131558542.setOnClickListener(null);
      view2131558542 = null;
      view2131558543.setOnClickListener(null);
      view2131558543 = null;

      // Clearing target last is what makes the check above fail on any later call.
      this.target = null;
    }
  }
}
