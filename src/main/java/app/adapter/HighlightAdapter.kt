/*
 * Renders a list of highlight cards of six kinds: welcome, intro, profile nudge, member invite,
 * no-more and sponsor. The layout for each card is chosen from its cardType string.
 * getItemViewType turns that string into an int from 0 to 5, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it from the card, the group image URL and the user's
 * profile. Taps go back through HighlightClickListener: onHighlightClick for the card itself, and
 * onHighlightAction with an action string such as "dismiss", "action", "work" or "education". Any
 * cardType outside the six known strings throws IllegalArgumentException.
 */
package app.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.Card
import api.model.ProfileResponse
import com.bumptech.glide.Glide
import com.fendeno.ljuniversity.app.R
import com.bumptech.glide.request.RequestOptions
class HighlightAdapter(
    context: Context,
    items: ArrayList<Card>,
    private val groupImageUrl: String?,
    private val user: ProfileResponse?,
    private val itemClick: HighlightClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The ArrayList passed in is kept by reference and exposed only as a read-only List; the
     * adapter never changes it.
     */
    private val items: List<Card> = items

    /**
     * These ints must match the branches in onCreateViewHolder and onBindViewHolder. For example,
     * a "SPONSOR" card maps to 5, which inflates row_highlight_sponsor into a SponsorViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position].cardType) {
            "WELCOME" -> 0
            "INTRODUCTION" -> 1
            "PROFILE" -> 2
            "INVITE_MEMBERS" -> 3
            "NO_MORE" -> 4
            "SPONSOR" -> 5
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The type is worked out again from the card, not read from holder.itemViewType. Each cast
        // below therefore relies on the card at this position having the same cardType it had when
        // the holder was created.
        when (getItemViewType(position)) {
            // WelcomeViewHolder.viewType is 0, which is the value "WELCOME" maps to; the other
            // branches use plain ints.
            WelcomeViewHolder.viewType -> {
                val holder = holder as WelcomeViewHolder
                items[position].let { welcome ->
                    holder.itemView.apply {
                        // Glide shows the default group drawable until the image has loaded, and
                        // crops the result into a circle.
                        context.let { c ->
                            findViewById<ImageView>(R.id.imgHighLightGroup).let { imgHighLightGroup ->
                                Glide.with(context).load(groupImageUrl)
                                    .apply(RequestOptions.placeholderOf(R.drawable.img_group_default))
                                    .apply(RequestOptions.circleCropTransform())
                                    .into(imgHighLightGroup)
                            }
                        }
                        findViewById<TextView>(R.id.titleWelcome).let {
                            // The card title goes on the first line and the user's first and last
                            // name on the second.
                            it.text = "${welcome.title}\n${user?.firstName} ${user?.lastName}"
                        }
                        findViewById<TextView>(R.id.txtDescriptionWel).text = welcome.description
                        // The cross reports "dismiss" and the rest of the row reports "action",
                        // both for this welcome card.
                        findViewById<ImageView>(R.id.imgCrossWelcome).setOnClickListener {
                            itemClick.onHighlightAction(welcome, "dismiss")
                        }
                        setOnClickListener {
                            itemClick.onHighlightAction(welcome, "action")
                        }
                    }
                }
            }
            1 -> {
                val holder = holder as IntroViewHolder
                items[position].let { intro ->
                    holder.itemView.apply {
                        findViewById<TextView>(R.id.txtLoginUserName).let {
                            // The greeting is built from the user's name, and the card's title
                            // fills the description text.
                            it.text = "Hello,\n${user?.firstName} ${user?.lastName}"
                        }
                        findViewById<TextView>(R.id.txtIntroDescription).text = intro.title
                        findViewById<ImageView>(R.id.imgCrossIntro).setOnClickListener {
                            itemClick.onHighlightAction(intro, "dismiss")
                        }
                        // In the intro card only the rlYourSelf area reacts to taps; the row
                        // itself gets no listener.
                        findViewById<RelativeLayout>(R.id.rlYourSelf).setOnClickListener {
                            itemClick.onHighlightClick(intro)
                        }
                    }
                }
            }
            // The order of the checks decides which nudge appears. Without a picture, the
            // update-profile nudge shows. With a picture but an empty gender, the basic-details
            // nudge shows. Otherwise the work nudge shows, and failing that the education nudge,
            // each only when its data is empty and its chip flag is false. Example: a user with a
            // picture, gender set, empty work and isWorkChipShow false gets the work nudge with
            // its cross visible.
            2 -> {
                val holder = holder as ProfileViewHolder
                // Only set for the dismissable work and education nudges
                lateinit var sectionName: String
                items[position].let { profile ->
                    holder.itemView.apply {
                        // The cross starts hidden on every bind because a recycled row may still
                        // be visible from an earlier bind; only the work and education branches
                        // show it.
                        findViewById<ImageView>(R.id.imgCrossProfile).visibility = View.GONE
                        // The url must be neither null nor empty. Passing the null checks also
                        // makes user non-null, which lets the branches below use user.gender
                        // directly.
                        if (user?.profilePicture?.url != null && user?.profilePicture?.url != "") {
                            if (TextUtils.isEmpty(user.gender)) {
                                findViewById<ImageView>(R.id.imgCrossProfile).visibility = View.GONE
                                findViewById<ImageView>(R.id.imgProfileImage).setImageResource(
                                    R.drawable.ic_update_basic_profile_nudge
                                )
                                findViewById<TextView>(R.id.txtProfileTitle).let {
                                    it.text = context.getString(R.string.add_basic_detail)
                                }
                                findViewById<TextView>(R.id.txtProfileDescription).let {
                                    it.text = context.getString(R.string.basic_detail_message)
                                }
                            } else if (user.work.isEmpty() && !user.isWorkChipShow) {
                                sectionName = "work"
                                findViewById<ImageView>(R.id.imgCrossProfile).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.imgProfileImage).setImageResource(
                                    R.drawable.ic_add_your_work_detials_nudge
                                )
                                findViewById<TextView>(R.id.txtProfileTitle).let {
                                    it.text = context.getString(R.string.add_work)
                                }
                                findViewById<TextView>(R.id.txtProfileDescription).let {
                                    it.text = context.getString(R.string.add_work_detail)
                                }
                            } else if (user.highSchool.isEmpty() && !user.isEducationChipShow) {
                                sectionName = "education"
                                findViewById<ImageView>(R.id.imgCrossProfile).visibility = View.VISIBLE
                                findViewById<ImageView>(R.id.imgProfileImage).setImageResource(
                                    R.drawable.ic_add_education_detail_nudge
                                )
                                findViewById<TextView>(R.id.txtProfileTitle).let {
                                    it.text = context.getString(R.string.add_education)
                                }
                                findViewById<TextView>(R.id.txtProfileDescription).let {
                                    it.text = context.getString(R.string.education_message)
                                }
                            }
                        } else {
                            findViewById<ImageView>(R.id.imgCrossProfile).visibility = View.GONE
                            findViewById<ImageView>(R.id.imgProfileImage).setImageResource(
                                R.drawable.ic_update_profile_nudge
                            )
                            findViewById<TextView>(R.id.txtProfileTitle).let {
                                it.text = context.getString(R.string.add_profile)
                            }
                            findViewById<TextView>(R.id.txtProfileDescription).let {
                                it.text = context.getString(R.string.add_profile_message)
                            }
                        }
                        // sectionName is read only when the cross is tapped. The cross is visible
                        // only in the work and education branches, which are also the ones that
                        // assign it, so the tap reports "work" or "education".
                        findViewById<ImageView>(R.id.imgCrossProfile)
                            .setOnClickListener {
                                itemClick.onHighlightAction(profile, sectionName)
                            }
                        // A tap anywhere else on the profile card reports the card through
                        // onHighlightClick.
                        setOnClickListener {
                            itemClick.onHighlightClick(profile)
                        }
                    }
                }
            }
            3 -> {
                val holder = holder as InviteViewHolder
                items[position].let { invite ->
                    holder.itemView.apply {
                        // The invite card shows only its title, and a tap on the whole row reports
                        // the card.
                        findViewById<TextView>(R.id.txtTitleInvite).text = invite.title
                        setOnClickListener {
                            itemClick.onHighlightClick(invite)
                        }
                    }
                }
            }
            4 -> {
                // The no-more layout is static, so there is nothing to bind.
                val holder = holder as NoMoreViewHolder
            }
            5 -> {
                val holder = holder as SponsorViewHolder
                items[position].let { sponsor ->
                    holder.itemView.apply {
                        context.let { c ->
                            findViewById<RecyclerView>(R.id.rvSponsorList).apply {
                                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
                                adapter = sponsor.images?.let {
                                    SponsorLogoAdapter(context, it)
                                }
                            }
                        }
                        // A tap on the row reports the card as a click, while a tap on the
                        // viewClick area reports it with "action".
                        setOnClickListener {
                            itemClick.onHighlightClick(sponsor)
                        }
                        findViewById<View>(R.id.viewClick).setOnClickListener {
                            itemClick.onHighlightAction(sponsor, "action")
                        }
                    }
                }
            }
        }
    }

    /**
     * Layouts are inflated from the parent's context, and viewType values 0 to 5 come from
     * getItemViewType.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> WelcomeViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_highlight_welcome,
                    parent,
                    false
                )
            )
            1 -> IntroViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_highlight_intro, parent, false))
            2 -> ProfileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_highlight_profile, parent, false))
            3 -> InviteViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.row_highlight_member_invite,
                    parent,
                    false
                )
            )
            4 -> NoMoreViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_highlight_no_more, parent, false))
            5 -> SponsorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_highlight_sponsor, parent, false))
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Only WelcomeViewHolder.viewType is read, in onBindViewHolder.
     */
    class WelcomeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val viewType = 0
        }
    }

    class IntroViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class ProfileViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val viewType = 0
        }
    }

    class InviteViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class NoMoreViewHolder(view: View) : RecyclerView.ViewHolder(view)

    class SponsorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        companion object {
            const val viewType = 0
        }
    }

    /**
     * onHighlightClick receives taps on a card or its main area. onHighlightAction receives the
     * card with an action string; this adapter sends "dismiss", "action", "work" or "education".
     */
    interface HighlightClickListener {
        fun onHighlightClick(card: Card)
        fun onHighlightAction(card: Card, action: String?)
    }

}
