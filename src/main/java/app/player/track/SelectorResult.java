package app.player.track;

import androidx.annotation.Nullable;

import app.player.track.e_2;
import app.player.track.g_2;

import x2.e0_2;

import z0.c1_2;

public final class SelectorResult {
    @Nullable
    public final Object info;
    public final int length;
    public final c1_2[] renderers;
    public final e_2[] selections;

    /**
     * The selections array is cloned so later changes by the caller do not reach this result; the
     * renderers array is kept as passed.
     */
    public SelectorResult(c1_2[] rendererConfigurationArr, e_2[] trackSelectionArr, @Nullable g_2.a_2 info) {
        this.renderers = rendererConfigurationArr;
        this.selections = (e_2[]) trackSelectionArr.clone();
        this.info = info;
        this.length = rendererConfigurationArr.length;
    }

    /**
     * A null other result is never equivalent. Index i3 must be valid for both results or an index
     * exception is thrown.
     */
    public final boolean isEquivalentTo(@Nullable SelectorResult selectorResult, int i3) {
        boolean z = false;
        if (selectorResult == null) {
            return false;
        }
        if (e0_2.a(this.renderers[i3], selectorResult.renderers[i3]) && e0_2.a(this.selections[i3], selectorResult.selections[i3])) {
            z = true;
        }
        return z;
    }

    /**
     * A null renderer entry at i3 means that renderer is disabled.
     */
    public final boolean isRendererEnabled(int i3) {
        return this.renderers[i3] != null;
    }
}
