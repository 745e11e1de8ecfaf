/*
 * Shows a Glide-loaded image as a menu item's icon, with the placeholder set while loading; a null
 * menu item makes each callback do nothing.
 */
package app.media

import android.graphics.drawable.Drawable
import android.view.MenuItem
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide target that shows the loaded image as a menu item's icon.
 */
class MenuItemIconTarget(private val menuItem: MenuItem?) : CustomTarget<Drawable>() {

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        menuItem?.icon = resource
    }

    override fun onLoadStarted(placeholder: Drawable?) {
        // A null placeholder keeps the current icon.
        placeholder?.let { menuItem?.icon = it }
    }

    /**
     * Clearing leaves the last icon set in place.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
    }
}
