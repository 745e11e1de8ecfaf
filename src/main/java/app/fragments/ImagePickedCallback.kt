package app.fragments

import android.content.Intent
import com.fendeno.app.activity.ImagePickerActivity

/**
 * Opens the image picker for the company logo (square crop); the picked image comes back to the
 * fragment's onActivityResult under request code 100.
 */
class ImagePickedCallback(private val fragment: OrganizationDetailsFragment) : ImagePickerActivity.PickerOptionListener {

    override fun onCameraChosen() = launch(0)

    override fun onGalleryChosen() = launch(1)

    private fun launch(option: Int) {
        val intent = Intent(fragment.requireContext(), ImagePickerActivity::class.java)
        intent.putExtra("image_picker_option", option)
        intent.putExtra("lock_aspect_ratio", true)
        // The crop is square (1:1) and held there by lock_aspect_ratio.
        intent.putExtra("aspect_ratio_x", 1)
        intent.putExtra("aspect_ratio_Y", 1)
        // Request code 100 is how the fragment's onActivityResult tells this result apart.
        fragment.startActivityForResult(intent, 100)
    }
}
