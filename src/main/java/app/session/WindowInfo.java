/*
 * Holder of final references to a view, its bounds rectangle and its window layout parameters.
 */
package app.session;

import android.graphics.Rect;
import android.view.View;
import android.view.WindowManager;

public final class WindowInfo {
    public final Rect bounds;
    public final WindowManager.LayoutParams layoutParams;
    public final View view;

    public WindowInfo(View view, Rect rect, WindowManager.LayoutParams layoutParams) {
        this.view = view;
        this.bounds = rect;
        this.layoutParams = layoutParams;
    }
}
