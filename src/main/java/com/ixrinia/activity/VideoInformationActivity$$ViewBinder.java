/*
 * Looks up each required view of a VideoInformationActivity in the given source, stores it in the
 * matching activity field, and connects the play, back and full-screen views to the activity's
 * OnViewClick. bind hands back an InnerUnbinder that keeps the target and the three views that got
 * click listeners. Its unbind later nulls every field and detaches each listener. unbind may run
 * only once per binding, and a second call throws.
 */
package com.ixrinia.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixrinia.R;
import com.ixrinia.view.CircularRing;

/**
 * Each call builds a new InnerUnbinder, and all lookups and listener wiring happen in its
 * constructor.
 */
public class VideoInformationActivity$$ViewBinder<T extends VideoInformationActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the three views that received click listeners, because unbind must remove
   * those listeners as well as clear the fields.
   */
  protected static class InnerUnbinder<T extends VideoInformationActivity> implements Unbinder {
    protected T target;

    private View playView;

    private View btnLeftView;

    private View fullScreenView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.webView = finder.findRequiredViewAsType(source, R.id.web, "field 'webView'", WebView.class);
      target.titlebar = finder.findRequiredViewAsType(source, R.id.titlebar, "field 'titlebar'", RelativeLayout.class);
      target.titleTxt = finder.findRequiredViewAsType(source, R.id.title, "field 'titleTxt'", TextView.class);
      target.video = finder.findRequiredViewAsType(source, R.id.video, "field 'video'", VideoView.class);
      target.videoLayout = finder.findRequiredViewAsType(source, R.id.layout_video, "field 'videoLayout'", RelativeLayout.class);
      target.thumbnail = finder.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
      target.progressBar = finder.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", SeekBar.class);
      // The play view is looked up once and used twice: it is cast into playImg and also given the
      // click listener. The description string names both uses so that a missing view reports
      // both.
      View view = finder.findRequiredView(source, R.id.play, "field 'playImg' and method 'OnViewClick'");
      target.playImg = finder.castView(view, R.id.play, "field 'playImg'");
      playView = view;
      // DebouncingOnClickListener filters rapid repeat clicks before it calls doClick, which
      // forwards the view to the activity's shared click handler.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnViewClick(p0);
        }
      });
      target.controller = finder.findRequiredViewAsType(source, R.id.controller, "field 'controller'", RelativeLayout.class);
      target.timeAllTxt = finder.findRequiredViewAsType(source, R.id.timeAll, "field 'timeAllTxt'", TextView.class);
      target.timeNowTxt = finder.findRequiredViewAsType(source, R.id.timeNow, "field 'timeNowTxt'", TextView.class);
      target.loadingLayout = finder.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", RelativeLayout.class);
      target.loading = finder.findRequiredViewAsType(source, R.id.loading, "field 'loading'", CircularRing.class);
      // The back and full-screen views have no field in the activity, so they are held here only
      // to detach their listeners on unbind.
      view = finder.findRequiredView(source, R.id.btnleft, "method 'OnViewClick'");
      btnLeftView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnViewClick(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.full_screen, "method 'OnViewClick'");
      fullScreenView = view;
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
      // A null target means unbind has already run, so a second call fails at once instead of
      // touching the cleared view fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.webView = null;
      target.titlebar = null;
      target.titleTxt = null;
      target.video = null;
      target.videoLayout = null;
      target.thumbnail = null;
      target.progressBar = null;
      target.playImg = null;
      target.controller = null;
      target.timeAllTxt = null;
      target.timeNowTxt = null;
      target.loadingLayout = null;
      target.loading = null;

      // The listeners are detached before the references are dropped, so the views no longer hold
      // anonymous listeners that capture the target.
      playView.setOnClickListener(null);
      playView = null;
      btnLeftView.setOnClickListener(null);
      btnLeftView = null;
      fullScreenView.setOnClickListener(null);
      fullScreenView = null;

      // The target is cleared last, which marks this binding as spent for the check at the top of
      // unbind.
      this.target = null;
    }
  }
}
