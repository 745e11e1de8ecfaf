/*
 * Callback whose one method, onQuickProfile, receives a QuickProfileActivity and returns nothing.
 */
package app.listeners;

import com.fendeno.app.activity.QuickProfileActivity;

public interface QuickProfileListener {
    void onQuickProfile(QuickProfileActivity profile);
}
