/*
 * Filename filter whose test is picked by an int at construction: type 0 defers to the persistence
 * helper's b, type 1 accepts names BaseFragment.matches accepts or that start with "data" or
 * "icon", and any other type accepts names ending ".usid".
 */
package app.crash.files;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import app.session.BaseFragment;

import app.session.GroupDetailsEntryPoint;

import java.io.File;
import java.io.FilenameFilter;

public final class CrashFileFilter implements FilenameFilter {
    // selects which of the name checks below this instance applies
    public final int filterType;

    public CrashFileFilter(int i3) {
        this.filterType = i3;
    }

    @Override // java.io.FilenameFilter
    public final boolean accept(File file, String str) {
        switch (this.filterType) {
            case 0:
                return CrashlyticsReportPersistence.b(file, str);
            case 1:
                // For example, "icon_2" passes type 1 through the prefix test even if matches
                // rejects it.
                if (!BaseFragment.matches(str) && !str.startsWith("data") && !str.startsWith("icon")) {
                    return false;
                }
                return true;
            default:
                int i3 = GroupDetailsEntryPoint.ENTRY_TYPE;
                return str.endsWith(".usid");
        }
    }
}
