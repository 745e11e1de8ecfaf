/*
 * Click handler for two profile controls. Mode 0 starts picking a profile photo, and any other
 * mode opens AddHighSchoolActivity with type "add".
 */
package app.fragments

import android.content.Intent
import android.view.View
import com.fendeno.app.activity.AddHighSchoolActivity

class PhotoOrSchoolClickListener(
    private val mode: Int,
    private val fragment: ProfileFragment
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (mode) {
            0 -> {
                // Stored on the fragment as well as passed, like the "cover" value in the cover
                // handler.
                fragment.imageType = "profile"
                fragment.pickImage(fragment.imageType)
            }
            else -> {
                val addHighSchoolActivity =
                    Intent(fragment.requireContext(), AddHighSchoolActivity::class.java)
                addHighSchoolActivity.putExtra("type", "add")
                fragment.startActivity(addHighSchoolActivity)
            }
        }
    }

}
