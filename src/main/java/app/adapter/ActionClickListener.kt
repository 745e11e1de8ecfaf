/*
 * Handles a click by switching on an integer action code, which decides what the untyped payload
 * and target are cast to and what happens next. Code 0 passes the clicked holder's position to a
 * callback. Code 1 shares a group invite link through WhatsApp. Code 2 removes a link view, code 3
 * opens basic-profile editing, and any other code sets a role from a bottom sheet. Each branch
 * expects a specific pair of types, so a listener built with a mismatched payload or target throws
 * ClassCastException only when clicked.
 */
package app.adapter

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.activity.UpdateBasicProfileActivity
import api.model.ProfileResponse
import app.fragments.AddMembersFragment
import app.fragments.OrganizationDetailsFragment
import app.fragments.ProfileFragment
import app.fragments.WorkDurationFragment
import app.profile.GroupEventTracker
import com.fendeno.ljuniversity.app.R
import org.json.JSONException
import org.json.JSONObject
import java.net.URLEncoder

/**
 * The action code picks the branch and fixes the runtime types that payload and target must have;
 * nothing checks them at construction.
 */
class ActionClickListener(
    private val action: Int,
    private val payload: Any?,
    private val target: Any?
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            // Code 3: payload is the ProfileFragment and target a ProfileResponse that may be
            // null, in which case every extra below is put as null.
            3 -> {
                val method = payload as ProfileFragment
                val profileResponse = target as ProfileResponse?
                val context = method.context
                val intent = Intent(context, UpdateBasicProfileActivity::class.java)
                intent.putExtra("first_name", profileResponse?.firstName)
                intent.putExtra("last_name", profileResponse?.lastName)
                intent.putExtra("gender", profileResponse?.gender)
                intent.putExtra("date", profileResponse?.birthdate)
                // The keys "MyClass" and "MyClassData" carry the current city and the native
                // place, so the receiving activity must read those exact keys.
                intent.putExtra("MyClass", profileResponse?.currentCity)
                intent.putExtra("MyClassData", profileResponse?.nativePlace)
                intent.putExtra("email", profileResponse?.email)
                intent.putExtra("mobile_number", profileResponse?.phoneNumber)
                method.startActivity(intent)
            }
            // Code 2: the clicked view and the view held in target are both handed to the
            // fragment, which decides what to remove.
            2 -> {
                val method = payload as OrganizationDetailsFragment
                val view1 = target as View
                method.removeOtherLinkView(view, view1)
            }
            // Code 0: the position is read at click time rather than bind time, so it reflects
            // moves since binding; it can be RecyclerView.NO_POSITION (-1) for a holder no longer
            // bound.
            0 -> {
                @Suppress("UNCHECKED_CAST")
                val method = payload as (Int) -> Unit
                val holder = target as SelectGroupAdapter.HomeViewHolder
                method.invoke(holder.adapterPosition)
            }
            1 -> {
                val dialog = payload as AlertDialog
                val method = this.target as AddMembersFragment
                // The invite dialog is closed before anything else, so it is gone even if sharing
                // later fails.
                dialog.dismiss()
                val tracker = GroupEventTracker(method.requireActivity())
                val properties = JSONObject()
                // A JSONException is only printed and the event is still logged with whatever
                // properties were added.
                try {
                    properties.put("group_id", method.groupId).put("group_type", method.groupType)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                tracker.client.logEvent("Group - Invite By Number WA Used", properties)
                val context = method.context
                // If context is null, the nullable base string concatenates as "null". Example:
                // slug "abc" and user "u1" give base +
                // "abc?REF_ID=u1&utm_source=android_app_share".
                val shareLink = context?.getString(R.string.group_link_base) + method.groupSlug +
                        "?REF_ID=" + method.userName + "&utm_source=android_app_share"
                // Message and link are encoded together as one text parameter, so the newline and
                // the link's own "?" and "&" do not split the WhatsApp query.
                val sharePost = URLEncoder.encode(method.shareMessage + "\n" + shareLink, "utf-8")
                try {
                    val uri = Uri.parse("https://api.whatsapp.com/send?phone=" + method.userPhone + "&text=" + sharePost)
                    val sendIntent = Intent("android.intent.action.VIEW", uri)
                    // A null context skips the share silently, without the toast below.
                    if (context != null) {
                        context.startActivity(sendIntent)
                    }
                } catch (e: Exception) {
                    // Any failure to start the VIEW intent, such as no app handling it, ends in a
                    // short toast instead of a crash.
                    Toast.makeText(context, context?.getString(R.string.wp_no_phone), Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Any code other than 0 to 3 lands here and expects a BottomSheetDialog with a
                // WorkDurationFragment; after the icons are reset, the business-owner image is
                // marked selected, the role is set from that string and saved.
                val bottomSheetDialog = payload as BottomSheetDialog
                val method = target as WorkDurationFragment
                bottomSheetDialog.dismiss()
                method.resetRoleIcons(bottomSheetDialog)
                bottomSheetDialog.findViewById<ImageView>(R.id.imgBusinessOwner)!!.isSelected = true
                method.role = method.resources.getString(R.string.business_owner)
                method.saveRole()
            }
        }
    }
}
