/*
 * Wires LoginActivity's views and click handlers through a Finder lookup, and undoes that wiring
 * on request. bind returns an InnerUnbinder whose constructor does every lookup at once: it sets
 * the looked-up fields on the target and keeps each clickable view in its own field. unbind later
 * uses those fields to drop the listeners, then nulls everything so the activity's views are no
 * longer referenced. Calls must pair: one bind, then at most one unbind.
 */
package com.ixrinia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixrinia.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LoginActivity> implements Unbinder {
    protected T target;

    private View view2131558652;

    private View view2131558654;

    private View view2131558655;

    private View view2131558546;

    private View view2131558653;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup throws if the view is absent or of another type, and the quoted
      // description names the field in that error.
      target.mobileEdt = finder.findRequiredViewAsType(source, R.id.mobile, "field 'mobileEdt'", EditText.class);
      target.passwordEdt = finder.findRequiredViewAsType(source, R.id.password, "field 'passwordEdt'", EditText.class);
      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      // One lookup serves both the eyeImg field and its click handler, hence the combined
      // description.
      view = finder.findRequiredView(source, R.id.eye, "field 'eyeImg' and method 'onEyeClick'");
      target.eyeImg = finder.castView(view, R.id.eye, "field 'eyeImg'");
      view2131558652 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onEyeClick();
        }
      });
      view = finder.findRequiredView(source, R.id.login, "method 'OnClick'");
      view2131558654 = view;
      // Login and register share OnClick and pass the clicked view through, so the handler tells
      // them apart by its id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.register, "method 'OnClick'");
      view2131558655 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btnleft, "method 'OnClose'");
      view2131558546 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClose();
        }
      });
      view = finder.findRequiredView(source, R.id.forget_password, "method 'findPwd'");
      view2131558653 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.findPwd();
        }
      });
    }

    @Override
    public void unbind() {
      // A null target means unbind already ran, so a second call fails instead of touching views
      // that were released.
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mobileEdt = null;
      target.passwordEdt = null;
      target.title = null;
      target.eyeImg = null;

      // Listeners are cleared before the view references are dropped, since these fields are the
      // only handles left to reach them.
      view2131558652.setOnClickListener(null);
      view2131558652 = null;
      view2131558654.setOnClickListener(null);
      view2131558654 = null;
      view2131558655.setOnClickListener(null);
      view2131558655 = null;
      view2131558546.setOnClickListener(null);
      view2131558546 = null;
      view2131558653.setOnClickListener(null);
      view2131558653 = null;

      this.target = null;
    }
  }
}
