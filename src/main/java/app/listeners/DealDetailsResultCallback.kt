package app.listeners

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import api.model.Deal
import com.fendeno.app.activity.DealDetailsActivity

/**
 * Result of the edit screen opened from a deal's details: the edited deal is kept in the deals
 * repository, so the deal list replaces its row on resume, and the details are loaded again.
 */
class DealDetailsResultCallback(private val activity: DealDetailsActivity) :
    ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        // A canceled result leaves the shown details unchanged.
        if (result.resultCode != Activity.RESULT_OK) return
        // If the extra is missing or not a Deal, nothing changes.
        val deal = result.data?.getSerializableExtra("MyClassData") as? Deal ?: return
        activity.dealsViewModel.dealsRepository.selectedRecord = deal
        // Set before the reload so the screen shows its loading state while the details are
        // fetched.
        activity.dealsViewModel.dealsRepository.loading = true
        activity.loadDealDetails()
    }
}
