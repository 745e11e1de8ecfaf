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
            extra is Int -> extra
            extra is String && extra.contains("video", true) -> R.drawable.img_video_default
            else -> R.drawable.img_default
        }
        var options = RequestOptions.placeholderOf(placeholder).error(placeholder)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
        if (imageView is CircleImageView) options = options.circleCrop()
        Glide.with(context).load(url).apply(options).into(imageView)
    }

    /**
     * A profile picture, round. fallback is the person's initials (or a TextView showing them),
     * drawn until the picture loads or when it is missing; a URL as fallback is loaded instead
     * when url is missing.
     */
    @JvmStatic
    fun loadProfileImage(context: Context, url: String?, imageView: ImageView, fallback: Any?) {
        val text = ((fallback as? TextView)?.text ?: fallback)?.toString()
        if (text != null && text.startsWith("http")) {
            if (url.isNullOrEmpty()) return loadProfileImage(context, text, imageView, null)
        }
        val placeholder: Drawable? = if (text.isNullOrBlank() || text.startsWith("http")) {
            ContextCompat.getDrawable(context, R.drawable.img_user_default)
        } else {
            val size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, context.resources.displayMetrics)
            IconDrawable(text.take(2).uppercase(), Typeface.DEFAULT_BOLD, size,
                ContextCompat.getColor(context, R.color.blue), ContextCompat.getColor(context, R.color.bg_section))
        }
        if (url.isNullOrEmpty()) {
            imageView.setImageDrawable(placeholder)
            return
        }
        Glide.with(context).load(url)
            .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
            .into(imageView)
    }
}
