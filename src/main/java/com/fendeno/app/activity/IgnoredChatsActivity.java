/*
 * Lists ignored chats: onCreate applies the light status bar, inflates the layout and takes the
 * toolbar title from a string resource, then init attaches a LinearLayoutManager and an
 * IgnoreChatsAdapter to rvIgnoreChats. findCachedViewById caches looked-up views in viewCache, so
 * the two lookups in init reach findViewById only once.
 */
package com.fendeno.app.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.ljuniversity.app.R;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import app.adapter.IgnoreChatsAdapter;

import app.media.AppUiHelper;

public final class IgnoredChatsActivity extends BaseActivity {
    public final LinkedHashMap viewCache = new LinkedHashMap();

    public final void clearViewCache() {
    }

    @Override
    public final void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ((RecyclerView) findCachedViewById(R.id.rvIgnoreChats)).setLayoutManager(linearLayoutManager);
        IgnoreChatsAdapter ignoreChatsAdapter = new IgnoreChatsAdapter(this);
        ((RecyclerView) findCachedViewById(R.id.rvIgnoreChats)).setAdapter(ignoreChatsAdapter);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Pattern pattern = AppUiHelper.linkPattern;
        AppUiHelper.setLightStatusBar(this);
        // init runs after setContentView so that rvIgnoreChats exists when it is looked up.
        setContentView(R.layout.activity_ignored_chats);
        // The title is loaded from resources, so it follows the device locale.
        setToolbarTitle(getResources().getString(R.string.toolbar_ignored_chats));
        init();
    }

    // Looks a view up by id once and keeps it for later calls.
    @Override
    public final View findCachedViewById(int id) {
        LinkedHashMap linkedHashMap = this.viewCache;
        View view = (View) linkedHashMap.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            // A null result is returned without caching, so a later lookup retries findViewById.
            if (findViewById == null) {
                return null;
            }
            linkedHashMap.put(Integer.valueOf(id), findViewById);
            view = findViewById;
        }
        return view;
    }
}
