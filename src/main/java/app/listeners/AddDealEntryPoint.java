/*
 * Hook called at most once per host by AddDealContextListener with the host AddDealActivity.
 */
package app.listeners;

import com.fendeno.app.activity.AddDealActivity;

public interface AddDealEntryPoint {
    public void attachDeal(AddDealActivity activity);
}
