/*
 * Connects MyCollectionActivity's views and click handlers, and later undoes that. bind hands all
 * the work to an InnerUnbinder. Its constructor looks up each view by id and stores it in the
 * activity's field. It also attaches listeners that send list item clicks to onItemClick(int) and
 * button clicks to Onclick(View). The views that carry listeners are also kept in its own fields,
 * so unbind can detach them; unbind clears everything and works only once.
 */
package com.ixrinia.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixrinia.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MyCollectionActivity$$ViewBinder<T extends MyCollectionActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MyCollectionActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    protected T target;

    /**
     * The list view, kept only so unbind can remove its item-click listener.
     */
    private View view2131558549;

    private View view2131558547;

    private View view2131558546;

    private View view2131558633;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.ptrFrame = finder.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrame'", PtrFrameLayout.class);
      // One lookup serves both the listView field and the item-click listener, and the text names
      // both in the error raised when the view is missing.
      view = finder.findRequiredView(source, R.id.list, "field 'listView' and method 'onItemClick'");
      target.listView = finder.castView(view, R.id.list, "field 'listView'");
      view2131558549 = view;
      ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
          // Only the row position reaches the activity; the parent, the clicked view and the row
          // id are dropped.
          target.onItemClick(p2);
        }
      });
      target.titleTxt = finder.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
      view = finder.findRequiredView(source, R.id.btnRight, "field 'btnRight' and method 'Onclick'");
      target.btnRight = finder.castView(view, R.id.btnRight, "field 'btnRight'");
      view2131558547 = view;
      // The debouncing listener lets one click through and drops repeats until the main thread
      // resets it, so a quick double tap calls Onclick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.Onclick(p0);
        }
      });
      target.totalTxt = finder.findRequiredViewAsType(source, R.id.total, "field 'totalTxt'", TextView.class);
      // btnleft has no field; its view is kept only for unbind.
      view = finder.findRequiredView(source, R.id.btnleft, "method 'Onclick'");
      view2131558546 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.Onclick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.clear, "method 'Onclick'");
      view2131558633 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.Onclick(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ptrFrame = null;
      target.listView = null;
      target.titleTxt = null;
      target.btnRight = null;
      target.totalTxt = null;

      ((AdapterView<?>) view2131558549).setOnItemClickListener(null);
      view2131558549 = null;
      view2131558547.setOnClickListener(null);
      view2131558547 = null;
      view2131558546.setOnClickListener(null);
      view2131558546 = null;
      view2131558633.setOnClickListener(null);
      view2131558633 = null;

      this.target = null;
    }
  }
}
