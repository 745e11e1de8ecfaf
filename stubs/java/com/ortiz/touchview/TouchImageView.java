// Stand-in for TouchImageView (com.github.MikeOrtiz:TouchImageView, com.ortiz.touchview), which is
// not served here: an ImageView with the zoom switch the app sets. It shows the image unzoomed;
// pinch-zoom is not reproduced.
package com.ortiz.touchview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    private boolean zoomEnabled = true;

    public TouchImageView(Context context) {
        super(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        // Stored only; in the library it gates zoom.
        this.zoomEnabled = zoomEnabled;
    }
}
