/*
 * RecyclerView decoration that spaces grid cells by each item's column, taken as adapter position
 * modulo span count; the first row gets top spacing, and every item gets bottom spacing.
 */
package app.ui.decor;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final boolean includeEdge;
    public final int spacing;
    public final int spanCount;

    public GridSpacingDecoration(int i3, int i4) {
        this.spanCount = i3;
        this.spacing = i4;
        this.includeEdge = false;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.ItemDecoration
    public final void getItemOffsets(@NonNull Rect rect, @NonNull View view, RecyclerView recyclerView, RecyclerView.State state) {
        int childAdapterPosition = recyclerView.getChildAdapterPosition(view);
        // spanCount must be nonzero or the modulo throws; for example, position 4 with 3 columns
        // is column 1.
        int i3 = childAdapterPosition % this.spanCount;
        if (this.includeEdge) {
            int i4 = this.spacing;
            int i5 = this.spanCount;
            rect.left = i4 - ((i3 * i4) / i5);
            rect.right = ((i3 + 1) * i4) / i5;
        } else {
            int i6 = this.spacing;
            int i7 = this.spanCount;
            // With spanCount 3 and spacing 30, columns get (left, right) of (0,20), (10,10) and
            // (20,0), so each column gives up 20 and every inner gap is 30.
            rect.left = (i3 * i6) / i7;
            rect.right = i6 - (((i3 + 1) * i6) / i7);
        }
        if (childAdapterPosition < this.spanCount) {
            rect.top = this.spacing;
        }
        rect.bottom = this.spacing;
    }
}
