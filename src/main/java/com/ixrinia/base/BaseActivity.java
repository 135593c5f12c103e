/*
 * Base for the app's activities: each one is registered with EventBus for its whole lifetime,
 * installs App's uncaught-exception handler, sets a light status bar, uses a Calligraphy-wrapped
 * context and reports resume and pause to MobclickAgent. The isDisplayed flag is true only between
 * onResume and onPause, so only a foreground activity answers a LoginInvalidEvent by logging out
 * and opening LoginActivity.
 */
package com.ixrinia.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.umeng.analytics.MobclickAgent;
import com.ixrinia.activity.LoginActivity;
import com.ixrinia.model.event.LoginInvalidEvent;
import com.ixrinia.util.StatusBarUtil;
import com.ixrinia.util.UserUtils;
import com.ixrinia.util.forapp.EventUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends FragmentActivity {

    private boolean isDisplayed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This registration is undone in onDestroy. EventBus accepts it because every subclass
        // inherits the @Subscribe method onEvent.
        EventBus.getDefault().register(this);
        Thread.setDefaultUncaughtExceptionHandler(App.mUncaughtExceptionHandler);
        StatusBarUtil.StatusBarLightMode(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isDisplayed = true;
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * reLogin marks the intent with session_expire, while logout instead signs off the
     * MobclickAgent profile. Neither method finishes the current activity.
     */
    protected void reLogin() {
        UserUtils.logout();
        Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
        intent.putExtra("session_expire", true);
        startActivity(intent);
    }
    protected void logout(){
        UserUtils.logout();
        Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
        MobclickAgent.onProfileSignOff();
        startActivity(intent);
    }

    @Subscribe
    public void onEvent(LoginInvalidEvent event) {
        // The event is ignored while the activity is paused, and also whenever
        // EventUtil.isFastEvent() returns true.
        if (isDisplayed && !EventUtil.isFastEvent()) {

            reLogin();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onPause() {
        super.onPause();
        isDisplayed = false;
        MobclickAgent.onPause(this);
    }
}
