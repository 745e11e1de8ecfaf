/*
 * Presents language selection with English preselected: init creates the preference store, marks
 * the language image selected, records "en" in both selectedLanguage and the store, and wires the
 * next button. Views are cached by id in viewCache through findCachedViewById.
 */
package com.fendeno.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendeno.ljuniversity.app.R;

import app.listeners.ClickActionListener2;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import app.media.AppUiHelper;
import app.media.PreferenceStore;

public final class SelectLanguageActivity extends BaseActivity {
    /**
     * Empty only until init, which sets it to "en".
     */
    public String selectedLanguage = "";
    public PreferenceStore preferenceStore;
    public final LinkedHashMap viewCache = new LinkedHashMap();

    @Override
    public final void init() {
        // The store is made here and not at construction, so preferenceStore is null before init
        // runs.
        this.preferenceStore = new PreferenceStore(this);
        ((ImageView) findCachedViewById(R.id.imgSelectLang)).setSelected(true);
        this.selectedLanguage = "en";
        // English is written to the store at once, so it is saved even if the next button is never
        // pressed.
        this.preferenceStore.put("en", "pref_language");
        ((TextView) findCachedViewById(R.id.txtNextLanguage)).setOnClickListener(new ClickActionListener2(1, this));
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_language);
        Pattern pattern = AppUiHelper.linkPattern;
        AppUiHelper.setLightStatusBar(this);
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
                return null;
            }
            linkedHashMap.put(Integer.valueOf(id), findViewById);
            view = findViewById;
        }
        return view;
    }
}
