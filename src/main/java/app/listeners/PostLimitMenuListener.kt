/*
 * Handles popup menu choices for two screens, and the kind chosen at construction decides which.
 * Kind 0 shows the chosen forum post limit and builds a message from it. Any other kind treats the
 * activity as SponsorDetailActivity: edit opens the sponsor form for a result, and delete asks for
 * confirmation in a dialog. The activity is cast to the type that kind expects.
 */
package app.listeners

import android.app.AlertDialog
import android.content.Intent
import android.view.MenuItem
import android.widget.PopupMenu
import android.widget.TextView
import com.fendeno.app.activity.AddSponsorActivity
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.PostingLimitActivity
import com.fendeno.app.activity.SponsorDetailActivity
import com.fendeno.ljuniversity.app.R

/**
 * Handles the popup menu clicks of the posting limit and sponsor detail screens.
 */
class PostLimitMenuListener(
    private val activity: BaseActivity,
    private val kind: Int
) :
    PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            0 -> { // PostingLimitActivity: selected forum post limit menu entry.
                val postingLimitActivity = activity as PostingLimitActivity
                postingLimitActivity.findViewById<TextView>(R.id.txtForumPostLimit)
                    .setText(item.getTitle())

                // The limit is the number before the first space of the entry title.
                val limit = item.title?.let { title ->
                    val index = title.indexOf(' ')
                    item.title?.subSequence(0, index)?.toString()
                }
                // For the title "5 posts", the limit is "5" and the message is "One member can
                // post only 5 posts every day". A limit of exactly "1" uses the singular "post".
                val msg = "One member can post only $limit${if (limit == "1") " post every day" else " posts every day"}"
                postingLimitActivity.findViewById<TextView>(R.id.txtMessageForumPostLimit)
                    .setText(msg)
            }
            else -> { // SponsorDetailActivity: edit or delete sponsor menu entry.
                val sponsorDetailActivity = activity as SponsorDetailActivity
                when (item.getItemId()) {
                    R.id.edit -> {
                        val intent =
                            Intent(sponsorDetailActivity, AddSponsorActivity::class.java)
                        intent.putExtra("type", "edit")
                        // The current sponsor goes to the form under the key "MyClass", with type
                        // "edit". Launching through resultLauncher sends the form's result back to
                        // this activity.
                        intent.putExtra("MyClass", sponsorDetailActivity.sponsorInfo)
                        sponsorDetailActivity.resultLauncher.launch(intent)
                    }

                    R.id.delete -> {
                        val builder = AlertDialog.Builder(sponsorDetailActivity, R.style.CustomDialogTheme)
                        builder.setMessage(sponsorDetailActivity.getResources().getString(R.string.are_you_delete_post))
                        // The dialog cannot be dismissed by back or an outside tap, so one of its
                        // two buttons must be pressed.
                        builder.setCancelable(false)

                        // The "yes" text is on the negative button, handled by DialogClickListener
                        // with kind 6. The "no" text is on the positive button, handled by
                        // DismissDialogListener with kind 7.
                        builder.setNegativeButton(
                            sponsorDetailActivity.getResources().getString(R.string.yes),
                            DialogClickListener(sponsorDetailActivity, 6)
                        )

                        builder.setPositiveButton(
                            sponsorDetailActivity.getResources().getString(R.string.no),
                            DismissDialogListener(7)
                        )

                        val alertDialog = builder.create()
                        alertDialog.show()
                    }
                }
            }
        }
        // Returning false reports the click as not consumed, for both kinds and for unmatched item
        // ids.
        return false
    }
}
