package app.fragments

import android.content.Intent
import com.fendeno.app.activity.ImagePickerActivity

/**
 * Opens the image picker for the profile photo (square crop) or the cover image (wide crop); the
 * result comes back to the fragment's activityResultLauncher.
 */
class ImagePickCallback(
    private val fragment: ProfileFragment,
    private val imageType: String
) : ImagePickerActivity.PickerOptionListener {

    /**
     * Option 0 is the camera and 1 the gallery, as read from image_picker_option.
     */
    override fun onCameraChosen() = launch(0)

    override fun onGalleryChosen() = launch(1)

    private fun launch(option: Int) {
        val intent = Intent(fragment.requireContext(), ImagePickerActivity::class.java)
        intent.putExtra("image_picker_option", option)
        intent.putExtra("lock_aspect_ratio", true)
        // Any type other than "profile" gets the 16:9 cover crop.
        if (imageType == "profile") {
            intent.putExtra("aspect_ratio_x", 1)
            // The extra keys are matched exactly, capital Y included.
            intent.putExtra("aspect_ratio_Y", 1)
        } else {
            intent.putExtra("aspect_ratio_x", 16)
            intent.putExtra("aspect_ratio_Y", 9)
        }
        fragment.activityResultLauncher.launch(intent)
    }
}
