/*
 * Click handler for option rows: updates the adapter's selected IDs for the tapped position,
 * redraws the list, and enables the submit button while at least one ID is selected.
 */
package app.profile

import android.widget.TextView
import com.fendeno.ljuniversity.app.R

class SelectionToggleHandler(val fragment: IdentityDialog) : (Int) -> Unit {
    override fun invoke(position: Int) {

        val optionAdapter = fragment.optionAdapter
        val optionResponse = optionAdapter?.options?.get(position)
        val optionId = optionResponse?.id.toString()
        // A tap toggles its ID only when filterText is MULTI_SELECT and exploreMode is off;
        // otherwise the tap replaces the whole selection with that one ID.
        val isMultipleSelection = optionAdapter?.filterText == "MULTI_SELECT"
        if (isMultipleSelection && !fragment.exploreMode) {
            if (optionAdapter?.selectedIds?.contains(optionId) == true) {
                optionAdapter.selectedIds.remove(optionId)
            } else {
                optionAdapter?.selectedIds?.add(optionId) // Add the selected option's ID
            }
        } else {
            optionAdapter?.selectedIds?.clear()
            optionAdapter?.selectedIds?.add(optionId)
        }
        optionAdapter?.notifyDataSetChanged()
        val submit = fragment.dialogLayoutOption.findViewById<TextView>(R.id.txtSubmitOptions)
        // isNullOrEmpty also covers a null adapter, which disables submit.
        submit.isEnabled = !optionAdapter?.selectedIds.isNullOrEmpty()
    }
}
