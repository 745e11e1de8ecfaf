/*
 * Supplies the picture selector with a Glide-backed loader; each method starts a Glide request
 * bound to the given context and differs only in sizing, cropping and placeholder.
 */
package app.imaging

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.fendeno.ljuniversity.app.R
import com.luck.picture.lib.engine.ImageEngine

/** The image loaders the picture selector draws its thumbnails and previews with. */
object ImageEngines {

    /** Loads every picture of the selector with Glide. */
    object DefaultImageEngine : ImageEngine {
        override fun loadImage(context: Context, url: String?, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(context: Context, imageView: ImageView, url: String?, maxWidth: Int, maxHeight: Int) {
            // Requests the image at the given maxWidth by maxHeight instead of the view's measured
            // size.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
        }

        override fun loadAlbumCover(context: Context, url: String?, imageView: ImageView) {
            // Album covers are decoded as a bitmap at 180 by 180, centre-cropped, with img_default
            // shown while loading.
            Glide.with(context).asBitmap().load(url).override(180, 180)
                .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.img_default))
                .into(imageView)
        }

        override fun loadGridImage(context: Context, url: String?, imageView: ImageView) {
            // Grid cells use 200 by 200, centre-cropped, with the same placeholder.
            Glide.with(context).load(url).override(200, 200)
                .apply(RequestOptions.centerCropTransform().placeholder(R.drawable.img_default))
                .into(imageView)
        }

        override fun pauseRequests(context: Context) {
            // Holds the pending requests of this context's Glide manager until resumeRequests is
            // called with the same context.
            Glide.with(context).pauseRequests()
        }

        override fun resumeRequests(context: Context) {
            Glide.with(context).resumeRequests()
        }
    }
}
