package app.player.track;

import androidx.annotation.Nullable;

import b2.k0_2;

import z0.b1_2;
import z0.n_2;

/**
 * Subclasses pick tracks per renderer and are told when a chosen result becomes active.
 */
public abstract class TrackSelector {
    @Nullable
    public w2.d listener;

    public abstract void onSelectionActivated(@Nullable Object obj);

    public abstract SelectorResult selectTracks(b1_2[] rendererArr, k0_2 trackGroupArray) throws n_2;
}
