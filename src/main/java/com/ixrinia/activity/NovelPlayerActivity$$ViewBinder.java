/*
 * Binds the reader activity's views and click handlers through ButterKnife's Finder, and later
 * undoes that binding. bind passes the target, finder and source to InnerUnbinder. Its constructor
 * looks up each required view by resource id and stores it in the matching target field, cast to
 * that field's type. Twelve clickable views also get a DebouncingOnClickListener that forwards to
 * target.Onclick. The unbinder keeps its own reference to each clickable view, so unbind can
 * detach their listeners after the target fields are nulled; a second unbind throws.
 */
package com.ixrinia.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixrinia.R;
import com.ixrinia.view.FlipperLayout;
import com.ixrinia.view.ReadView;

/**
 * ButterKnife's binder for NovelPlayerActivity and its subclasses; ButterKnife.bind in the
 * activity reaches the views through this type.
 */
public class NovelPlayerActivity$$ViewBinder<T extends NovelPlayerActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    // Each call builds a new InnerUnbinder, so every bind does all lookups and listener wiring
    // again and returns its own unbinder.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends NovelPlayerActivity> implements Unbinder {
    /**
     * Holds the bound activity until unbind; null marks the bindings as already cleared.
     */
    protected T target;

    /**
     * These view references are separate from the target's fields, so unbind can still reach each
     * clickable view to remove its listener after the matching target field has been set to null.
     */
    private View sizeLargeView;

    private View sizeMediumView;

    private View sizeSmallView;

    private View bgMilkWhiteView;

    private View bgPinkView;

    private View bgMintGreenView;

    private View bgBlackView;

    /**
     * The back, chapter, click, set and night views have no field on the target, so these
     * references are the only handle unbind has on them.
     */
    private View backView;

    private View chapterView;

    private View clickView;

    private View setView;

    private View nightView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredViewAsType throws when the id is absent from the source or the view has
      // another type; the quoted text names the field in that error.
      target.flipperLayout = finder.findRequiredViewAsType(source, R.id.container, "field 'flipperLayout'", FlipperLayout.class);
      target.readView = finder.findRequiredViewAsType(source, R.id.read, "field 'readView'", ReadView.class);
      target.bottomLayout = finder.findRequiredViewAsType(source, R.id.layout_bottom, "field 'bottomLayout'", RelativeLayout.class);
      target.titleLayout = finder.findRequiredViewAsType(source, R.id.titlebar, "field 'titleLayout'", RelativeLayout.class);
      target.titleTxt = finder.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
      target.nightImg = finder.findRequiredViewAsType(source, R.id.night, "field 'nightImg'", ImageView.class);
      target.stateLayout = finder.findRequiredViewAsType(source, R.id.layout_state, "field 'stateLayout'", RelativeLayout.class);
      target.batteryBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'batteryBar'", ProgressBar.class);
      target.timeTxt = finder.findRequiredViewAsType(source, R.id.time, "field 'timeTxt'", TextView.class);
      target.pageNumTxt = finder.findRequiredViewAsType(source, R.id.pageNum, "field 'pageNumTxt'", TextView.class);
      target.sizeColorLayout = finder.findRequiredViewAsType(source, R.id.layout_size_color, "field 'sizeColorLayout'", RelativeLayout.class);
      // One lookup serves both the field and the listener, and the description names both, so a
      // missing view reports both needs.
      view = finder.findRequiredView(source, R.id.size_large, "field 'sizeLargeLayout' and method 'Onclick'");
      target.sizeLargeLayout = finder.castView(view, R.id.size_large, "field 'sizeLargeLayout'");
      sizeLargeView = view;
      // The debouncing listener ignores further clicks until the current one has been handled, so
      // a quick double tap reaches Onclick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          // All twelve listeners call the same Onclick, which tells them apart by view id.
          target.Onclick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.size_medium, "field 'sizeMediumLayout' and method 'Onclick'");
      target.sizeMediumLayout = finder.castView(view, R.id.size_medium, "field 'sizeMediumLayout'");
      sizeMediumView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Onclick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.size_small, "field 'sizeSmallLayout' and method 'Onclick'");
      target.sizeSmallLayout = finder.castView(view, R.id.size_small, "field 'sizeSmallLayout'");
      sizeSmallView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Onclick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bg_milk_white, "field 'bgMilkWhiteLayout' and method 'Onclick'");
      target.bgMilkWhiteLayout = finder.castView(view, R.id.bg_milk_white, "field 'bgMilkWhiteLayout'");
      bgMilkWhiteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Onclick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bg_pink, "field 'bgPinkLayout' and method 'Onclick'");
      target.bgPinkLayout = finder.castView(view, R.id.bg_pink, "field 'bgPinkLayout'");
      bgPinkView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Onclick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bg_mint_green, "field 'bgMintGreenLayout' and method 'Onclick'");
      target.bgMintGreenLayout = finder.castView(view, R.id.bg_mint_green, "field 'bgMintGreenLayout'");
      bgMintGreenView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Onclick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.bg_black, "field 'bgBlackLayout' and method 'Onclick'");
      target.bgBlackLayout = finder.castView(view, R.id.bg_black, "field 'bgBlackLayout'");
      bgBlackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Onclick(p0);
        }
      });
      // Only the click handler is bound here; the activity keeps no field for this view.
      view = finder.findRequiredView(source, R.id.btnleft, "method 'Onclick'");
      backView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Onclick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.layout_chapter, "method 'Onclick'");
      chapterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Onclick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.layout_click, "method 'Onclick'");
      clickView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Onclick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.layout_set, "method 'Onclick'");
      setView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Onclick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.layout_night, "method 'Onclick'");
      nightView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.Onclick(p0);
        }
      });
    }

    /**
     * Releases the bindings in three steps: clear the target's fields, detach and drop the
     * listeners, then forget the target.
     */
    @Override public void unbind() {
      T target = this.target;
      // Unbinding twice is treated as an error instead of silently doing nothing.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // All eighteen bound fields are cleared so the activity no longer holds its views.
      target.flipperLayout = null;
      target.readView = null;
      target.bottomLayout = null;
      target.titleLayout = null;
      target.titleTxt = null;
      target.nightImg = null;
      target.stateLayout = null;
      target.batteryBar = null;
      target.timeTxt = null;
      target.pageNumTxt = null;
      target.sizeColorLayout = null;
      target.sizeLargeLayout = null;
      target.sizeMediumLayout = null;
      target.sizeSmallLayout = null;
      target.bgMilkWhiteLayout = null;
      target.bgPinkLayout = null;
      target.bgMintGreenLayout = null;
      target.bgBlackLayout = null;

      // Removing each listener breaks the link from the view to the anonymous class, which
      // captures target.
      sizeLargeView.setOnClickListener(null);
      sizeLargeView = null;
      sizeMediumView.setOnClickListener(null);
      sizeMediumView = null;
      sizeSmallView.setOnClickListener(null);
      sizeSmallView = null;
      bgMilkWhiteView.setOnClickListener(null);
      bgMilkWhiteView = null;
      bgPinkView.setOnClickListener(null);
      bgPinkView = null;
      bgMintGreenView.setOnClickListener(null);
      bgMintGreenView = null;
      bgBlackView.setOnClickListener(null);
      bgBlackView = null;
      backView.setOnClickListener(null);
      backView = null;
      chapterView.setOnClickListener(null);
      chapterView = null;
      clickView.setOnClickListener(null);
      clickView = null;
      setView.setOnClickListener(null);
      setView = null;
      nightView.setOnClickListener(null);
      nightView = null;

      // Set last, so a failure in the steps above leaves the unbinder still able to report that it
      // was bound.
      this.target = null;
    }
  }
}
