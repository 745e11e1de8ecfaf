/*
 * File filter that passes each candidate file, with the session id fixed at construction, to the
 * persistence helper's d and returns its answer.
 */
package app.crash.files;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {
    public final String sessionId;

    public SessionFileFilter(String str) {
        this.sessionId = str;
    }

    @Override // java.io.FileFilter
    public final boolean accept(File file) {
        return CrashlyticsReportPersistence.d(file, this.sessionId);
    }
}
