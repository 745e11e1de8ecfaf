/*
 * Lists the biodata entries the user has added: onCreate sets the light status bar, layout and a
 * fixed toolbar title, then init gives rvDisplayAddedBioData a LinearLayoutManager and a
 * BioDataAdapter. findCachedViewById stores found views in viewCache, so the two lookups of the
 * list in init call findViewById once.
 */
package com.fendeno.app.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fendeno.ljuniversity.app.R;

import java.util.LinkedHashMap;
import java.util.regex.Pattern;

import app.adapter.BioDataAdapter;

import app.media.AppUiHelper;

public final class YourAddedBioDataActivity extends BaseActivity {
    public final LinkedHashMap viewCache = new LinkedHashMap();

    public final void clearViewCache() {
    }

    @Override
    public final void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        ((RecyclerView) findCachedViewById(R.id.rvDisplayAddedBioData)).setLayoutManager(linearLayoutManager);
        BioDataAdapter bioDataAdapter = new BioDataAdapter(this);
        ((RecyclerView) findCachedViewById(R.id.rvDisplayAddedBioData)).setAdapter(bioDataAdapter);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Pattern pattern = AppUiHelper.linkPattern;
        AppUiHelper.setLightStatusBar(this);
        // The layout must be set before init, whose lookups would otherwise return null.
        setContentView(R.layout.activity_your_added_bio_data);
        // The title is a fixed literal, so it does not change with the locale, unlike screens that
        // load it from resources.
        setToolbarTitle("Your Added Biodata");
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
                // A missing id is not cached; each later call looks it up again.
                return null;
            }
            linkedHashMap.put(Integer.valueOf(id), findViewById);
            view = findViewById;
        }
        return view;
    }
}
