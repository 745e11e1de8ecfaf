/*
 * Keeps per-item data fixed in the constructor, together with a growing command list and a score
 * that addEntry raises.
 */
package app.session;

import java.util.ArrayList;

public final class MacroblockInfo {
    public final float quality;
    public final Tag listener;
    public final int sliceIndex;
    public final int type;
    public ArrayList items = new ArrayList();
    public int score;

    public MacroblockInfo(int sliceIndex, float quality, int i, ElementListener elementListener) {
        this.sliceIndex = sliceIndex;
        this.quality = quality;
        this.type = i;
        this.listener = elementListener;
    }

    // Kind 0 adds one point to the score, kind 1 adds two.
    public final void addEntry(Command command) {
        this.items.add(command);
        // Commands of any other kind are still stored in items but leave score unchanged.
        int i = command.kind;
        if (i == 0) {
            this.score++;
        } else if (i == 1) {
            this.score += 2;
        }
    }

    public interface Tag {
    }
}
