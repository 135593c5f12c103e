/*
 * Wires the views of WriteInformationActivity's layout into its fields and click handlers, and
 * later undoes that wiring. bind hands the Finder, the activity and the view source to
 * InnerUnbinder, whose constructor looks up each view by id, stores eight of them in the
 * activity's fields and attaches click listeners to five. The same object keeps those five
 * clickable views so that unbind can null the fields and detach each listener once the activity is
 * done with its views.
 */
package com.ixrinia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixrinia.R;
import com.ixrinia.view.CircularRing;

public class WriteInformationActivity$$ViewBinder<T extends WriteInformationActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All binding happens in the constructor; the returned object is the only handle that can
    // later release it.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WriteInformationActivity> implements Unbinder {
    /**
     * Set to null at the end of unbind, which is how a second unbind is detected.
     */
    protected T target;

    /**
     * Each of these five fields holds a view that got a click listener, so unbind can remove it;
     * views bound only to fields are not kept here.
     */
    private View view2131558627;

    private View view2131558693;

    private View view2131558687;

    private View view2131558689;

    private View view2131558546;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // One lookup serves both the avatar field and its click handler; the description string is
      // what findRequiredView reports if the id is missing from the layout.
      view = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'OnUploadAvatar'");
      target.avatar = finder.castView(view, R.id.avatar, "field 'avatar'");
      view2131558627 = view;
      // DebouncingOnClickListener calls doClick only for the first click and ignores further
      // clicks until the main thread has run again, so a double tap reaches the activity once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnUploadAvatar();
        }
      });
      // These views are only assigned, with the cast to the given class checked by the finder.
      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      target.maleImg = finder.findRequiredViewAsType(source, R.id.male, "field 'maleImg'", ImageView.class);
      target.femaleImg = finder.findRequiredViewAsType(source, R.id.female, "field 'femaleImg'", ImageView.class);
      target.nameEdt = finder.findRequiredViewAsType(source, R.id.name, "field 'nameEdt'", EditText.class);
      target.loadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", RelativeLayout.class);
      target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", CircularRing.class);
      target.tipTxt = finder.findRequiredViewAsType(source, R.id.tip, "field 'tipTxt'", TextView.class);
      // finish, layout_male, layout_female and btnleft are needed only for their clicks, so no
      // activity field receives them.
      view = finder.findRequiredView(source, R.id.finish, "method 'OnFinish'");
      view2131558693 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnFinish();
        }
      });
      view = finder.findRequiredView(source, R.id.layout_male, "method 'OnCheckMale'");
      view2131558687 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnCheckMale();
        }
      });
      view = finder.findRequiredView(source, R.id.layout_female, "method 'OnCheckFemale'");
      view2131558689 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnCheckFemale();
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
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws here, because the first one leaves target null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.avatar = null;
      target.title = null;
      target.maleImg = null;
      target.femaleImg = null;
      target.nameEdt = null;
      target.loadingLayout = null;
      target.loading = null;
      target.tipTxt = null;

      // Listeners are removed as well as references dropped, so a view that outlives the activity
      // no longer calls back into it.
      view2131558627.setOnClickListener(null);
      view2131558627 = null;
      view2131558693.setOnClickListener(null);
      view2131558693 = null;
      view2131558687.setOnClickListener(null);
      view2131558687 = null;
      view2131558689.setOnClickListener(null);
      view2131558689 = null;
      view2131558546.setOnClickListener(null);
      view2131558546 = null;

      this.target = null;
    }
  }
}
