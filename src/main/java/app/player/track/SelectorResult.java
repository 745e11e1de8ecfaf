/*
 * Result of one track selection: per-renderer configurations and track selections plus optional
 * mapped track info, with a per-index check of whether two results match for one renderer.
 */
package app.player.track;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.util.Util;

public final class SelectorResult {
    @Nullable
    public final Object info;
    public final int length;
    public final RendererConfiguration[] renderers;
    public final ExoTrackSelection[] selections;

    public SelectorResult(RendererConfiguration[] rendererConfigurationArr, ExoTrackSelection[] trackSelectionArr, @Nullable MappingTrackSelector.MappedTrackInfo info) {
        this.renderers = rendererConfigurationArr;
        // The selections array is cloned as a shallow copy, while the renderer array is kept by
        // reference; length comes from the renderer array.
        this.selections = (ExoTrackSelection[]) trackSelectionArr.clone();
        this.info = info;
        this.length = rendererConfigurationArr.length;
    }

    public final boolean isEquivalentTo(@Nullable SelectorResult selectorResult, int i3) {
        boolean z = false;
        if (selectorResult == null) {
            return false;
        }
        // Util.areEqual treats two nulls as equal, so two renderers with null configuration and
        // selection compare equivalent; an index past either array's end throws.
        if (Util.areEqual(this.renderers[i3], selectorResult.renderers[i3]) && Util.areEqual(this.selections[i3], selectorResult.selections[i3])) {
            z = true;
        }
        return z;
    }

    public final boolean isRendererEnabled(int i3) {
        // A null configuration marks the renderer as disabled.
        return this.renderers[i3] != null;
    }
}
