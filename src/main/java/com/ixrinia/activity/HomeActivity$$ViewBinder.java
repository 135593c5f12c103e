/*
 * Finds the home screen's views in a given source through a Finder, stores them into the
 * activity's fields and attaches click listeners that forward to the activity's OnRegistClick,
 * OnSortClick or OnNaviClick handlers. bind creates an InnerUnbinder whose constructor does all of
 * the lookups and wiring at once. The unbinder keeps its own references to every view that got a
 * listener, so that unbind can later detach those listeners and null the activity's view fields.
 * Binding must come before unbind, and unbind can run only once per binding.
 */
package com.ixrinia.activity;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixrinia.R;

/**
 * Bound to HomeActivity subtypes so that the activity's view fields and click handlers can be
 * reached directly on target.
 */
public class HomeActivity$$ViewBinder<T extends HomeActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // All lookups happen in the unbinder's constructor. Any required view missing from source
    // aborts the bind before an Unbinder is returned.
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the binding state for one target. It stays active until unbind clears target to null.
   */
  protected static class InnerUnbinder<T extends HomeActivity> implements Unbinder {
    /**
     * Set to null by unbind. Its null value is what marks the bindings as cleared.
     */
    protected T target;

    /**
     * One field per clicked view, kept only so that unbind can remove the listener. The views
     * bound to fields only (mainView, drawImg and similar) are not held here because they have no
     * listener.
     */
    private View avatarView;
    private View registOrLoginView;
    private View homepageView;
    private View baikeView;
    private View libraryView;
    private View hotterView;
    private View latestView;
    private View logoutView;
    private View naviView;
    private View feedbackView;
    private View aboutView;
    private View updateView;
    private View clearView;
    private View myContributionView;
    private View myCollectionView;
    private View searchView;

    /**
     * Lookups run in declaration order. If one required view is absent, every earlier field on
     * target is left assigned and this unbinder is never returned.
     */
    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Reused for each view that needs both a field and a listener, so that the same instance is
      // both cast into the field and given the click handler.
      View view;
      target.mainView = finder.findRequiredViewAsType(source, R.id.layout_main, "field 'mainView'", RelativeLayout.class);
      target.mDrawerLayout = finder.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
      target.drawImg = finder.findRequiredViewAsType(source, R.id.bg_draw, "field 'drawImg'", ImageView.class);
      target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
      // The description string names both the field and the handler, so a missing avatar view
      // reports both uses in the lookup failure message.
      view = finder.findRequiredView(source, R.id.avatar, "field 'avatarImg' and method 'OnRegistClick'");
      target.avatarImg = finder.castView(view, R.id.avatar, "field 'avatarImg'");
      avatarView = view;
      // The debouncing listener drops a click that arrives while an earlier one is still being
      // handled, so a fast double tap calls OnRegistClick once. The clicked View is passed on,
      // presumably so the one handler can tell the thirteen views that share it apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnRegistClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.registOrLogin, "field 'nameTxt' and method 'OnRegistClick'");
      target.nameTxt = finder.castView(view, R.id.registOrLogin, "field 'nameTxt'");
      registOrLoginView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnRegistClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.homepage, "field 'homepageTab' and method 'OnRegistClick'");
      target.homepageTab = finder.castView(view, R.id.homepage, "field 'homepageTab'");
      homepageView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnRegistClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.baike, "field 'baikeTab' and method 'OnRegistClick'");
      target.baikeTab = finder.castView(view, R.id.baike, "field 'baikeTab'");
      baikeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnRegistClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.library, "field 'catelogTab' and method 'OnRegistClick'");
      target.catelogTab = finder.castView(view, R.id.library, "field 'catelogTab'");
      libraryView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnRegistClick(v);
        }
      });
      // hotter and latest are the only two views that route to OnSortClick. Both pass their View
      // so that the handler can tell which sort was picked.
      view = finder.findRequiredView(source, R.id.hotter, "field 'hotter' and method 'OnSortClick'");
      target.hotter = finder.castView(view, R.id.hotter, "field 'hotter'");
      hotterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnSortClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.latest, "field 'latest' and method 'OnSortClick'");
      target.latest = finder.castView(view, R.id.latest, "field 'latest'");
      latestView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnSortClick(v);
        }
      });
      // These three are looked up with findRequiredViewAsType because they take no listener, so no
      // copy is kept for unbind.
      target.logo = finder.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
      target.miniLayout = finder.findRequiredViewAsType(source, R.id.miniplayer, "field 'miniLayout'", RelativeLayout.class);
      target.picImg = finder.findRequiredViewAsType(source, R.id.pic, "field 'picImg'", ImageView.class);
      view = finder.findRequiredView(source, R.id.logout, "field 'logoutLayout' and method 'OnRegistClick'");
      target.logoutLayout = finder.castView(view, R.id.logout, "field 'logoutLayout'");
      logoutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnRegistClick(v);
        }
      });
      // Here the view is needed only for its listener, so no activity field is assigned.
      // OnNaviClick takes no argument, and the View is not passed on.
      view = finder.findRequiredView(source, R.id.icon_navi, "method 'OnNaviClick'");
      naviView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnNaviClick();
        }
      });
      // From here on, each view is bound only to a listener (feedback, about, update, clear,
      // myContribution, myCollection, search), all routed to OnRegistClick with the clicked View.
      view = finder.findRequiredView(source, R.id.feedback, "method 'OnRegistClick'");
      feedbackView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnRegistClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.about, "method 'OnRegistClick'");
      aboutView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnRegistClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.update, "method 'OnRegistClick'");
      updateView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnRegistClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.clear, "method 'OnRegistClick'");
      clearView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnRegistClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.myContribution, "method 'OnRegistClick'");
      myContributionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnRegistClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.myCollection, "method 'OnRegistClick'");
      myCollectionView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnRegistClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.search, "method 'OnRegistClick'");
      searchView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.OnRegistClick(v);
        }
      });
    }

    /**
     * Reverses the constructor: it nulls all fifteen view fields it set on the activity, then
     * detaches and drops all sixteen listener views, and finally clears target.
     */
    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so callers must pair exactly one
      // unbind with each bind.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.mainView = null;
      target.mDrawerLayout = null;
      target.drawImg = null;
      target.viewPager = null;
      target.avatarImg = null;
      target.nameTxt = null;
      target.homepageTab = null;
      target.baikeTab = null;
      target.catelogTab = null;
      target.hotter = null;
      target.latest = null;
      target.logo = null;
      target.miniLayout = null;
      target.picImg = null;
      target.logoutLayout = null;

      // The listeners are removed so that the anonymous classes, which capture target, no longer
      // tie the activity to views that may outlive it.
      avatarView.setOnClickListener(null);
      avatarView = null;
      registOrLoginView.setOnClickListener(null);
      registOrLoginView = null;
      homepageView.setOnClickListener(null);
      homepageView = null;
      baikeView.setOnClickListener(null);
      baikeView = null;
      libraryView.setOnClickListener(null);
      libraryView = null;
      hotterView.setOnClickListener(null);
      hotterView = null;
      latestView.setOnClickListener(null);
      latestView = null;
      logoutView.setOnClickListener(null);
      logoutView = null;
      naviView.setOnClickListener(null);
      naviView = null;
      feedbackView.setOnClickListener(null);
      feedbackView = null;
      aboutView.setOnClickListener(null);
      aboutView = null;
      updateView.setOnClickListener(null);
      updateView = null;
      clearView.setOnClickListener(null);
      clearView = null;
      myContributionView.setOnClickListener(null);
      myContributionView = null;
      myCollectionView.setOnClickListener(null);
      myCollectionView = null;
      searchView.setOnClickListener(null);
      searchView = null;

      // Cleared last, so that a failure part-way through unbind leaves target set and the state
      // check still passes on a retry.
      this.target = null;
    }
  }
}
