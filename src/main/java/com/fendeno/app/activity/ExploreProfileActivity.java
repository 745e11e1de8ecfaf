/*
 * Shows an explore-profile list: onCreate sets the status bar, layout and toolbar title, then init
 * gives rvExploreProfileData a vertical LinearLayoutManager and an ExploreProfileAdapter and hooks
 * a click listener onto the filter image. Views come from findCachedViewById, which stores each
 * found view in viewCache by id.
 */
package com.fendeno.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.ljuniversity.app.R;

import app.listeners.ActivityClickListener;

import app.adapter.ExploreProfileAdapter;

import app.media.AppUiHelper;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

public final class ExploreProfileActivity extends BaseActivity {
    public final LinkedHashMap viewCache = new LinkedHashMap();

    @Override
    public final void init() {
        // The layout manager goes on before the adapter; a RecyclerView lays nothing out until it
        // has a layout manager.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ((RecyclerView) findCachedViewById(R.id.rvExploreProfileData)).setLayoutManager(linearLayoutManager);
        ExploreProfileAdapter exploreProfileAdapter = new ExploreProfileAdapter(this);
        ((RecyclerView) findCachedViewById(R.id.rvExploreProfileData)).setAdapter(exploreProfileAdapter);
        ((ImageView) findCachedViewById(R.id.imgProfileFilter)).setOnClickListener(new ActivityClickListener(15, this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Pattern pattern = AppUiHelper.linkPattern;
        AppUiHelper.setLightStatusBar(this);
        // The layout must be set before init, since init uses each looked-up view without a null
        // check.
        setContentView(R.layout.activity_explore_profile);
        setToolbarTitle("Explore Biodata");
        init();
    }

    // Looks a view up by id once and keeps it for later calls.
    @Override
    public final View findCachedViewById(int id) {
        LinkedHashMap linkedHashMap = this.viewCache;
        View view = (View) linkedHashMap.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            // Ids absent from the layout are not cached and return null on every call.
            if (findViewById == null) {
                return null;
            }
            linkedHashMap.put(Integer.valueOf(id), findViewById);
            view = findViewById;
        }
        return view;
    }

    public final void clearViewCache() {
    }
}
