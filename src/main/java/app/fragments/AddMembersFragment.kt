package app.fragments

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberType
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.profile.AttachmentPicker
import com.fendeno.app.viewmodel.AdminToolsViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.fragment_add_members.*

class AddMembersFragment : FragmentBaseH() {
    private var groupId: String? = null
    private var userRole: String? = null
    private var groupSlug: String? = null
    private var groupType: String? = null
    private var userName: String? = null
    private var groupDescription: String? = null
    private var countryCode: String? = null
    private var inviterName: String? = null
    private var userPhone: String? = null
    private var loadingDialog: AttachmentPicker? = null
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
        // Argument keys must match the ones the caller put in the bundle; "groupId" is camel case
        // while the rest use underscores.
        groupId = this.arguments?.getString("groupId")
        userRole = this.arguments?.getString("user_role")
        groupSlug = this.arguments?.getString("group_slug")
        this.arguments?.getString("group_name")
        groupType = this.arguments?.getString("group_type")
        groupDescription = this.arguments?.getString("group_description")
        loadingDialog = AttachmentPicker(requireActivity())
        val fendenoSharePref = PreferenceStore(requireContext())
        val sharePrefModel = fendenoSharePref.profile
        countryCode = sharePrefModel?.countryCode
        // The profile's referral code is kept as userName and shared in invites; a missing profile
        // leaves it null.
        userName = sharePrefModel?.referralCode
        btnInviteMember.setOnClickListener({ v: View? -> sendInvites() })
        rlAddFromPhoneBook.setOnClickListener({ v: View? ->
            startActivityForResult(
                Intent(
                    requireContext(),
                    AddMembersPhoneActivity::class.java
                ),
                101
            )
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 must match the request code used when AddMembersPhoneActivity is started; a
        // cancelled pick or missing data leaves the fields untouched.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            val number = data.getStringExtra("mobile_number")
            val phoneUtil = PhoneNumberUtil.getInstance()
            try {
                // countryCode is a calling code such as "91"; it maps to a region like "IN" so
                // numbers picked without a leading "+" still parse. A null countryCode passes a
                // null region, and then only "+"-prefixed numbers parse. A non-numeric code throws
                // NumberFormatException, which the catch below does not handle.
                val region = countryCode?.let { phoneUtil.getRegionCodeForCountryCode(it.toInt()) }
                val numberProto = phoneUtil.parseAndKeepRawInput(number, region)
                val numberType = phoneUtil.getNumberType(numberProto)
                val isValidNumber = phoneUtil.isValidNumber(numberProto)
                // The national number is a Long, so leading zeros of a national form are dropped;
                // the country picker is set from the parsed number's own region to carry the
                // prefix instead.
                val national = numberProto.getNationalNumber()
                // A number passes when it is valid and typed MOBILE, or when it is typed
                // FIXED_LINE_OR_MOBILE; only the MOBILE branch is checked by isValidNumber, so any
                // other number type clears both fields.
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
                // An unparsable number only logs and leaves the current inputs as they were.
                System.err.println("NumberParseException was thrown: $e")
            }
        }
    }

    private fun clearInputs() {
        edtInvited.setText(null)
        edtNumber.setText(null)
    }

    private fun sendInvites() {
        val inviteBody: MutableMap<String, Any> = HashMap()
        // userPhone and inviterName are never assigned here, so toString() sends the text "null";
        // the typed number and name are not read from the fields.
        inviteBody.put("phoneNumber", userPhone.toString())
        inviteBody.put("group", groupId.toString())
        inviteBody.put("role", "USER")
        inviteBody.put("invitedName", inviterName.toString())
        // With no network the request is not sent and a retry dialog is shown instead.
        if (NetworkUtils.isNetworkAvailable(requireContext())) {
            setLoading(true)
            viewModelAdmin.inviteMember(inviteBody)
                .observe(viewLifecycleOwner, Observer<DataStateH<BlockInvites?>?>({ dataState: DataStateH<BlockInvites?>? ->
                    when (dataState!!.state) {
                        DataStateH.State.SUCCESS -> {
                            setLoading(false)
                            showToast("Invite sent")
                            // After a successful invite MainActivity opens for this group with
                            // empty name and icon extras, and the current activity is finished so
                            // back does not return here.
                            val homeView = Intent(requireContext(), MainActivity::class.java)
                            homeView.putExtra("group_id", groupId)
                            homeView.putExtra("group_name", "")
                            homeView.putExtra("group_slug", groupSlug)
                            homeView.putExtra("group_type", groupType)
                            homeView.putExtra("group_icon", "")
                            startActivity(homeView)
                            requireActivity().finish()
                        }

                        DataStateH.State.ERROR -> {
                            setLoading(false)
                            // The error text is resolved against the activity before it is shown.
                            val errorMessage = dataState.getError(requireActivity())
                            showToast(errorMessage)
                        }

                        DataStateH.State.LOADING -> setLoading(true)
                    }
                }))
        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    companion object {
        private const val DEFAULT_FLAG = 0
    }
}
