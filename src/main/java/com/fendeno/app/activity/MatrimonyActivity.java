/*
 * Sets up a full-screen matrimony landing screen: onCreate inflates the layout, makes the status
 * bar transparent with content drawn under it, hides the action bar title and home button and
 * wires the back image, then init wires the explore and add-profile tiles. Views are fetched
 * through findCachedViewById, which caches them by id in viewCache.
 */
package com.fendeno.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;

import com.fendeno.ljuniversity.app.R;

import app.listeners.DispatchingClickListener;
import app.listeners.ActivityClickListener;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import app.media.AppUiHelper;

public final class MatrimonyActivity extends BaseActivity {
    public final LinkedHashMap viewCache = new LinkedHashMap();

    public final void clearViewCache() {
    }

    @Override
    public final void init() {
        ((RelativeLayout) findCachedViewById(R.id.rlExploreProfile)).setOnClickListener(new DispatchingClickListener(23, this));
        ((RelativeLayout) findCachedViewById(R.id.rlAddProfile)).setOnClickListener(new ActivityClickListener(25, this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_matrimony);
        Pattern pattern = AppUiHelper.linkPattern;
        // Lays the content out behind a transparent, non-translucent status bar.
        getWindow().getDecorView().setSystemUiVisibility(1280);
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The mask zeroes one bit of the window flags and keeps all others; the edited attributes
        // take effect only once they are passed back through setAttributes.
        attributes.flags &= 0xfbffffff;
        window.setAttributes(attributes);
        // Color 0 is fully transparent, so the content laid out behind the bar shows through.
        getWindow().setStatusBarColor(0);
        // With no toolbar passed, the two action bar calls below are null-checked and take effect
        // only when an action bar exists.
        setSupportActionBar(null);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
        }
        ((ImageView) findCachedViewById(R.id.img_back_White)).setOnClickListener(new ActivityClickListener(8, this));
        init();
    }

    // Looks a view up by id once and keeps it for later calls.
    @Override
    public final View findCachedViewById(int id) {
        LinkedHashMap linkedHashMap = this.viewCache;
        View view = (View) linkedHashMap.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            if (findViewById == null) {
                // Missing ids are not cached and give null on every call.
                return null;
            }
            linkedHashMap.put(Integer.valueOf(id), findViewById);
            view = findViewById;
        }
        return view;
    }
}
