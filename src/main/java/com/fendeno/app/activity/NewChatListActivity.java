/*
 * Shows the list for starting a new chat: onCreate sets a light status bar, inflates the layout
 * and titles the toolbar from a string resource, then init gives rvNewChatList a
 * LinearLayoutManager and a NewChatAdapter. findCachedViewById keeps each found view in viewCache,
 * so the second lookup of the list in init skips findViewById.
 */
package com.fendeno.app.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.ljuniversity.app.R;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import app.adapter.NewChatAdapter;

import app.media.AppUiHelper;

public final class NewChatListActivity extends BaseActivity {
    public final LinkedHashMap viewCache = new LinkedHashMap();

    public final void clearViewCache() {
    }

    @Override
    public final void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ((RecyclerView) findCachedViewById(R.id.rvNewChatList)).setLayoutManager(linearLayoutManager);
        NewChatAdapter newChatAdapter = new NewChatAdapter(this);
        ((RecyclerView) findCachedViewById(R.id.rvNewChatList)).setAdapter(newChatAdapter);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Pattern pattern = AppUiHelper.linkPattern;
        AppUiHelper.setLightStatusBar(this);
        // setContentView comes before init, which casts the looked-up list and uses it without a
        // null check.
        setContentView(R.layout.activity_new_chat_list);
        setToolbarTitle(getResources().getString(R.string.toolbar_start_new_chat));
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
                // Null results are not cached, so they are looked up again on the next call.
                return null;
            }
            linkedHashMap.put(Integer.valueOf(id), findViewById);
            view = findViewById;
        }
        return view;
    }
}
