/*
 * Binds the fragment's annotated view fields and click handlers to the views found in a source,
 * and can undo that binding. bind creates an InnerUnbinder, and all lookups happen in its
 * constructor. Each required view is found by id, cast to its field's type and stored on the
 * target. Three more views get debouncing click listeners, and every one of them calls the
 * target's OnViewClick. Those three views are kept so unbind can detach their listeners, clear
 * every field and null the target, which makes a second unbind throw.
 */
package com.ixrinia.fragment.innerfragment.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixrinia.R;
import com.ixrinia.view.CusConvenientBanner;
import com.ixrinia.view.CusPtrClassicFrameLayout;
import com.ixrinia.view.MyGridView;
import com.ixrinia.view.MyHorizontalScrollView;

public class RecommendationFragment$$ViewBinder<T extends RecommendationFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All binding happens here, inside the constructor; the returned Unbinder is the only handle
    // for undoing it.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RecommendationFragment> implements Unbinder {
    /**
     * Set to null by unbind, so it doubles as the "already cleared" flag checked at the start of
     * unbind.
     */
    protected T target;

    /**
     * These click views are not fields on the target; they are held only so unbind can remove the
     * listeners set on them.
     */
    private View view2131558729;

    private View view2131558733;

    private View view2131558745;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // Required lookups fail when a view is absent or of another type; the quoted text names the
      // field in that failure.
      target.ptrFrame = finder.findRequiredViewAsType(source, R.id.ptrFrameLayout, "field 'ptrFrame'", CusPtrClassicFrameLayout.class);
      target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
      target.bannerBnr = finder.findRequiredViewAsType(source, R.id.banner, "field 'bannerBnr'", CusConvenientBanner.class);
      target.scrollViewScl = finder.findRequiredViewAsType(source, R.id.id_horizontalScrollView, "field 'scrollViewScl'", MyHorizontalScrollView.class);
      target.fineListView = finder.findRequiredViewAsType(source, R.id.fineList, "field 'fineListView'", ListView.class);
      target.gridView = finder.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", MyGridView.class);
      target.titleFineTxt = finder.findRequiredViewAsType(source, R.id.titleFine, "field 'titleFineTxt'", TextView.class);
      target.pic0Img = finder.findRequiredViewAsType(source, R.id.img0, "field 'pic0Img'", ImageView.class);
      target.pic1Img = finder.findRequiredViewAsType(source, R.id.img1, "field 'pic1Img'", ImageView.class);
      target.pic2Img = finder.findRequiredViewAsType(source, R.id.img2, "field 'pic2Img'", ImageView.class);
      target.contentTxt = finder.findRequiredViewAsType(source, R.id.content, "field 'contentTxt'", TextView.class);
      target.timeTxt = finder.findRequiredViewAsType(source, R.id.time, "field 'timeTxt'", TextView.class);
      target.praiseTxt = finder.findRequiredViewAsType(source, R.id.praise, "field 'praiseTxt'", TextView.class);
      target.commentTxt = finder.findRequiredViewAsType(source, R.id.comment, "field 'commentTxt'", TextView.class);
      target.fineLayout = finder.findRequiredViewAsType(source, R.id.layout_fine_first, "field 'fineLayout'", RelativeLayout.class);
      // Only a listener is needed here, so the view is looked up untyped and the local variable is
      // reused for all three click targets.
      view = finder.findRequiredView(source, R.id.moreIdol, "method 'OnViewClick'");
      view2131558729 = view;
      // The debouncing listener drops rapid repeat clicks before they reach doClick.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnViewClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.moreLibrary, "method 'OnViewClick'");
      view2131558733 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnViewClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.moreTheme, "method 'OnViewClick'");
      view2131558745 = view;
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
      // Guards against a double unbind, since target is nulled at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.ptrFrame = null;
      target.scrollView = null;
      target.bannerBnr = null;
      target.scrollViewScl = null;
      target.fineListView = null;
      target.gridView = null;
      target.titleFineTxt = null;
      target.pic0Img = null;
      target.pic1Img = null;
      target.pic2Img = null;
      target.contentTxt = null;
      target.timeTxt = null;
      target.praiseTxt = null;
      target.commentTxt = null;
      target.fineLayout = null;

      // Detaching the listeners drops the views' references to the anonymous listeners, which in
      // turn hold the target.
      view2131558729.setOnClickListener(null);
      view2131558729 = null;
      view2131558733.setOnClickListener(null);
      view2131558733 = null;
      view2131558745.setOnClickListener(null);
      view2131558745 = null;

      // Done last, after every field has been cleared, so a later call hits the guard above.
      this.target = null;
    }
  }
}
