/*
 * Builds an event or meeting details screen: onCreate sets the status bar, layout and toolbar
 * title, then init wires two lists and two click targets. The comment list is filled from four
 * parallel fixed arrays, one Comment per index, and handed to a CommentAdapter. Views are fetched
 * through findCachedViewById, which keeps every found view in viewCache, so later lookups of the
 * same id skip findViewById.
 */
package com.fendeno.app.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.ljuniversity.app.R;

import app.listeners.ActionClickListener;
import app.listeners.DispatchingClickListener;

import api.model.Comment;
import app.adapter.CommentAdapter;

import app.media.AppUiHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.regex.Pattern;

public final class EventMeetingDetailsActivity extends BaseActivity {
    /**
     * Filled in init, and null until init runs.
     */
    public ArrayList<Comment> comments;
    /**
     * Parallel to messages, times and images: index i of each array forms one comment, and the
     * length of names sets how many comments are built.
     */
    public final String[] names = {"Jane Doe", "John Roe", "Alex Smith"};
    public final String[] messages = {"Lorem Ipsum is simply dummy text for all kind of layout", "Orci varius natoque penatibus etisu magnis dis parturient montes, lorem nascetur ridiculus mus. Proin quis sem at justo egestas placera", "Morbi vel commodo urna. Nam males viverra massa, et iaculis velit suscipit vitae."};
    public final String[] times = {"3 Weeks", "3 Weeks", "3 Weeks"};
    public final Integer[] images = {Integer.valueOf(R.drawable.img_user_default), Integer.valueOf(R.drawable.img_user_default), Integer.valueOf(R.drawable.img_user_default)};
    public final LinkedHashMap viewCache = new LinkedHashMap();

    public final void clearViewCache() {
    }

    @Override
    public final void init() {
        ((RecyclerView) findCachedViewById(R.id.rvEventDetails)).setNestedScrollingEnabled(false);
        ((RecyclerView) findCachedViewById(R.id.rvEventComments)).setNestedScrollingEnabled(false);
        // Only rvEventDetails gets this manager; the comment list creates its own below, because a
        // layout manager can be attached to only one RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ((RecyclerView) findCachedViewById(R.id.rvEventDetails)).setLayoutManager(linearLayoutManager);
        this.comments = new ArrayList<>();
        // The loop runs names.length times, so each other array needs at least that many entries
        // or the indexing throws; with three names, comments ends up holding three entries in
        // array order.
        int length = this.names.length;
        for (int i = 0; i < length; i++) {
            Comment comment = new Comment(this.names[i], this.messages[i], this.images[i].intValue(), this.times[i]);
            ArrayList<Comment> arrayList = this.comments;
            if (arrayList != null) {
                arrayList.add(comment);
            }
        }
        ((RecyclerView) findCachedViewById(R.id.rvEventComments)).setLayoutManager(new LinearLayoutManager(this));
        ((RecyclerView) findCachedViewById(R.id.rvEventComments)).setAdapter(new CommentAdapter(this, this.comments));
        ((TextView) findCachedViewById(R.id.txtIAmInterested)).setOnClickListener(new ActionClickListener(10, this));
        ((RelativeLayout) findCachedViewById(R.id.Interested)).setOnClickListener(new DispatchingClickListener(15, this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Pattern pattern = AppUiHelper.linkPattern;
        AppUiHelper.setLightStatusBar(this);
        // setContentView must precede init, because findViewById returns null before a layout is
        // set and init casts and uses each result directly.
        setContentView(R.layout.activity_event_meeting_details);
        setToolbarTitle("Event/Meeting Details");
        init();
    }

    // Looks a view up by id once and keeps it for later calls.
    @Override
    public final View findCachedViewById(int id) {
        LinkedHashMap linkedHashMap = this.viewCache;
        View view = (View) linkedHashMap.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            // A miss is not stored, so a later call for the same id searches the view hierarchy
            // again.
            if (findViewById == null) {
                return null;
            }
            linkedHashMap.put(Integer.valueOf(id), findViewById);
            view = findViewById;
        }
        return view;
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
}
