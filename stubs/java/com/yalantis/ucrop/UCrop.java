// Stand-in for uCrop (com.yalantis.ucrop), which is not served here: the same class and the calls
// the app makes. Its crop screen (UCropActivity) keeps the whole image: it copies the source to the
// destination and returns that, as the real one does when the user accepts without cropping.
package com.yalantis.ucrop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class UCrop {
    static final String EXTRA_INPUT_URI = "com.yalantis.ucrop.InputUri";
    static final String EXTRA_OUTPUT_URI = "com.yalantis.ucrop.OutputUri";

    private final Uri source;
    private final Uri destination;

    private UCrop(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static UCrop of(Uri source, Uri destination) {
        return new UCrop(source, destination);
    }

    public UCrop withOptions(Options options) {
        return this;
    }

    public Intent getIntent(Context context) {
        return new Intent(context, UCropActivity.class)
                .putExtra(EXTRA_INPUT_URI, source)
                .putExtra(EXTRA_OUTPUT_URI, destination);
    }

    public static Uri getOutput(Intent intent) {
        return intent.getParcelableExtra(EXTRA_OUTPUT_URI);
    }

    /** The look and crop options; the stand-in screen shows no cropping controls, so it ignores them. */
    public static class Options {
        public void setToolbarColor(int color) {}
        public void setStatusBarColor(int color) {}
        public void setActiveControlsWidgetColor(int color) {}
        public void setHideBottomControls(boolean hide) {}
        public void setFreeStyleCropEnabled(boolean enabled) {}

        public void withAspectRatio(float x, float y) {}
    }
}
