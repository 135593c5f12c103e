package com.ixrinia.account;

import android.os.Looper;
import android.view.View;

import static org.robolectric.Shadows.shadowOf;

/** A click, then the main looper runs: ButterKnife's debounce re-enables clicks through a post. */
final class Taps {

    private Taps() {
    }

    static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
