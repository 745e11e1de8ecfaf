/*
 * Runs a chat conversation screen: onCreate sets the status bar and layout, then init makes the
 * message toolbar the action bar, fills rvMessage with a MessageAdapter and attaches an emoji
 * popup to the message field. The same adapter instance goes both to the list and to a
 * layout-change listener on the edit text, so that listener works on what the list shows. The
 * popup is kept in emojiPopup, where code holding this activity can reach it after init returns.
 */
package com.fendeno.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.ljuniversity.app.R;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import app.listeners.ActionClickListener;
import app.listeners.DispatchingClickListener;
import app.listeners.ActivityClickListener;
import app.listeners.MessageEmojiDismissListener;
import app.listeners.MessageLayoutChangeListener;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import app.adapter.MessageAdapter;

import app.callbacks.MultiCallback;

import app.media.AppUiHelper;

public final class MessageActivity extends BaseActivity {
    public EmojiPopup emojiPopup;
    public final LinkedHashMap viewCache = new LinkedHashMap();

    public final void clearViewCache() {
    }

    @Override
    public final void init() {
        // The toolbar must be installed first; the two getSupportActionBar calls below then return
        // its action bar, whose title and home button are switched off.
        setSupportActionBar((Toolbar) findCachedViewById(R.id.toolbarMessage));
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false);
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(false);
        }
        ((RelativeLayout) findCachedViewById(R.id.rlChatBack)).setOnClickListener(new DispatchingClickListener(24, this));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ((RecyclerView) findCachedViewById(R.id.rvMessage)).setLayoutManager(linearLayoutManager);
        MessageAdapter messageAdapter = new MessageAdapter(this);
        ((RecyclerView) findCachedViewById(R.id.rvMessage)).setAdapter(messageAdapter);
        ((TextView) findCachedViewById(R.id.txtAccept)).setOnClickListener(new ActivityClickListener(26, this));
        ((EmojiEditText) findCachedViewById(R.id.edtMessage)).addOnLayoutChangeListener(new MessageLayoutChangeListener(this, messageAdapter));
        // The popup is anchored to this root view, which must exist in the layout set by
        // setContentView.
        RelativeLayout relativeLayout = (RelativeLayout) findCachedViewById(R.id.rootView);
        // The shown and dismiss listeners swap the smiley and keyboard icons; they must be set on
        // the builder before build, which reads them once.
        // The popup is bound to the same edit text that carries the layout listener above.
        this.emojiPopup = EmojiPopup.Builder.fromRootView(relativeLayout)
                .setOnEmojiPopupShownListener(new MultiCallback(9, this))
                .setOnEmojiPopupDismissListener(new MessageEmojiDismissListener(this))
                .build((EmojiEditText) findCachedViewById(R.id.edtMessage));
        ((ImageView) findCachedViewById(R.id.imgSmiley)).setOnClickListener(new ActionClickListener(20, this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Pattern pattern = AppUiHelper.pattern;
        // This screen uses setupStatusBar rather than setLightStatusBar and calls no
        // setToolbarTitle; init installs toolbarMessage as the action bar instead.
        AppUiHelper.setupStatusBar(this);
        // init must follow setContentView, since every view it uses is looked up in this layout
        // and used without a null check.
        setContentView(R.layout.activity_message);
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
                // Nothing is cached on a miss, so repeated lookups of an absent id search again.
                return null;
            }
            linkedHashMap.put(Integer.valueOf(id), findViewById);
            view = findViewById;
        }
        return view;
    }
}
