package com.netease.nim.uikit.common.activity;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the IM UI kit's activity base.
 */
public abstract class UI extends Activity {

    @SuppressWarnings("unchecked")
    protected <T extends View> T findView(int id) {
        return (T) findViewById(id);
    }

    public boolean isDestroyedCompatible() {
        return isDestroyed();
    }
}
