package images

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.IconDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.fendeno.ljuniversity.app.R
import de.hdodenhof.circleimageview.CircleImageView

/**
 * Loads pictures into image views with Glide. Pictures show the default image while loading and
 * when the URL is missing or fails; profile pictures show the person's initials instead.
 */
object ImageLoader {

    /**
     * extra is a placeholder drawable id, or the media type of the file ("video" shows the
     * video placeholder); anything else uses the default image. Circle views are cropped round.
     */
    @JvmStatic
    fun loadImage(context: Context, url: Any?, imageView: ImageView, extra: Any? = null) {
        val placeholder = when {
            // An Int extra is used directly as the placeholder resource id.
            extra is Int -> extra
            // Case-insensitive, so both "VIDEO" and "video/mp4" pick the video placeholder.
            extra is String && extra.contains("video", true) -> R.drawable.img_video_default
            else -> R.drawable.img_default
        }
        var options = RequestOptions.placeholderOf(placeholder).error(placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        // Only CircleImageView is cropped round; other views keep the picture's own shape.
        if (imageView is CircleImageView) options = options.circleCrop()
        Glide.with(context).load(url).apply(options).into(imageView)
    }

    /** A post's picture or video frame, under the name the post details rows call. */
    @JvmStatic
    fun loadMedia(context: Context, url: Any?, imageView: ImageView, extra: Any? = null) =
        loadImage(context, url, imageView, extra)

    /**
     * A profile picture, round. fallbackInitials is the person's initials (or a TextView showing them),
     * drawn until the picture loads or when it is missing; a URL as fallbackInitials is loaded instead
     * when url is missing.
     */
    @JvmStatic
    fun loadProfileImage(context: Context, url: String?, into: ImageView, fallbackInitials: Any?) {
        // A TextView is read through its text and anything else through toString; a null
        // fallbackInitials leaves text null.
        val text = ((fallbackInitials as? TextView)?.text ?: fallbackInitials)?.toString()
        // A URL fallback is used only when url is missing. The recursive call passes null as the
        // fallback, so it recurses at most once.
        if (text != null && text.startsWith("http")) {
            if (url.isNullOrEmpty()) return loadProfileImage(context, text, into, null)
        }
        // A URL fallback with url present gets the default user picture, not the URL's first
        // letters.
        val placeholder: Drawable? = if (text.isNullOrBlank() || text.startsWith("http")) {
            ContextCompat.getDrawable(context, R.drawable.img_user_default)
        } else {
            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics)
            // At most two characters, upper-cased: "ab" becomes "AB", and a single letter stays
            // one.
            IconDrawable(text.take(2).uppercase(), Typeface.DEFAULT_BOLD, size,
                ContextCompat.getColor(context, R.color.blue), ContextCompat.getColor(context, R.color.bg_section))
        }
        // Without a URL the placeholder is set at once and Glide is not used.
        if (url.isNullOrEmpty()) {
            into.setImageDrawable(placeholder)
            return
        }
        Glide.with(context).load(url)
            .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
            .into(into)
    }

    /** The profile picture loader under the names the feed rows and sheets call. */
    @JvmStatic
    fun loadProfile(context: Context, url: String?, imageView: ImageView, fallback: Any?) =
        loadProfileImage(context, url, imageView, fallback)

    @JvmStatic
    fun loadImageLetter(context: Context, url: String?, imageView: ImageView, fallback: Any?) =
        loadProfileImage(context, url, imageView, fallback)

    @JvmStatic
    fun load(context: Context, url: String?, into: ImageView, fallbackInitials: Any?) =
        loadProfileImage(context, url, into, fallbackInitials)
}
