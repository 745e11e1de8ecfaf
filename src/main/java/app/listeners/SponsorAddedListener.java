/*
 * Callback whose one method, onSponsorAdded, receives an AddSponsorActivity and returns nothing.
 */
package app.listeners;

import com.fendeno.app.activity.AddSponsorActivity;

public interface SponsorAddedListener {
    void onSponsorAdded(AddSponsorActivity sponsor);
}
