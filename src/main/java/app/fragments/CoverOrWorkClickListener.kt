/*
 * Click handler shared by two profile controls. Mode 0 starts picking a cover image. Any other
 * mode logs an analytics event and opens AddWorkDetailsActivity with type "add".
 */
package app.fragments

import android.content.Intent
import android.view.View
import app.profile.GroupEventTracker
import com.fendeno.app.activity.AddWorkDetailsActivity

class CoverOrWorkClickListener(
    private val mode: Int,
    private val fragment: ProfileFragment
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // The type is stored on the fragment as well as passed to pickImage, so the
                // fragment keeps which image is being picked.
                fragment.imageType = "cover"
                fragment.pickImage(fragment.imageType)
            }
            else -> {
                GroupEventTracker(fragment.requireActivity()).client.logEvent("Add Work Page Viewed", null)
                val editWorkDetails =
                    Intent(fragment.requireContext(), AddWorkDetailsActivity::class.java)
                editWorkDetails.putExtra("type", "add")
                fragment.startActivity(editWorkDetails)
            }
        }
    }
}
