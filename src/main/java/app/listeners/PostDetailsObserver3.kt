package app.listeners


import listeners.ViewSponsorClickListener
import android.view.View
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.fendeno.app.activity.PostDetailsActivity
import com.fendeno.ljuniversity.app.R
import app.adapter.SponsorLogoAdapter
import app.profile.GroupEventTracker
import api.model.ApiResponse
import api.model.Card
import api.model.GroupInfo
import api.model.ResultStatus

/**
 * Observer for [PostDetailsActivity] LiveData results.
 *
 * mode 0 – group details: when the group has active SPONSOR cards, fills the sponsor
 *   logo RecyclerView from the first one and sets the "View Sponsor" click listener;
 *   when none match, hides the sponsor layout.
 *
 * mode 1 – reminder: tracks the reminder, shows the success message and the remind
 *   banner, and sets the session flags.
 */
class PostDetailsObserver3(
    private val activity: PostDetailsActivity,
    private val mode: Int,
) : Observer<Any?> {

    /**
     * The response is cast to ApiResponse without a check, so only ApiResponse LiveData may be
     * observed with this class.
     */
    override fun onChanged(response: Any?) {
        when (mode) {
            // ── mode 0: group details — load sponsor card logos ───────────────────
            0 -> {
                val result = response as ApiResponse<*>
                val initialState = PostDetailsActivity.INITIAL_STATE
                when (result.status) {
                    ResultStatus.SUCCESS -> {
                        // The progress indicator is hidden on both SUCCESS and ERROR; other
                        // statuses leave it as it is.
                        activity.toggleProgress(0)
                        val groupInfo = result.data as GroupInfo?
                        if (groupInfo != null) {
                            val cards = groupInfo.userStatusInGroup?.feedHighLight
                            // When the member status or its cards are null or empty, the sponsor layout
                            // keeps whatever visibility it had, unlike the no-match case below.
                            if (cards != null && !cards.isEmpty()) {
                                val sponsorCards = ArrayList<Card>()
                                // The non-null assertions rely on the same getters returning the
                                // cards that were just checked.
                                for (card in groupInfo.userStatusInGroup!!.feedHighLight) {
                                    // Only cards that are enabled and whose type matches "SPONSOR"
                                    // are kept; the false argument is passed as given.
                                    if (card.isEnabled && card.cardType.equals("SPONSOR", false)) {
                                        sponsorCards.add(card)
                                    }
                                }
                                if (!sponsorCards.isEmpty()) {
                                    activity.findViewById<View>(R.id.layoutSponsors).setVisibility(View.VISIBLE)
                                    // An orientation of 0 gives a horizontal, non-reversed list of
                                    // logos.
                                    val manager = LinearLayoutManager(activity, 0, false)
                                    activity.findViewById<RecyclerView>(R.id.rvSponsorImage)
                                        .setLayoutManager(manager)
                                    // Only the first sponsor card's images are shown, even when
                                    // several cards match.
                                    val photoUrls = sponsorCards[0].images
                                    // With null images the adapter is null, so the RecyclerView is
                                    // left with no adapter.
                                    val sponsorLogoAdapter = photoUrls?.let {
                                        SponsorLogoAdapter(activity, it)
                                    }
                                    activity.findViewById<RecyclerView>(R.id.rvSponsorImage)
                                        .setAdapter(sponsorLogoAdapter)
                                    activity.findViewById<CardView>(R.id.cvViewSponsor)
                                        .setOnClickListener(
                                            ViewSponsorClickListener(
                                                activity,
                                                groupInfo,
                                                19,
                                            ),
                                        )
                                } else {
                                    activity.findViewById<View>(R.id.layoutSponsors).setVisibility(View.GONE)
                                }
                            }
                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.toggleProgress(0)
                        activity.showToast(result.message)
                    }
                    else -> {}
                }
            }

            // ── mode 1: reminder — track, show banner and set session flags ───────
            else -> {
                val result = response as ApiResponse<*>
                val initialState = PostDetailsActivity.INITIAL_STATE
                when (result.status) {
                    ResultStatus.SUCCESS -> {
                        activity.toggleProgress(0)
                        // Nothing is tracked or shown when the success carries null data.
                        if (result.data != null) {
                            GroupEventTracker(activity).trackPostReminded(
                                activity.groupId,
                                activity.currentPost?.group?.groupType,
                                activity.analyticsPostType,
                            )
                            activity.showMessage("Reminder sent successfully!")
                            activity.findViewById<RelativeLayout>(R.id.rlRemind)
                                .setVisibility(View.VISIBLE)
                            // The post now counts as reminded, so the banner stays on a reload.
                            activity.currentPost?.isReminded = true
                        }
                    }
                    ResultStatus.ERROR -> {
                        activity.toggleProgress(0)
                        activity.showToast(result.message)
                    }
                    else -> {}
                }
            }
        }
    }
}
