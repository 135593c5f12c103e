/*
 * Wires a RegistActivity's views and click handlers, and later undoes that wiring. bind creates an
 * InnerUnbinder whose constructor looks up each required view in the source, stores it in the
 * target's fields, and installs debounced click listeners that call the target's OnGetCode,
 * OnRegist and OnClose. The unbinder keeps the target and the three clickable views so that unbind
 * can clear the fields and detach the listeners. unbind may run once, after binding.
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

public class RegistActivity$$ViewBinder<T extends RegistActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups and listener setup happen in the InnerUnbinder constructor, so the returned
    // object is already fully bound.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RegistActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can remove this view's listener; the target's codeButton holds the same
     * view, cast.
     */
    private View getCodeView;

    private View registView;

    /**
     * The close button has no field on the target, so this reference is the only one unbind can
     * use.
     */
    private View closeView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for each clickable view, because the uncast view is needed both for the listener
      // and for the unbinder's own reference.
      View view;
      target.mobileEt = finder.findRequiredViewAsType(source, R.id.mobile, "field 'mobileEt'", EditText.class);
      target.passwordEt = finder.findRequiredViewAsType(source, R.id.password, "field 'passwordEt'", EditText.class);
      target.codeEt = finder.findRequiredViewAsType(source, R.id.code, "field 'codeEt'", EditText.class);
      // The description text is what the lookup reports if the id is missing from the layout.
      view = finder.findRequiredView(source, R.id.getCode, "field 'codeButton' and method 'OnGetCode'");
      target.codeButton = finder.castView(view, R.id.getCode, "field 'codeButton'");
      getCodeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.OnGetCode();
        }
      });
      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      view = finder.findRequiredView(source, R.id.regist, "field 'registTxt' and method 'OnRegist'");
      target.registTxt = finder.castView(view, R.id.regist, "field 'registTxt'");
      registView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.OnRegist();
        }
      });
      // This view only triggers OnClose and is never assigned to the target.
      view = finder.findRequiredView(source, R.id.btnleft, "method 'OnClose'");
      closeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.OnClose();
        }
      });
    }

    @Override public void unbind() {
      T target = this.target;
      // target is nulled at the end of unbind, so a second call stops here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mobileEt = null;
      target.passwordEt = null;
      target.codeEt = null;
      target.codeButton = null;
      target.title = null;
      target.registTxt = null;

      // Removing the listeners drops the anonymous listeners, which reference the target, from the
      // views.
      getCodeView.setOnClickListener(null);
      getCodeView = null;
      registView.setOnClickListener(null);
      registView = null;
      closeView.setOnClickListener(null);
      closeView = null;

      this.target = null;
    }
  }
}
