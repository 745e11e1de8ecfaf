/*
 * Static UI helpers, all in the companion object and exposed to Java through @JvmStatic and
 * @JvmField, that screens call for the status bar and keyboard, API result dispatch, spans in
 * texts, dialogs and the intents that open other screens or apps. Most intent builders end in the
 * private start, which adds FLAG_ACTIVITY_NEW_TASK for non-activity contexts and turns a missing
 * target app into a toast. The span helpers share spanEach, which spans every occurrence of a
 * phrase, and tappable spans come from plainLink, which draws no underline. The only mutable state
 * is lastClickTime, one timestamp shared by all calls of setSafeOnClickListener. Many public
 * methods only forward to another one with some arguments filled in.
 */
package app.media

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.text.Spannable
import android.graphics.Typeface
import android.net.Uri
import android.os.SystemClock
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.Patterns
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import api.model.ApiResponse
import api.model.Attachment
import api.model.ResultStatus
import app.api.GroupApi
import app.di.ApplicationComponent
import com.fendeno.app.activity.AllAttendanceActivity
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.CoreCommitteeActivity
import com.fendeno.app.activity.EditPostActivity
import com.fendeno.app.activity.FullImageActivity
import com.fendeno.app.activity.GroupAdminTeamActivity
import com.fendeno.app.activity.GroupDetailsActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.GroupMemberProfileActivity
import com.fendeno.app.activity.GroupSettingsActivity
import com.fendeno.app.activity.InviteMemberActivity
import com.fendeno.app.activity.MemberDirectoryActivity
import com.fendeno.app.activity.NotificationSettingActivity
import com.fendeno.app.activity.VideoPlayerActivity
import com.fendeno.app.activity.ViewAllLikesActivity
import com.fendeno.app.activity.WebViewActivity
import com.fendeno.app.FendenoApplication
import com.fendeno.ljuniversity.app.R
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.internal.GeneratedComponentManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.Serializable
import java.util.regex.Pattern

/**
 * UI helpers shared by every screen: status bar and keyboard, links and spans in texts, the
 * common dialogs, and the intents that open the shared screens. "amplitude_location" on each
 * intent tells the opened screen where it was opened from.
 */
class AppUiHelper {
    /**
     * Everything lives in the companion, so Java callers reach these members as AppUiHelper.name
     * without an instance.
     */
    companion object {
        /** Matches the mention markup that MentionTextWatcher writes: <a data="id">name</a> and its space. */
        @JvmField
        val linkPattern: Pattern = Pattern.compile("<a data=\"[^\"]*\">[^<]*</a> ?")

        /** Matches web links inside post and profile texts. */
        @JvmField
        val pattern: Pattern = Patterns.WEB_URL

        /**
         * \w+ takes letters, digits and underscores after the '#', so "#kotlin_dev!" yields
         * "kotlin_dev"; group 1 excludes the '#'.
         */
        private val hashtagPattern: Pattern = Pattern.compile("#(\\w+)")

        /** Folder name under Downloads for the files the app saves. */
        const val appName = "Fendeno"

        /** Taps closer together than this on one view are dropped (double taps). */
        private const val SAFE_CLICK_INTERVAL = 1000L
        /**
         * One value for the whole process and every view: a guarded tap on one button within a
         * second of a guarded tap on another is dropped too.
         */
        private var lastClickTime = 0L

        // ── window and keyboard ──────────────────────────────────────────────

        /** White status bar with dark icons. */
        @JvmStatic
        fun setLightStatusBar(activity: Activity) {
            val window = activity.window
            // The colour sets only the bar's background; the insets controller below switches the
            // icons to dark so they stay visible on white.
            window.statusBarColor = ContextCompat.getColor(activity, R.color.white)
            WindowInsetsControllerCompat(window, window.decorView).isAppearanceLightStatusBars = true
        }

        /**
         * Same result as setLightStatusBar under another name, as is setupStatusBar below.
         */
        @JvmStatic
        fun applyWindowStyle(activity: Activity) = setLightStatusBar(activity)

        @JvmStatic
        fun setupStatusBar(activity: Activity) = setLightStatusBar(activity)

        @JvmStatic
        fun hideKeyboard(context: Context?, view: View?) {
            // A missing context or view makes this a no-op; the window token comes from view, so
            // the keyboard of that view's window is the one hidden.
            if (context == null || view == null) return
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, 0)
        }

        @JvmStatic
        fun showKeyboard(activity: Activity, view: View?) {
            if (view == null) return
            // Focus comes first because showSoftInput acts on the focused view; SHOW_IMPLICIT is a
            // request the system may decline.
            view.requestFocus()
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
        }

        /** Starts home in a fresh task, so back does not return to the screens left behind. */
        @JvmStatic
        fun launchHomeTask(activity: Activity, home: Class<*>) {
            val intent = Intent(activity, home)
            // Assigning flags replaces any set earlier; NEW_TASK together with CLEAR_TASK removes
            // every activity of the task before home starts.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            activity.startActivity(intent)
            activity.finish()
        }

        /** Runs the action unless the same kind of tap ran less than a second ago. */
        @JvmStatic
        fun setSafeOnClickListener(view: View, action: (View) -> Unit) {
            // Runs action at once instead of registering a listener on view. elapsedRealtime does
            // not follow wall-clock changes, so setting the clock cannot open or close the window.
            val now = SystemClock.elapsedRealtime()
            // Example: taps at 5000 ms and 5600 ms give 600 < 1000, so the second is dropped and
            // lastClickTime stays 5000; a tap at 6100 ms passes and becomes the new mark.
            if (now - lastClickTime < SAFE_CLICK_INTERVAL) return
            lastClickTime = now
            action(view)
        }

        // ── results ──────────────────────────────────────────────────────────

        /**
         * Hides the loader and hands a finished result to onSuccess (its data) or its message to
         * onError; a result still loading is left alone. progress, when given, is hidden too.
         */
        @JvmStatic
        fun handleApiResult(
            result: Any?, onSuccess: (Any?) -> Unit, onError: (String?) -> Unit,
            activity: BaseActivity, progress: View?
        ) {
            // A result that is not an ApiResponse becomes null here and is then handled as a
            // success carrying the raw result.
            val response = result as? ApiResponse<*>
            // LOADING returns before the loader is hidden, so the spinner stays up until SUCCESS
            // or ERROR arrives.
            if (response?.status == ResultStatus.LOADING) return
            activity.setLoading(0)
            progress?.visibility = View.GONE
            // Trace: a null result hands null to onSuccess; a SUCCESS with null data falls back to
            // result, so onSuccess then gets the ApiResponse itself rather than null.
            if (response == null || response.status == ResultStatus.SUCCESS) {
                onSuccess(response?.data ?: result)
            } else {
                // Every status that is neither LOADING nor SUCCESS reaches onError, with a message
                // that may be null.
                onError(response.message)
            }
        }

        /** As above, with extra (a page or a list position) handed to onSuccess too. */
        @JvmStatic
        fun handleApiResult(
            result: Any?, onSuccess: (Any?, Int) -> Unit, onError: (String?) -> Unit,
            activity: BaseActivity, progress: View?, extra: Int
        ) {
            // The lambda captures extra, so onSuccess gets it unchanged with the data, e.g. page 3
            // comes back as (data, 3).
            handleApiResult(result, { onSuccess(it, extra) }, onError, activity, progress)
        }

        // ── texts and spans ──────────────────────────────────────────────────

        @JvmStatic
        fun extractUrls(text: String?): ArrayList<String> {
            // A null text gives an empty list rather than null.
            val urls = ArrayList<String>()
            if (text == null) return urls
            val matcher = pattern.matcher(text)
            // group() is the whole match; WEB_URL also matches bare host names without a scheme,
            // and repeated links are all kept in text order.
            while (matcher.find()) urls.add(matcher.group())
            return urls
        }

        @JvmStatic
        fun extractHashtags(text: String?): ArrayList<String> {
            val tags = ArrayList<String>()
            if (text == null) return tags
            val matcher = hashtagPattern.matcher(text)
            // contains keeps only the first occurrence, so "#a #b #a" gives [a, b] in order of
            // first appearance.
            while (matcher.find()) matcher.group(1)?.let { if (!tags.contains(it)) tags.add(it) }
            return tags
        }

        /**
         * Searching resumes after the previous hit, so matches never overlap: part "aa" in "aaaa"
         * spans 0..2 and 2..4. make runs once per hit because reusing one span object would move
         * it instead of adding another. An empty part must return early, since indexOf("") would
         * find the same spot forever. text must be the string spannable was built from, or the
         * offsets miss.
         */
        private fun spanEach(spannable: Spannable, text: String, part: String?, make: () -> Any) {
            if (part.isNullOrEmpty()) return
            var start = text.indexOf(part)
            while (start >= 0) {
                spannable.setSpan(make(), start, start + part.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                start = text.indexOf(part, start + part.length)
            }
        }

        /** Colours part (e.g. the phone number) inside text with the app's accent colour. */
        @JvmStatic
        fun applyColorSpan(context: Context, spannable: Spannable, text: String, part: String?) {
            // The colour is resolved once and shared by the span made for each occurrence.
            val color = ContextCompat.getColor(context, R.color.colorPrimary)
            spanEach(spannable, text, part) { ForegroundColorSpan(color) }
        }

        /** Sets each of the given phrases in bold. */
        @JvmStatic
        fun applyBoldSpans(context: Context, spannable: Spannable, text: String, vararg parts: String?) {
            // Each phrase is searched on its own; null or empty ones are skipped in spanEach, and
            // overlapping phrases simply get stacked bold spans.
            parts.forEach { spanEach(spannable, text, it) { StyleSpan(Typeface.BOLD) } }
        }

        /** The name in dark bold, the action phrase in the secondary colour. */
        @JvmStatic
        fun applyTwoToneSpans(context: Context, spannable: Spannable, text: String, action: String?, name: String?) {
            val dark = ContextCompat.getColor(context, R.color.color_font_dark)
            val light = ContextCompat.getColor(context, R.color.color_font_light)
            // The action phrase gets only the light colour; the name needs two passes because bold
            // and dark colour are separate span objects on the same ranges.
            spanEach(spannable, text, action) { ForegroundColorSpan(light) }
            spanEach(spannable, text, name) { StyleSpan(Typeface.BOLD) }
            spanEach(spannable, text, name) { ForegroundColorSpan(dark) }
        }

        /**
         * Shows text in textView with name (the poster's name, or "your") bold and tappable: a
         * tap opens the poster's profile in the group.
         */
        @JvmStatic
        fun applyNameSpan(context: Context, text: String, name: String?, userId: String?, textView: TextView, groupId: String?) {
            val spannable = SpannableString(text)
            spanEach(spannable, text, name) { StyleSpan(Typeface.BOLD) }
            // "your" stays bold but gets no click span, so it opens nothing; a null or empty name
            // gets neither span.
            if (!name.isNullOrEmpty() && name != "your") {
                // The click span captures context and the IDs and opens the profile with location
                // "commented-by".
                spanEach(spannable, text, name) { plainLink { openMemberProfileLocation(context, userId, groupId, "commented-by") } }
                // Without LinkMovementMethod a ClickableSpan receives no taps; it is set only when
                // a link was added.
                textView.movementMethod = LinkMovementMethod.getInstance()
            }
            textView.text = spannable
        }

        /**
         * Overriding updateDrawState without calling super skips ClickableSpan's default link
         * colour and underline, so the text keeps the colour it has and shows no underline.
         */
        private fun plainLink(action: () -> Unit) = object : ClickableSpan() {
            override fun onClick(widget: View) = action()
            override fun updateDrawState(paint: TextPaint) {
                paint.isUnderlineText = false
            }
        }

        /** text with its web links made tappable (they open in the browser). */
        @JvmStatic
        fun buildLinkedText(context: Context, text: String, groupId: String? = null): CharSequence {
            // No movement method is set here, so the TextView showing this result needs one for
            // the links to react.
            val spannable = SpannableString(text)
            val matcher = pattern.matcher(text)
            while (matcher.find()) {
                val url = matcher.group()
                spannable.setSpan(plainLink { openUrl(context, url, "comment", groupId, null) },
                    matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            return spannable
        }

        /**
         * Long texts show their first lines and a "Read more" link; expanded (a non-null
         * expanded) they show in full with "Read less", which collapses them again.
         */
        @JvmStatic
        fun setExpandableText(text: String, textView: TextView, tag: String?, expanded: Boolean?) {
            // Set before the length check, so it is in place in every branch.
            textView.movementMethod = LinkMovementMethod.getInstance()
            // Texts up to READ_MORE_LENGTH (200) chars show whole; a 250-char text collapses to
            // its first 200 chars, "… " and the Read more label.
            if (text.length <= READ_MORE_LENGTH) {
                textView.text = text
                return
            }
            val context = textView.context
            val builder = SpannableStringBuilder()
            // Only true expands; null and false both show the collapsed form.
            if (expanded == true) {
                val more = context.getString(R.string.read_less)
                builder.append(text).append(" ").append(more)
                // The span covers only the label at the end: for a 250-char text and a 9-char
                // label the builder holds 250 + 1 + 9 = 260 chars and the span is 251..260. A null
                // tag becomes "".
                builder.setSpan(ReadLessSpan(text, textView, tag ?: ""), builder.length - more.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            } else {
                val more = context.getString(R.string.read_more)
                // The ellipsis and space add 2 chars, so the collapsed text is 200 + 2 + label
                // length chars long.
                builder.append(text.substring(0, READ_MORE_LENGTH)).append("… ").append(more)
                // Read more calls this method again with expanded true, rebuilding the text in the
                // same TextView; no other state records that it was expanded.
                builder.setSpan(plainLink { setExpandableText(text, textView, tag, true) },
                    builder.length - more.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            textView.text = builder
        }

        /**
         * Counted in UTF-16 chars, as String.length and substring are.
         */
        private const val READ_MORE_LENGTH = 200

        /** message with phone made tappable: a tap opens WhatsApp to that number. */
        @JvmStatic
        fun linkPhoneNumber(context: Context, message: String, phone: String?, textView: TextView) {
            // phone is appended only when message lacks it, so a non-null phone is always found at
            // least once; e.g. "Call us" with phone "123" becomes "Call us 123".
            val text = if (phone != null && !message.contains(phone)) "$message $phone" else message
            val spannable = SpannableString(text)
            // Every occurrence of phone is both tappable and coloured; a null phone leaves plain
            // text.
            spanEach(spannable, text, phone) { plainLink { openWhatsApp(context, phone) } }
            applyColorSpan(context, spannable, text, phone)
            textView.text = spannable
            // Needed for the WhatsApp span to receive taps.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }

        /**
         * fullText with "Group Admins" tappable: a tap opens the group's admin team, tagged with
         * the feed it came from.
         */
        @JvmStatic
        fun linkGroupAdmins(
            context: Context, fullText: String, textView: TextView, groupId: String?,
            groupType: String?, userRole: String?, feedType: String? = null
        ) {
            val spannable = SpannableString(fullText)
            // Any feedType other than EVENT, null included, becomes ALL.
            val kind = if (feedType == "EVENT") "EVENT" else "ALL"
            // Only the literal "Group Admins" is matched, case included; a text without it gets no
            // span. Null IDs reach the span as "".
            spanEach(spannable, fullText, "Group Admins") {
                GroupAdminSpan(context, groupId ?: "", userRole ?: "", groupType ?: "", kind)
            }
            // Colours the same ranges the click span covers.
            applyColorSpan(context, spannable, fullText, "Group Admins")
            textView.text = spannable
            textView.movementMethod = LinkMovementMethod.getInstance()
        }

        // ── messages and dialogs ─────────────────────────────────────────────

        @JvmStatic
        fun showToast(context: Context, message: String?) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }

        private fun alert(context: Context, title: String?, message: CharSequence?) {
            // Shared builder for the plain dialogs below: optional title, the message, one OK
            // button that dismisses, and back cancels.
            val builder = AlertDialog.Builder(context, R.style.CustomDialogTheme)
            // A null title leaves the dialog without a title row, as showMessageDialog uses.
            if (title != null) builder.setTitle(title)
            builder.setMessage(message).setCancelable(true)
                .setPositiveButton(context.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
            builder.create().show()
        }

        @JvmStatic
        fun showMessageDialog(context: Context, message: String?) = alert(context, null, message)

        /** Shown when a member has used up the posts of one kind that the group allows. */
        @JvmStatic
        fun showMemberLimitDialog(context: Context, limit: Any?, kind: String?) =
            alert(context, context.getString(R.string.title_post_limit),
                context.getString(R.string.message_post_limit, limit?.toString() ?: "0", kind ?: ""))

        /** The post is locked: only admins may change it. */
        @JvmStatic
        fun showLockedDialog(context: Context) =
            alert(context, context.getString(R.string.title_locked_post), context.getString(R.string.message_locked_post))

        /** Explains one section of the group (ADMIN_SECTION, FORUM_SECTION, OFFERING_SECTION). */
        @JvmStatic
        fun showSectionDialog(context: Context, section: String?) {
            // Any section other than ADMIN_SECTION and FORUM_SECTION, null included, gets the
            // offering texts.
            val (title, message) = when (section) {
                "ADMIN_SECTION" -> R.string.title_admin_section to R.string.message_admin_section
                "FORUM_SECTION" -> R.string.title_forum_section to R.string.message_forum_section
                else -> R.string.title_offering_section to R.string.message_offering_section
            }
            alert(context, context.getString(title), context.getString(message))
        }

        /** Explains the tags of a post kind (JOBS, OFFERING, or a requirement). */
        @JvmStatic
        fun showTagInfoDialog(context: Context, kind: String?) {
            // Any kind other than JOBS and OFFERING, null included, gets the requirement text.
            val message = when (kind) {
                "JOBS" -> R.string.message_tag_info_jobs
                "OFFERING" -> R.string.message_tag_info_offering
                else -> R.string.message_tag_info_requirement
            }
            alert(context, context.getString(R.string.title_tag_info), context.getString(message))
        }

        /** The accepted formats for uploaded files. */
        @JvmStatic
        fun showFormatInfoDialog(context: Context) =
            alert(context, context.getString(R.string.title_format_info), context.getString(R.string.message_format_info))

        /**
         * A null discounts string shows the dialog with no message.
         */
        @JvmStatic
        fun showDiscountDialog(context: Context, discounts: String?) =
            alert(context, context.getString(R.string.title_special_discounts), discounts)

        /**
         * A newer version is out. Optional (cancelable) updates can be put off; a forced one
         * leaves only the way to the store.
         */
        @JvmStatic
        fun showUpdateDialog(cancelable: Boolean, activity: Activity) {
            // With cancelable false the dialog cannot be closed by back and gets no Later button,
            // so Update is its only way out.
            val builder = AlertDialog.Builder(activity, R.style.CustomDialogTheme)
                .setTitle(R.string.title_update_available)
                .setMessage(R.string.message_update_available)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.update) { _, _ ->
                    openUrl(activity, "https://play.google.com/store/apps/details?id=" + activity.packageName)
                }
            // Later only dismisses; nothing records that the update was put off.
            if (cancelable) builder.setNegativeButton(R.string.later) { dialog, _ -> dialog.dismiss() }
            builder.create().show()
        }

        @JvmStatic
        fun showGroupNameDialog(context: Context, name: String?) = alert(context, null, name)

        /**
         * A null percentage is shown as "0".
         */
        @JvmStatic
        fun showActiveMembersDialog(context: Context, activePercentage: Any?) =
            alert(context, context.getString(R.string.title_active_members),
                context.getString(R.string.message_active_members, activePercentage?.toString() ?: "0"))

        /** What admins and sub-admins may each do, with a link to the full comparison. */
        @JvmStatic
        fun openAdminSubadminPopup(context: Context) {
            AlertDialog.Builder(context, R.style.CustomDialogTheme)
                .setTitle(R.string.title_admin_subadmin)
                .setMessage(R.string.message_admin_subadmin)
                .setPositiveButton(R.string.ok) { dialog, _ -> dialog.dismiss() }
                .create().show()
        }

        /** Support by call, WhatsApp or e-mail. */
        @JvmStatic
        fun showCustomerSupportDialog(context: Context) {
            // The order here must match the indexes handled in the when below.
            val options = arrayOf(
                context.getString(R.string.call), context.getString(R.string.whatsapp), context.getString(R.string.email)
            )
            AlertDialog.Builder(context, R.style.CustomDialogTheme)
                .setTitle(R.string.title_customer_support)
                .setItems(options) { dialog, which ->
                    dialog.dismiss()
                    // which is the tapped option's index: 0 dials, 1 opens WhatsApp, any other
                    // index composes the e-mail.
                    when (which) {
                        0 -> dialDefaultPhone(context)
                        1 -> openWhatsApp(context, context.getString(R.string.default_phone_number))
                        else -> composeDefaultEmail(context)
                    }
                }.create().show()
        }

        @JvmStatic
        fun openContactSupport(context: Context) = showCustomerSupportDialog(context)

        /**
         * Asks before deleting an admin post; once the server confirms, the sheet closes and
         * onDeleted gets the post's list position.
         */
        @JvmStatic
        fun openDeletePostDialog(
            context: Context, sheet: BottomSheetDialog, postType: String?, postId: String?, position: Int,
            source: String?, groupId: String?, groupType: String?, onDeleted: (Int) -> Unit
        ) {
            AlertDialog.Builder(context, R.style.CustomDialogTheme)
                .setMessage(R.string.message_delete_post)
                .setNegativeButton(R.string.no) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(R.string.yes) { dialog, _ ->
                    dialog.dismiss()
                    // The request starts only after Yes; groupId and postId go as given, nulls
                    // included.
                    groupApi(context).deletePostAdmin(groupId, postId).enqueue(object : Callback<Any> {
                        override fun onResponse(call: Call<Any>, response: Response<Any>) {
                            // The options sheet closes on any HTTP response, success or error, but
                            // stays open when the request fails outright.
                            sheet.dismiss()
                            // Only a 2xx response counts; position lets the caller remove the post
                            // from its list.
                            if (response.isSuccessful) onDeleted(position)
                            else showToast(context, context.getString(R.string.something_went_wrong))
                        }

                        override fun onFailure(call: Call<Any>, t: Throwable) {
                            // Failure covers no connection and other I/O errors; the sheet and the
                            // list stay as they were.
                            showToast(context, context.getString(R.string.internet_error))
                        }
                    })
                }.create().show()
        }

        /**
         * Reaches the Hilt application component through the application context, which must
         * implement GeneratedComponentManager or the cast throws; get() is called on each use.
         */
        private fun groupApi(context: Context): GroupApi =
            ((context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as ApplicationComponent)
                .restClient.get()

        // ── outside apps ─────────────────────────────────────────────────────

        private fun start(context: Context, intent: Intent) {
            // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; an
            // activity context starts it in its own task.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // When no app handles the intent the user sees a toast instead of a crash; other
            // exceptions still propagate.
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                showToast(context, context.getString(R.string.no_app_found))
            }
        }

        /** Opens url in the browser; source and the group say where it was opened from. */
        @JvmStatic
        fun openUrl(context: Context, url: String?, source: String? = null, groupId: String? = null, groupType: String? = null) {
            // A null, empty or blank URL does nothing.
            if (url.isNullOrBlank()) return
            val full = if (url.startsWith("http://") || url.startsWith("https://")) url else "https://$url"
            start(context, Intent(Intent.ACTION_VIEW, Uri.parse(full)))
        }

        /** Opens url inside the app, titled with title when given. */
        @JvmStatic
        fun openWebView(context: Context, url: String?, title: String? = null) {
            // url and title go over as given, null included.
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("name", title)
            start(context, intent)
        }

        /** WhatsApp chat with number (digits only), with message typed in when given. */
        @JvmStatic
        fun openWhatsApp(context: Context, number: String?, message: String? = null) {
            // Only digits are kept, so "+91 98-76" becomes "919876"; a null number gives an empty
            // phone parameter.
            val digits = number?.filter { it.isDigit() } ?: ""
            var url = "https://api.whatsapp.com/send?phone=$digits"
            // Uri.encode escapes spaces and '&', so the message cannot break the query string.
            if (message != null) url += "&text=" + Uri.encode(message)
            start(context, Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }

        @JvmStatic
        fun dialNumber(context: Context, number: String?) {
            // A null or blank number opens nothing.
            if (number.isNullOrBlank()) return
            // ACTION_DIAL only fills in the dialer, so the user still confirms the call and no
            // call permission is needed.
            start(context, Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number")))
        }

        @JvmStatic
        fun dialDefaultPhone(context: Context) = dialNumber(context, context.getString(R.string.default_phone_number))

        @JvmStatic
        fun openEmailApp(context: Context, to: String?, subject: String?, body: String?) {
            // A null recipient gives a bare "mailto:", leaving the address to the user; SENDTO
            // with mailto limits the choice to e-mail apps.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + (to ?: "")))
            // Subject and body extras are added only when given.
            if (subject != null) intent.putExtra(Intent.EXTRA_SUBJECT, subject)
            if (body != null) intent.putExtra(Intent.EXTRA_TEXT, body)
            start(context, intent)
        }

        @JvmStatic
        fun sendEmail(context: Context, to: String?) = openEmailApp(context, to, null, null)

        /**
         * The recipient is always the support address from resources.
         */
        @JvmStatic
        fun composeSupportEmail(context: Context, subject: String?, body: String?) =
            openEmailApp(context, context.getString(R.string.support_email), subject, body)

        /**
         * Opens an e-mail to support with the default subject and no body.
         */
        @JvmStatic
        fun composeDefaultEmail(context: Context) =
            composeSupportEmail(context, context.getString(R.string.email_title), null)

        /** Reports a post to support by e-mail, naming the post. */
        @JvmStatic
        fun reportPost(context: Context, postId: String?) =
            composeSupportEmail(context, context.getString(R.string.report_post_title),
                context.getString(R.string.report_post_body, postId ?: ""))

        /** The system share sheet with message and its link line. */
        @JvmStatic
        fun shareGroup(context: Context, message: String?, extra: String?) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            // listOfNotNull drops null parts, so a null extra leaves only the message with no
            // trailing newline, and two nulls give empty text.
            intent.putExtra(Intent.EXTRA_TEXT, listOfNotNull(message, extra).joinToString("\n"))
            // The chooser always shows the app picker; for a non-activity context start adds
            // NEW_TASK to the chooser intent.
            start(context, Intent.createChooser(intent, context.getString(R.string.share_via)))
        }

        /** As shareGroup, straight into WhatsApp. */
        @JvmStatic
        fun shareGroupInWhatsApp(context: Context, message: String?, extra: String?) {
            val intent = Intent(Intent.ACTION_SEND)
            intent.type = "text/plain"
            // Bound to the WhatsApp package; when it is not installed start shows the no-app
            // toast.
            intent.setPackage("com.whatsapp")
            intent.putExtra(Intent.EXTRA_TEXT, listOfNotNull(message, extra).joinToString("\n"))
            start(context, intent)
        }

        /** Shares the group (or one of its posts when postId is given) as a link with its name. */
        @JvmStatic
        fun shareGroupPost(
            context: Context, userRole: String?, groupId: String?, slug: String?, name: String?,
            groupType: String?, icon: String?, description: String?, postId: String?
        ) {
            // slug is preferred, then groupId, then ""; postId adds "/post/<id>", e.g. slug
            // "alumni" and post "p1" give the base plus "alumni/post/p1".
            val link = context.getString(R.string.group_link_base) + (slug ?: groupId ?: "") +
                    (if (postId != null) "/post/$postId" else "")
            shareGroup(context, context.getString(R.string.share_group_message, name ?: ""), link)
        }

        // ── app screens ──────────────────────────────────────────────────────

        /**
         * Full-screen image. image is an Attachment, or a URL (sent as an Attachment with that
         * URL); "feed_image" shows the download button.
         */
        @JvmStatic
        fun openFullImage(context: Context, image: Any?, type: String?, groupId: String?, groupType: String?) {
            val intent = Intent(context, FullImageActivity::class.java)
            // A String is wrapped in a new Attachment holding only that URL; any other value
            // passes as it is.
            val attachment = if (image is String) Attachment().also { it.setUrl(image) } else image
            // A value that is not Serializable, null included, is left out of the intent.
            if (attachment is Serializable) intent.putExtra("MyClass", attachment)
            intent.putExtra("type", type)
            // The group extras are added only when present.
            if (groupId != null) intent.putExtra("groupId", groupId)
            if (groupType != null) intent.putExtra("group_type", groupType)
            start(context, intent)
        }

        @JvmStatic
        fun openVideoPlayer(context: Context, attachment: Attachment?, groupId: String?, groupType: String?) {
            val intent = Intent(context, VideoPlayerActivity::class.java)
            // attachment and the group extras go over as given, null included.
            intent.putExtra("MyClass", attachment)
            intent.putExtra("groupId", groupId)
            intent.putExtra("group_type", groupType)
            start(context, intent)
        }

        /** A member's profile, opened outside any group. */
        @JvmStatic
        fun openUserProfile(context: Context, userId: String?) = openMemberProfileLocation(context, userId)

        /** The admins link of a feed with no post type. */
        @JvmStatic
        fun linkGroupAdminsSimple(
            context: Context, fullText: String, textView: TextView, groupId: String?, groupType: String?, userRole: String?
        ) = linkGroupAdmins(context, fullText, textView, groupId, groupType, userRole)

        /** A member's profile in the group; location says where it was opened from. */
        @JvmStatic
        fun openMemberProfileLocation(context: Context, userId: String?, groupId: String? = null, location: String? = null) {
            // "id" carries the user and "groupId" the group; a null group means the profile
            // outside any group.
            val intent = Intent(context, GroupMemberProfileActivity::class.java)
            intent.putExtra("id", userId)
            intent.putExtra("groupId", groupId)
            intent.putExtra("amplitude_location", location)
            start(context, intent)
        }

        /**
         * Forwards with no group, so only the member ID and location reach the profile screen.
         */
        @JvmStatic
        fun openMemberProfile(context: Context, location: String?, memberId: String?, memberName: String?, memberPhoto: String?) =
            openMemberProfileLocation(context, memberId, null, location)

        @JvmStatic
        fun openViewAllLikes(context: Context, groupId: String?, postId: String?, postType: String?, location: String?) {
            val intent = Intent(context, ViewAllLikesActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("id", postId)
            intent.putExtra("type", postType)
            intent.putExtra("amplitude_location", location)
            start(context, intent)
        }

        @JvmStatic
        fun openGroupAdminTeam(
            activity: Context, requestType: String?, groupId: String?, userRole: String?,
            groupType: String?, destinationTag: String?
        ) {
            val intent = Intent(activity, GroupAdminTeamActivity::class.java)
            intent.putExtra("type", requestType)
            intent.putExtra("id", groupId)
            intent.putExtra("user_role", userRole)
            intent.putExtra("group_type", groupType)
            intent.putExtra("amplitude_location", destinationTag)
            start(activity, intent)
        }

        @JvmStatic
        fun openInviteMemberDefault(
            context: Context, userRole: String?, groupId: String?, groupSlug: String? = null,
            groupName: String? = null, groupType: String? = null, fragmentName: String? = null,
            requestCode: Int = 0, groupIcon: String? = null, groupDescription: String? = null
        ) {
            val intent = Intent(context, InviteMemberActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("group_slug", groupSlug)
            intent.putExtra("group_name", groupName)
            intent.putExtra("group_type", groupType)
            intent.putExtra("group_icon", groupIcon)
            intent.putExtra("group_description", groupDescription)
            intent.putExtra("user_role", userRole)
            intent.putExtra("amplitude_location", fragmentName)
            // requestCode 0 means no result is wanted; a non-zero code from a non-activity context
            // still opens the screen through start, but no result comes back.
            if (requestCode != 0 && context is Activity) context.startActivityForResult(intent, requestCode)
            else start(context, intent)
        }

        @JvmStatic
        fun openNotificationSettings(context: Context, groupId: String? = null) {
            val intent = Intent(context, NotificationSettingActivity::class.java)
            // Without a group the screen gets no groupId extra at all.
            if (groupId != null) intent.putExtra("groupId", groupId)
            start(context, intent)
        }

        /** group goes over as the screen's "MyClass" extra. */
        private fun openWithGroup(context: Context, screen: Class<*>, group: Any?, location: String?, type: String? = null) {
            val intent = Intent(context, screen)
            // group is sent only if it is Serializable; otherwise the screen opens without it.
            if (group is Serializable) intent.putExtra("MyClass", group)
            if (type != null) intent.putExtra("type", type)
            intent.putExtra("amplitude_location", location)
            start(context, intent)
        }

        @JvmStatic
        fun openCoreCommittee(context: Context, group: Any?, location: String?, type: String?) =
            openWithGroup(context, CoreCommitteeActivity::class.java, group, location, type)

        @JvmStatic
        fun openMemberDirectory(context: Context, group: Any?, location: String?) =
            openWithGroup(context, MemberDirectoryActivity::class.java, group, location)

        @JvmStatic
        fun openGroupSettings(context: Context, group: Any?, location: String?) =
            openWithGroup(context, GroupSettingsActivity::class.java, group, location)

        @JvmStatic
        fun openAllAttendance(
            context: Context, groupId: String?, groupType: String?, userRole: String?,
            eventId: String?, location: String?
        ) {
            val intent = Intent(context, AllAttendanceActivity::class.java)
            intent.putExtra("groupId", groupId)
            intent.putExtra("group_type", groupType)
            intent.putExtra("user_role", userRole)
            intent.putExtra("id", eventId)
            intent.putExtra("amplitude_location", location)
            start(context, intent)
        }

        @JvmStatic
        fun openGroupDetailsPage(
            context: Context, groupType: String?, groupId: String?, name: String?, description: String?,
            id: String?, image: String?, privacy: Any?, location: String?, userRole: String?
        ) {
            val intent = Intent(context, GroupDetailsActivity::class.java)
            // groupId is used when present; id fills in only when groupId is null.
            intent.putExtra("groupId", groupId ?: id)
            intent.putExtra("group_type", groupType)
            intent.putExtra("group_name", name)
            intent.putExtra("group_description", description)
            intent.putExtra("group_icon", image)
            // privacy goes over as its toString, and null stays null.
            intent.putExtra("privacy", privacy?.toString())
            intent.putExtra("amplitude_location", location)
            intent.putExtra("user_role", userRole)
            start(context, intent)
        }

        /** A group's feed; the group goes over as the app's current group. */
        @JvmStatic
        fun openGroup(context: Context, groupId: String?) {
            // The feed screen gets no extras; the group travels only through this application-wide
            // label, set before the start. A null groupId becomes the string "null".
            FendenoApplication.instance.label = groupId.toString()
            start(context, Intent(context, GroupFeedsActivity::class.java))
        }

        @JvmStatic
        fun openEditPost(context: Context, postType: String?, postId: String?, location: String?) {
            // The post type and ID go over as given, null included, with the location of the
            // caller.
            val intent = Intent(context, EditPostActivity::class.java)
            intent.putExtra("postType", postType)
            intent.putExtra("id", postId)
            intent.putExtra("amplitude_location", location)
            start(context, intent)
        }
    }
}


