/*
 * Abstract selector: subclasses turn renderer capabilities and track groups into a SelectorResult
 * and are told when a result's info object is activated; an optional invalidation listener sits in
 * a public field.
 */
package app.player.track;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.source.TrackGroupArray;

public abstract class TrackSelector {
    @Nullable
    public com.google.android.exoplayer2.trackselection.TrackSelector.InvalidationListener listener;

    public abstract void onSelectionActivated(@Nullable Object obj);

    public abstract SelectorResult selectTracks(RendererCapabilities[] rendererArr, TrackGroupArray trackGroupArray) throws ExoPlaybackException;
}
