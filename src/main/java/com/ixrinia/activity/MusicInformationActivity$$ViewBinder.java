/*
 * Butter Knife binding for MusicInformationActivity. bind creates an InnerUnbinder, whose
 * constructor looks up the marquee title, bar background and list into the target's fields. It
 * also routes left-button clicks to OnViewClick. unbind nulls those fields, removes the click
 * listener and drops its reference to the activity.
 */
package com.ixrinia.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixrinia.R;
import com.ixrinia.view.MarqueeTextView;

public class MusicInformationActivity$$ViewBinder<T extends MusicInformationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MusicInformationActivity> implements Unbinder {
    protected T target;

    private View btnleftView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.titleTxt = finder.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", MarqueeTextView.class);
      target.bgBar = finder.findRequiredViewAsType(source, R.id.bg_bar, "field 'bgBar'", RelativeLayout.class);
      target.listView = finder.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
      // The findRequired lookups throw when the view is absent, and the description string names
      // the field or method in that error.
      View view = finder.findRequiredView(source, R.id.btnleft, "method 'OnViewClick'");
      btnleftView = view;
      // DebouncingOnClickListener ignores a click that comes right after another, so a quick
      // double tap calls OnViewClick only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnViewClick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind fails fast, because the first one sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.titleTxt = null;
      target.bgBar = null;
      target.listView = null;

      btnleftView.setOnClickListener(null);
      btnleftView = null;

      this.target = null;
    }
  }
}
