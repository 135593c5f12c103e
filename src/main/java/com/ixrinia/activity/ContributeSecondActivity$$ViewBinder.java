/*
 * Wires the contribute form's views into a ContributeSecondActivity and sends their clicks to its
 * OnSortClick and OnViewClick handlers. bind passes the work to an InnerUnbinder. Its constructor
 * looks up each view in source, stores it in the target's fields and attaches a debouncing click
 * listener where a handler is wanted. Each clicked view is also kept in a field of the unbinder.
 * Later, unbind nulls the target's view fields and detaches those listeners. The constructor must
 * run before unbind, and unbind succeeds only once.
 */
package com.ixrinia.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixrinia.R;
import com.ixrinia.view.MyGridView;
import com.ixrinia.view.flowtablayout.FlowTagLayout;

public class ContributeSecondActivity$$ViewBinder<T extends ContributeSecondActivity> implements ViewBinder<T> {

  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Each bind call makes a new unbinder. It is the only holder of the clicked-view references,
    // so the caller must keep it to release the views.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target and the clickable views between bind and unbind. A null target is what marks
   * the bindings as cleared.
   */
  protected static class InnerUnbinder<T extends ContributeSecondActivity> implements Unbinder {
    protected T target;

    /**
     * These seven fields each keep one view that got a click listener, matching the seven listener
     * lookups in the constructor, so unbind can clear those listeners. Views bound only as fields
     * need no entry here.
     */
    private View view2131558578;

    private View view2131558579;

    private View view2131558598;

    private View view2131558589;

    private View view2131558577;

    private View view2131558546;

    private View view2131558582;

    /**
     * Runs every lookup at once. Each bound view is stored on the target before any click can
     * reach it, so the handlers can use the target's fields freely.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      // The view is looked up once, so the same instance serves as the field, the saved reference
      // and the click source. The description string names both the field and the handler that use
      // it.
      view = finder.findRequiredView(source, R.id.original, "field 'original' and method 'OnSortClick'");
      target.original = finder.castView(view, R.id.original, "field 'original'");
      view2131558578 = view;
      // The debouncing listener drops repeat clicks that arrive before it re-enables, so a quick
      // double tap runs OnSortClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnSortClick(p0);
        }
      });
      // Both sort buttons share OnSortClick, which tells them apart by the clicked view's id.
      view = finder.findRequiredView(source, R.id.non_original, "field 'nonOriginal' and method 'OnSortClick'");
      target.nonOriginal = finder.castView(view, R.id.non_original, "field 'nonOriginal'");
      view2131558579 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnSortClick(p0);
        }
      });
      target.titleEdt = finder.findRequiredViewAsType(source, R.id.mainTitle, "field 'titleEdt'", EditText.class);
      target.subTitleEdt = finder.findRequiredViewAsType(source, R.id.sub_title, "field 'subTitleEdt'", EditText.class);
      target.descEdt = finder.findRequiredViewAsType(source, R.id.desc, "field 'descEdt'", EditText.class);
      target.tipTxt = finder.findRequiredViewAsType(source, R.id.tip, "field 'tipTxt'", TextView.class);
      target.idolNmae = finder.findRequiredViewAsType(source, R.id.idol_name, "field 'idolNmae'", TextView.class);
      // addPic, layout_video, upload, btnleft and layout_idol all go to OnViewClick, which
      // switches on the view id.
      view = finder.findRequiredView(source, R.id.addPic, "field 'addPicImg' and method 'OnViewClick'");
      target.addPicImg = finder.castView(view, R.id.addPic, "field 'addPicImg'");
      view2131558598 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnViewClick(p0);
        }
      });
      target.videoImg = finder.findRequiredViewAsType(source, R.id.video, "field 'videoImg'", ImageView.class);
      target.remark = finder.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
      view = finder.findRequiredView(source, R.id.layout_video, "field 'videoLayout' and method 'OnViewClick'");
      target.videoLayout = finder.castView(view, R.id.layout_video, "field 'videoLayout'");
      view2131558589 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnViewClick(p0);
        }
      });
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
      target.uploadImgLayout = finder.findRequiredViewAsType(source, R.id.layout_upload_img, "field 'uploadImgLayout'", RelativeLayout.class);
      target.uploadVideoLayout = finder.findRequiredViewAsType(source, R.id.layout_upload_video, "field 'uploadVideoLayout'", RelativeLayout.class);
      target.imgList = finder.findRequiredViewAsType(source, R.id.imgList, "field 'imgList'", MyGridView.class);
      target.flowLayout = finder.findRequiredViewAsType(source, R.id.flow_layout, "field 'flowLayout'", FlowTagLayout.class);
      target.starHead = finder.findRequiredViewAsType(source, R.id.star_head, "field 'starHead'", ImageView.class);
      target.starImg = finder.findRequiredViewAsType(source, R.id.star_img, "field 'starImg'", ImageView.class);
      target.starContent = finder.findRequiredViewAsType(source, R.id.content_img, "field 'starContent'", ImageView.class);
      // upload, btnleft and layout_idol have a handler but no field in the activity, so they are
      // only kept here for unbind.
      view = finder.findRequiredView(source, R.id.upload, "method 'OnViewClick'");
      view2131558577 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnViewClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.btnleft, "method 'OnViewClick'");
      view2131558546 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnViewClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.layout_idol, "method 'OnViewClick'");
      view2131558582 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnViewClick(p0);
        }
      });
    }

    /**
     * Nulls every view field the constructor filled, then removes the seven click listeners. After
     * that the activity holds no views and the views no longer call into the activity.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second call finds target already null and throws, so unbind must run exactly once per
      // bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.title = null;
      target.original = null;
      target.nonOriginal = null;
      target.titleEdt = null;
      target.subTitleEdt = null;
      target.descEdt = null;
      target.tipTxt = null;
      target.idolNmae = null;
      target.addPicImg = null;
      target.videoImg = null;
      target.remark = null;
      target.videoLayout = null;
      target.progressBar = null;
      target.uploadImgLayout = null;
      target.uploadVideoLayout = null;
      target.imgList = null;
      target.flowLayout = null;
      target.starHead = null;
      target.starImg = null;
      target.starContent = null;

      // Listeners are removed through the saved views rather than the target's fields, because
      // those fields were just nulled and three of the views never had one.
      view2131558578.setOnClickListener(null);
      view2131558578 = null;
      view2131558579.setOnClickListener(null);
      view2131558579 = null;
      view2131558598.setOnClickListener(null);
      view2131558598 = null;
      view2131558589.setOnClickListener(null);
      view2131558589 = null;
      view2131558577.setOnClickListener(null);
      view2131558577 = null;
      view2131558546.setOnClickListener(null);
      view2131558546 = null;
      view2131558582.setOnClickListener(null);
      view2131558582 = null;

      // Cleared last, so a repeated call trips the check at the top even if it comes after a full
      // run.
      this.target = null;
    }
  }
}
