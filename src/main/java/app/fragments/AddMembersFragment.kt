/*
 * Lets a group admin invite one person to a group. It reads the group details from its arguments
 * and the country code and referral code from the stored profile. It fills the name and number
 * fields from a contact chosen in AddFromPhoneBookActivity, then posts an invitation through
 * AdminToolsViewModel. The picked number is checked with libphonenumber first, so only numbers of
 * mobile type are put into the form. onViewCreated reads the arguments once, so newInstance must
 * set them before the view is created, and sendInvites reads userPhone and inviterName, which this
 * class never assigns, so they must be set before it runs.
 */
package app.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType
import app.media.NetworkUtils
import api.model.ApiResponse
import api.model.ResultStatus
import app.listeners.ClickActionListener2
import app.network.ObjectResultCallback
import com.fendeno.app.activity.MainActivity
import com.fendeno.app.activity.AddFromPhoneBookActivity
import app.media.PreferenceStore
import app.profile.AttachmentPicker
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.fragment_add_members.*

class AddMembersFragment : FragmentBaseH() {
    var groupId: String? = null
    private var userRole: String? = null
    var groupSlug: String? = null
    var groupType: String? = null
    var userName: String? = null
    private var groupDescription: String? = null
    private var countryCode: String? = null
    var inviterName: String? = null
    var userPhone: String? = null
    // Assigned in onViewCreated; reading it before then throws
    // UninitializedPropertyAccessException.
    lateinit var fileController: AttachmentPicker
    // Both this Lazy and viewModelAdmin come from viewModels() with the same owner and class, so
    // they resolve to the same fragment-scoped AdminToolsViewModel instance.
    val viewModel: Lazy<AdminToolsViewModel> = viewModels()
    private val viewModelAdmin: AdminToolsViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_add_members, container, false)
    }

    override fun loadData() {
    }


     override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
          super.onViewCreated(view, savedInstanceState)
        groupId = this.arguments?.getString("groupId")
        userRole = this.arguments?.getString("user_role")
        groupSlug = this.arguments?.getString("group_slug")
        this.arguments?.getString("group_name")
        groupType = this.arguments?.getString("group_type")
        groupDescription = this.arguments?.getString("group_description")
        fileController = AttachmentPicker(requireActivity())
        val fendenoSharePref = PreferenceStore(requireContext())
        val sharePrefModel = fendenoSharePref.profile
        countryCode = sharePrefModel?.countryCode
        // userName holds the profile's referralCode, not a display name; shareMessage puts it into
        // the invitation text, and it is null when no profile is stored.
        userName = sharePrefModel?.referralCode
        btnInviteMember.setOnClickListener(ClickActionListener2(11, this))
        // The request code 101 given here is the one onActivityResult checks for.
        rlAddFromPhoneBook.setOnClickListener({ v: View? ->
            startActivityForResult(
                Intent(
                    requireContext(),
                    AddFromPhoneBookActivity::class.java
                ),
                101
            )
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 must match the request code used when AddFromPhoneBookActivity is started; a
        // cancelled pick or missing data leaves the fields untouched.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            val number = data.getStringExtra("mobile_number")
            val phoneUtil = PhoneNumberUtil.getInstance()
            try {
                // The profile's numeric country code picks the default region, e.g. "44" becomes
                // 44 and then "GB", so a number without a leading + is read as British; with no
                // countryCode the region is null and only numbers in +international form parse.
                val region = countryCode?.let { phoneUtil.getRegionCodeForCountryCode(it.toInt()) }
                val numberProto = phoneUtil.parseAndKeepRawInput(number, region)
                val numberType = phoneUtil.getNumberType(numberProto)
                val isValidNumber = phoneUtil.isValidNumber(numberProto)
                // The national number drops the country prefix: "+44 7700 900123" gives
                // 7700900123, which is what edtNumber shows while ccp carries the country.
                val national = numberProto.getNationalNumber()
                // A valid MOBILE number passes, and so does any FIXED_LINE_OR_MOBILE number
                // without the validity check; every other type, such as FIXED_LINE, shows the
                // toast and clears the form.
                if ((isValidNumber && PhoneNumberType.MOBILE == numberType) || PhoneNumberType.FIXED_LINE_OR_MOBILE == numberType) {
                    val name = data.getStringExtra("name")
                    edtInvited.setText(name)
                    ccp.setCountryForNameCode(phoneUtil.getRegionCodeForNumber(numberProto))
                    edtNumber.setText(national.toString())
                } else {
                    showToast("Only mobile numbers can be invited.")
                    clearInputs()
                }
            } catch (e: NumberParseException) {
                // A number that cannot be parsed is only logged; the form keeps whatever it held
                // before.
                System.err.println("NumberParseException was thrown: $e")
            }
        }
    }

    /** The WhatsApp text sent to a number just invited, ahead of the group link. */
    val shareMessage: String
        get() = getString(R.string.invite_message, userName ?: "") +
                if (groupDescription.isNullOrEmpty()) "" else "\n$groupDescription"

    /**
     * Sends the invitation again for the number and name last entered in the form, as a member
     * of the group; on success the group's home opens in place of this screen.
     */
    fun sendInvites() {
        val inviteBody: MutableMap<String, Any> = HashMap()
        // Kotlin's toString on a null String? yields the text "null", so an unset field is sent as
        // that word rather than left out of the map.
        inviteBody.put("phoneNumber", userPhone.toString())
        inviteBody.put("group", groupId.toString())
        inviteBody.put("role", "USER")
        inviteBody.put("invitedName", inviterName.toString())
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            setLoading(true)
            viewModelAdmin.inviteMember(inviteBody)
                .observe(viewLifecycleOwner, Observer<ApiResponse<Any>?>({ dataState: ApiResponse<Any>? ->
                    when (dataState!!.status) {
                        ResultStatus.SUCCESS -> {
                            setLoading(false)
                            showToast("Invite sent")
                            // MainActivity gets the id, slug and type read from the arguments,
                            // while the group's name and icon are sent empty.
                            val homeView = Intent(requireContext(), MainActivity::class.java)
                            homeView.putExtra("group_id", groupId)
                            homeView.putExtra("group_name", "")
                            homeView.putExtra("group_slug", groupSlug)
                            homeView.putExtra("group_type", groupType)
                            homeView.putExtra("group_icon", "")
                            startActivity(homeView)
                            // Finishing the host activity keeps the back button from returning to
                            // this form.
                            requireActivity().finish()
                        }

                        ResultStatus.ERROR -> {
                            setLoading(false)
                            val errorMessage = dataState.message
                            showToast(errorMessage)
                        }

                        // LOADING keeps the spinner on until SUCCESS or ERROR arrives.
                        ResultStatus.LOADING -> setLoading(true)
                    }
                }))
        } else {
            // With no network no request is made; the user is offered a retry dialog instead.
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    /** Posts the invitation through the admin tools' client; the reply arrives on the returned data. */
    private fun AdminToolsViewModel.inviteMember(body: MutableMap<String, Any>): LiveData<ApiResponse<Any>> {
        val liveData = MutableLiveData<ApiResponse<Any>>()
        // HashMap(body) passes a copy, so later changes to inviteBody do not alter the request.
        adminToolsRepository.apiClient.inviteUser(HashMap(body)).enqueue(ObjectResultCallback(liveData))
        return liveData
    }

    // Called when a picked contact's number is rejected, so a stale name and number do not stay in
    // the form; setText(null) leaves each field empty.
    fun clearInputs() {
        edtInvited.setText(null)
        edtNumber.setText(null)
    }

    companion object {
        private const val DEFAULT_FLAG = 0

        /** The argument keys match those read in onViewCreated. */
        fun newInstance(
            groupId: String?, userRole: String?, slug: String?, name: String?, type: String?,
            description: String?
        ): AddMembersFragment {
            val fragment = AddMembersFragment()
            fragment.arguments = Bundle().apply {
                putString("groupId", groupId)
                putString("user_role", userRole)
                putString("group_slug", slug)
                putString("group_name", name)
                putString("group_type", type)
                putString("group_description", description)
            }
            return fragment
        }
    }
}
