/*
 * Binds FindPasswordActivity's views and click handlers. bind creates an InnerUnbinder whose
 * constructor looks up each required view in the source, stores it in the activity's
 * package-visible fields, and attaches debounced click listeners that call findPassword, OnGetCode
 * and OnBack. The unbinder keeps its own references to the three clickable views so unbind can
 * detach their listeners after the activity's fields are cleared. unbind may be called only once.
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

public class FindPasswordActivity$$ViewBinder<T extends FindPasswordActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target until unbind; a null target marks the bindings as already released.
   */
  protected static class InnerUnbinder<T extends FindPasswordActivity> implements Unbinder {
    protected T target;

    private View sureView;

    private View codeButtonView;

    private View backView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      target.mobileEdt = finder.findRequiredViewAsType(source, R.id.mobile, "field 'mobileEdt'", EditText.class);
      target.codeEdt = finder.findRequiredViewAsType(source, R.id.code, "field 'codeEdt'", EditText.class);
      target.passwordEdt = finder.findRequiredViewAsType(source, R.id.password, "field 'passwordEdt'", EditText.class);
      // One lookup serves both the sureBtn field and its click handler: castView converts the view
      // to the field's type, and the same View is kept in sureView for unbind.
      view = finder.findRequiredView(source, R.id.sure, "field 'sureBtn' and method 'findPassword'");
      target.sureBtn = finder.castView(view, R.id.sure, "field 'sureBtn'");
      sureView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.findPassword();
        }
      });
      view = finder.findRequiredView(source, R.id.getCode, "field 'codeButton' and method 'OnGetCode'");
      target.codeButton = finder.castView(view, R.id.getCode, "field 'codeButton'");
      codeButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnGetCode();
        }
      });
      // The back button has no field in the activity, so only the listener is attached, and the
      // view is kept just to remove that listener later.
      view = finder.findRequiredView(source, R.id.btnleft, "method 'OnBack'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnBack();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target null and fails here, before touching fields that are already
      // cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title = null;
      target.mobileEdt = null;
      target.codeEdt = null;
      target.passwordEdt = null;
      target.sureBtn = null;
      target.codeButton = null;

      // Each anonymous listener captures target, so detaching them means a click after unbind can
      // no longer call into the activity.
      sureView.setOnClickListener(null);
      sureView = null;
      codeButtonView.setOnClickListener(null);
      codeButtonView = null;
      backView.setOnClickListener(null);
      backView = null;

      this.target = null;
    }
  }
}
