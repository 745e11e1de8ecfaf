/*
 * Supplies ViewPager pages that each show one attachment of an Event2 full screen. instantiateItem
 * inflates a page, lays it out by media type, adds it to the container and returns the page view
 * as its key object. isViewFromObject compares against that key, and destroyItem removes it from
 * the container. Taps on the image, or anywhere on the page, are passed to the
 * OnImageClickListener with that page's attachment.
 */
package app.adapter

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import api.model.Attachment
import api.model.Event2
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.fendeno.ljuniversity.app.R
import com.ortiz.touchview.TouchImageView

class FullImagePagerAdapter(
    private val context: Context,
    val dataSource: Event2,
    val listener: OnImageClickListener
) : PagerAdapter() {

    override fun getCount(): Int {
        return dataSource.attachment.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view = layoutInflater.inflate(R.layout.list_item_full_image, container, false)

        val attachment = dataSource.attachment[position]
        // The play icon and the document frame start hidden, and only the matching branch below
        // shows one of them.
        view.findViewById<ImageView>(R.id.imgPlayVideoSingle).visibility = View.GONE
        view.findViewById<FrameLayout>(R.id.frmDocuments).visibility = View.GONE

        if (attachment.mediaType == "IMAGE" || attachment.mediaType == "VIDEO") {
            view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.black))

            // The image is loaded through a Glide target that sets the drawable on the zoomable
            // image view once it is ready.
            val itemTarget = object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    view.findViewById<TouchImageView>(R.id.imgFullImage).setImageDrawable(resource)
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            }

            Glide.with(context).load(attachment.url).into(itemTarget)
            // Zoom is on only for images; a video page loads attachment.url the same way but turns
            // zoom off and shows the play icon.
            if(attachment.mediaType == "IMAGE") {
                view.findViewById<TouchImageView>(R.id.imgFullImage).isZoomEnabled = true
            } else {
                view.findViewById<TouchImageView>(R.id.imgFullImage).isZoomEnabled = false
                view.findViewById<ImageView>(R.id.imgPlayVideoSingle).visibility = View.VISIBLE
            }
        } else {
            // Any other media type, including a missing one, gets the plain background and the
            // document frame instead of an image.
            view.setBackgroundColor(ContextCompat.getColor(view.context, R.color.background))
            view.findViewById<TouchImageView>(R.id.imgFullImage).isZoomEnabled = false
            view.findViewById<FrameLayout>(R.id.frmDocuments).visibility = View.VISIBLE
        }

        view.findViewById<TouchImageView>(R.id.imgFullImage).setOnClickListener {
            listener.onImageClick(attachment)
        }
        view.setOnClickListener {
            listener.onImageClick(attachment)
        }

        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    interface OnImageClickListener {
        fun onImageClick(attachment: Attachment)
    }
}
