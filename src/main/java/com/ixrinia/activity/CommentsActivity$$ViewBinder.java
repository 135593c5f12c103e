/*
 * Wires CommentsActivity's views and clicks to the layout, and undoes that wiring later. bind
 * hands off to InnerUnbinder, whose constructor looks up each required view by id in source. It
 * stores eight views into the activity's fields and attaches debounced click listeners on look,
 * sure and btnleft, all of which call the same OnViewClick. The unbinder keeps its own references
 * to those three clicked views so that unbind can detach their listeners after the activity fields
 * are nulled. unbind may run only once per binding.
 */
package com.ixrinia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixrinia.R;
import com.ixrinia.view.flowtablayout.FlowTagLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Holds no state of its own: each bind call makes a fresh InnerUnbinder, and that returned object
 * is what must later be unbound.
 */
public class CommentsActivity$$ViewBinder<T extends CommentsActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends CommentsActivity> implements Unbinder {
    protected T target;

    /**
     * The three clicked views are held here rather than read back from the activity, because
     * btnleft has no activity field and unbind clears the activity fields before it detaches the
     * listeners.
     */
    private View lookView;

    private View sureView;

    private View btnleftView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each findRequired call throws when source has no view with that id; the quoted text only
      // names the field or method in that error.
      target.ptrFrame = finder.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrame'", PtrFrameLayout.class);
      target.listView = finder.findRequiredViewAsType(source, R.id.list, "field 'listView'", ListView.class);
      target.titleTxt = finder.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
      target.commenntsTitleTxt = finder.findRequiredViewAsType(source, R.id.comments_title, "field 'commenntsTitleTxt'", TextView.class);
      target.addCommentEdt = finder.findRequiredViewAsType(source, R.id.addComment, "field 'addCommentEdt'", EditText.class);
      target.flowTagLayout = finder.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowTagLayout'", FlowTagLayout.class);
      // One lookup serves both the look field and its click listener; castView then converts the
      // found view to the field's type.
      View view = finder.findRequiredView(source, R.id.look, "field 'look' and method 'OnViewClick'");
      target.look = finder.castView(view, R.id.look, "field 'look'");
      lookView = view;
      // The debouncing listener drops rapid repeat taps, so a quick double tap on look does not
      // toggle the keyboard twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnViewClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.sure, "field 'sureBtn' and method 'OnViewClick'");
      target.sureBtn = finder.castView(view, R.id.sure, "field 'sureBtn'");
      sureView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnViewClick(p0);
        }
      });
      // btnleft only gets a listener; no activity field holds it.
      view = finder.findRequiredView(source, R.id.btnleft, "method 'OnViewClick'");
      btnleftView = view;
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
      // target doubles as the bound flag: it is nulled at the end, so a second unbind fails here
      // instead of touching a cleared binding.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ptrFrame = null;
      target.listView = null;
      target.titleTxt = null;
      target.commenntsTitleTxt = null;
      target.addCommentEdt = null;
      target.flowTagLayout = null;
      target.look = null;
      target.sureBtn = null;

      // The listeners capture the activity as their final target, so they are removed to stop the
      // views from keeping the activity reachable.
      lookView.setOnClickListener(null);
      lookView = null;
      sureView.setOnClickListener(null);
      sureView = null;
      btnleftView.setOnClickListener(null);
      btnleftView = null;

      this.target = null;
    }
  }
}
