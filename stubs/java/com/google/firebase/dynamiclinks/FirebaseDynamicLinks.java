// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), which is not
// served here: the same class and the one call the app makes. No link service exists: a link that
// opened the app (the launch intent's data) is handed back as the resolved link, as the real library
// gives it, and an ordinary launch completes with no data.
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public abstract class FirebaseDynamicLinks {
    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks() {
        @Override
        public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
            // Unlike Firebase, a short link comes back unresolved.
            return Tasks.forResult(intent.getData() == null ? null : new PendingDynamicLinkData(intent.getData()));
        }
    };

    public static synchronized FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    public abstract Task<PendingDynamicLinkData> getDynamicLink(Intent intent);
}
