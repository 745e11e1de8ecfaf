/*
 * Offers the ways to pass on a group's invite link: WhatsApp, copy and a general share. It uses
 * the group slug and description from its arguments and the profile's referralCode as userName.
 * The WhatsApp button calls shareInvite directly, while the copy and share buttons go through
 * ProfileActionClickListener and ActionClickListener6, each given this fragment and the value 4.
 * sendInvite only records a link-invite event with GroupEventTracker and shares nothing, so
 * sharing and tracking are separate calls.
 */
package app.fragments


import share.ShareHelper
import app.adapter.ActionClickListener6
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.media.PreferenceStore
import app.profile.GroupEventTracker
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.fragment_invite_members.*

class InviteMembersFragment : BaseFragment() {
    private var groupId: String? = null
    private var groupSlug: String? = null
    private var userName: String? = null
    private var groupType: String? = null
    private var groupDescription: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_invite_members, container, false)
    }

    override fun loadData() {
    }


     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
          super.onViewCreated(view, savedInstanceState)
        groupSlug = this.arguments?.getString("group_slug")
        this.arguments?.getString("group_name")
        groupType = this.arguments?.getString("group_type")
        groupId = this.arguments?.getString("groupId")
        this.arguments?.getString("group_icon")
        groupDescription = this.arguments?.getString("group_description")
        val fendenoSharePref = PreferenceStore(requireContext())
        val sharePrefModel = fendenoSharePref.profile
        // userName is the profile's referralCode; it is null when no profile is stored and is
        // passed on as it is to ShareHelper.
        userName = sharePrefModel?.referralCode
        // The platform string "WHATSAPP" is handed unchanged to ShareHelper.shareGroupInvite.
        imgInviteWp.setOnClickListener { shareInvite("WHATSAPP") }
        imgInviteCopy.setOnClickListener(ProfileActionClickListener(this, 4))
        imgInviteShare.setOnClickListener(ActionClickListener6(4, this))
    }

    fun shareInvite(platform: String) {
        ShareHelper.shareGroupInvite(
            context, groupSlug, userName,
            platform, groupDescription
        )
    }

    // Records the event with whatever groupId and groupType the arguments held, which are null
    // when the fragment was built without them.
    fun sendInvite(platform: String) {
        val tracker: GroupEventTracker =
            GroupEventTracker(requireActivity())
        tracker.trackGroupInviteByLinkUsed(groupId, groupType, platform)
    }

    companion object {
        private const val DEFAULT_FLAG = 0

        /**
         * Unlike AddMembersFragment.newInstance, the id comes after slug, name and type here and
         * an icon is also stored; the keys match those onViewCreated reads.
         */
        fun newInstance(
            slug: String?, name: String?, type: String?, id: String?, icon: String?,
            description: String?
        ): InviteMembersFragment {
            val fragment = InviteMembersFragment()
            val args = Bundle()
            args.putString("group_slug", slug)
            args.putString("group_name", name)
            args.putString("group_type", type)
            args.putString("groupId", id)
            args.putString("group_icon", icon)
            args.putString("group_description", description)
            fragment.arguments = args
            return fragment
        }
    }
}
