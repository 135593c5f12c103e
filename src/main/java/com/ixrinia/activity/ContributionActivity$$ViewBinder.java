/*
 * Binds ContributionActivity's title text into its field and routes clicks on the contribute,
 * myContribution and btnleft views to the single OnView method, which tells them apart by id. The
 * unbinder keeps the three clicked views because none of them has an activity field, so unbind can
 * detach their debounced listeners after clearing title. Calling unbind twice throws.
 */
package com.ixrinia.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixrinia.R;

public class ContributionActivity$$ViewBinder<T extends ContributionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends ContributionActivity> implements Unbinder {
    protected T target;

    private View contributeView;

    private View myContributionView;

    private View btnleftView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Throws when the layout lacks the title id; the quoted text names the field in that error.
      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      View view = finder.findRequiredView(source, R.id.contribute, "method 'OnView'");
      contributeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnView(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.myContribution, "method 'OnView'");
      myContributionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnView(p0);
        }
      });
      // All three clicks share one handler; OnView switches on the view's id.
      view = finder.findRequiredView(source, R.id.btnleft, "method 'OnView'");
      btnleftView = view;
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
      // target doubles as the bound flag: it is nulled at the end, so a second unbind fails here.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title = null;

      contributeView.setOnClickListener(null);
      contributeView = null;
      myContributionView.setOnClickListener(null);
      myContributionView = null;
      btnleftView.setOnClickListener(null);
      btnleftView = null;

      this.target = null;
    }
  }
}
