/*
 * Binds FeedbackActivity's views with ButterKnife. bind hands the target to InnerUnbinder, whose
 * constructor looks up each view in source and stores it in the target's fields. It also wires
 * btnRight and btnleft so their clicks reach the target's OnView through a debouncing listener.
 * unbind later reverses all of this, so the two clicked views are kept here to detach their
 * listeners.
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
import com.ixrinia.view.MyGridView;

public class FeedbackActivity$$ViewBinder<T extends FeedbackActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the two clicked views between construction and unbind; it is single-use,
   * because unbind clears target.
   */
  protected static class InnerUnbinder<T extends FeedbackActivity> implements Unbinder {
    protected T target;

    private View view2131558547;

    private View view2131558546;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Each required lookup fails when the id is absent from source; the quoted text describes
      // the binding in the error raised.
      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      // btnRight is both a field and a click source, so it is fetched once untyped, cast for the
      // field and kept for unbind.
      view = finder.findRequiredView(source, R.id.btnRight, "field 'btnRight' and method 'OnView'");
      target.btnRight = finder.castView(view, R.id.btnRight, "field 'btnRight'");
      view2131558547 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnView(p0);
        }
      });
      target.feedbackEdt = finder.findRequiredViewAsType(source, R.id.feedback, "field 'feedbackEdt'", EditText.class);
      target.emailEdt = finder.findRequiredViewAsType(source, R.id.email, "field 'emailEdt'", EditText.class);
      target.gridView = finder.findRequiredViewAsType(source, R.id.imgList, "field 'gridView'", MyGridView.class);
      target.tip1Txt = finder.findRequiredViewAsType(source, R.id.tip1, "field 'tip1Txt'", TextView.class);
      target.tip2Txt = finder.findRequiredViewAsType(source, R.id.tip2, "field 'tip2Txt'", TextView.class);
      // btnleft has no field on the target; only its listener is set, and the view is kept so
      // unbind can remove that listener.
      view = finder.findRequiredView(source, R.id.btnleft, "method 'OnView'");
      view2131558546 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnView(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, since the first one sets target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title = null;
      target.btnRight = null;
      target.feedbackEdt = null;
      target.emailEdt = null;
      target.gridView = null;
      target.tip1Txt = null;
      target.tip2Txt = null;

      // Clearing the listeners stops the views from holding the anonymous listeners, which
      // reference target.
      view2131558547.setOnClickListener(null);
      view2131558547 = null;
      view2131558546.setOnClickListener(null);
      view2131558546 = null;

      this.target = null;
    }
  }
}
