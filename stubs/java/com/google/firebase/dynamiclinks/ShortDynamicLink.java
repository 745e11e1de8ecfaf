// Stand-in for Firebase Dynamic Links' ShortDynamicLink (firebase-dynamic-links is not served):
// the short link a long dynamic link was shortened to.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
