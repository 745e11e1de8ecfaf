/*
 * Builds or loads a payment/donation post from three fields: purpose, description and account
 * details. init reads the intent. When type is exactly "add", it sets up the payment-mode choices
 * and logs a create-post event; otherwise it requests the existing offering by id. Watchers on all
 * three fields update a trimmed character counter and enable the menu's post button only while
 * every field is non-empty. Back with any text asks before leaving. The public getters expose the
 * view model, button, id and mention helper to the listener classes wired in by number.
 */
package com.fendeno.app.activity

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.widget.TextView
import androidx.activity.viewModels
import app.listeners.ActivityClickListener
import app.listeners.ActivityDialogDismissListener
import app.listeners.ActivityResultObserver
import app.listeners.ClickHandler
import app.listeners.CollectPaymentDonationHiltActivity
import app.listeners.DispatchingClickListener
import app.listeners.ObserverRouter
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.media.PreferenceStore
import app.model.MembershipStatus
import app.model.UserRole
import app.profile.ActivityCallback
import app.profile.GroupEventTracker
import app.profile.MentionTextWatcher
import com.fendeno.app.viewmodel.AdminSectionViewModel
import com.fendeno.ljuniversity.app.R
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.android.synthetic.main.activity_collect_payment_donation.*

@AndroidEntryPoint
class CollectPaymentDonationActivity : CollectPaymentDonationHiltActivity(), ActivityCallback {
    private val viewModel by viewModels<AdminSectionViewModel>()
    private var type: String? = null
    private var postButton: TextView? = null
    private var groupId: String? = null
    private var groupType: String? = null
    private var id: String? = null
    var attachmentPicker: PreferenceStore? = null
    private var autoCompleteHelper: MentionTextWatcher? = null
    var paymentMode: String = "BANKDETAILS"

    /** The screen's parts under the names its click handler and observers read them by. */
    val adminSectionViewModel get() = viewModel
    val submitButton get() = postButton
    val collectId get() = id
    // The `!!` throws if this is read before init assigns autoCompleteHelper.
    val mentionAutoCompleteController get() = autoCompleteHelper!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppUiHelper.setLightStatusBar(this)

        setContentView(R.layout.activity_collect_payment_donation)

        setToolbarTitle(
            resources.getString(R.string.toolbar_text_collect_payment_donation)
        )

        init()
    }

    override fun onBackPressed() {
        // length() counts untrimmed characters, so a field holding only spaces still triggers the
        // confirmation dialog.
        if (edtPurposeOfCollection.length() == 0
            && edtWriteDescription.length() == 0
            && edtAccountDetails.length() == 0
        ) {
            super.onBackPressed()
        } else {
            val alert =
                AlertDialog.Builder(this, R.style.CustomDialogTheme)
            alert.setMessage(resources.getString(R.string.update_profile_message))
            // Not cancelable, so only the two buttons can close the dialog.
            alert.setCancelable(false)
            // The "yes" label sits on the negative button; it calls the superclass back handling
            // directly, so this check is not run again.
            alert.setNegativeButton(
                resources.getString(R.string.yes)
            ) { _, _ ->
                super.onBackPressed()
            }
            alert.setPositiveButton(
                resources.getString(R.string.no),
                ActivityDialogDismissListener(2)
            )
            val alertDialog = alert.create()
            alertDialog.show()
        }
    }

    override fun init() {
        // Built before the field watchers are added, so mention suggestions are set up on the
        // description box first.
        autoCompleteHelper =
            MentionTextWatcher(
                this,
                this,
                edtWriteDescription
            )
        autoCompleteHelper?.setupSuggestions()
        type = intent.getStringExtra("type")
        groupId = intent.getStringExtra("groupId")
        // When the extra is absent, groupType stays null and is passed to the tracker as null.
        if (intent.hasExtra("group_type")) {
            groupType = intent.getStringExtra("group_type")
        }
        attachmentPicker = PreferenceStore(this)

        viewModel.setGroupId(groupId.toString())
        // Case-sensitive match; a null or any other type takes the load branch.
        if (type.equals("add", false))
        {
            setupPaymentOptions()
            GroupEventTracker(this).trackCreatePost(
                groupId, groupType, "Payment", "add-post-btn"
            )
        }else {
            // The id is only read on the load path, so collectId stays null when adding.
            id = intent.getStringExtra("id")

            if (NetworkUtils.isNetworkAvailable(this)) {
                setLoading(1)
                // Requests the "PAYMENT_DONATION" offering for this id; ObserverRouter(5, this)
                // handles the result.
                viewModel.requestOfferings(
                    "PAYMENT_DONATION",
                    id.toString()
                ).observe(this, ObserverRouter(5, this))

            } else {
                getString(R.string.internet_error)
                showRetryDialog()
            }
        }
        val listOfView = listOf(
            edtPurposeOfCollection,
            edtWriteDescription,
            edtAccountDetails
        )
        // The same watcher logic is attached to each field, so an edit in any one of them
        // re-checks all three.
        for (view in listOfView) {
            view.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // This shadows the count parameter and measures only the trimmed purpose text;
                    // for example, "  Rent " shows "4 / 120".
                    val count =
                        edtPurposeOfCollection.text.toString()
                            .trim().length
                    if (count < 120) {
                        txtCollectionCount.text =
                            "$count / 120"
                    } else {
                        txtCollectionCount.text =
                            "$count / 120"
                    }
                    // Uses untrimmed lengths, unlike the counter. postButton is null until
                    // onCreateOptionsMenu runs, hence the safe calls.
                    if (edtPurposeOfCollection.length() == 0
                        || edtWriteDescription.length() == 0
                        || edtAccountDetails.length() == 0
                    ) {
                        postButton?.isEnabled = false
                    } else {
                        postButton?.isEnabled = true
                        // The listener is set again on every change while all three fields are
                        // filled; it carries type so the handler gets the same mode init used.
                        postButton?.setOnClickListener(
                            ClickHandler(
                                3,
                                this@CollectPaymentDonationActivity,
                                type
                            )
                        )
                    }
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
    }

    fun setupPaymentOptions() {
        // With the default "BANKDETAILS", the bank image is selected and the account hint is
        // changed; "PAYMENTLINK" only selects the link image.
        if (paymentMode == "PAYMENTLINK") {
            imgPaymentLink.isSelected = true
        } else if (paymentMode == "BANKDETAILS") {
            imgBankDetails.isSelected = true
            edtAccountDetails.hint =
                resources.getString(R.string.hint_add_bank_account_details)
        }
        rlPaymentLink.setOnClickListener(
            DispatchingClickListener(12, this)
        )
        rlBankDetail.setOnClickListener(
            ActivityClickListener(10, this)
        )
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        val menuItem = menu.findItem(R.id.post)
        // The post action is a TextView action view; it starts disabled until the field watchers
        // enable it.
        postButton = menuItem.actionView as TextView
        postButton?.text = resources.getString(R.string.post)
        postButton?.isEnabled = false
        return true
    }

    override fun onMentionSearch(adminNames: String) {
        if (NetworkUtils.isNetworkAvailable(this)) {
            setLoading(1)

            // Searches sections by the typed names across all MembershipStatus.statuses and
            // UserRole.roles; ActivityResultObserver(8, this) handles the result.
            viewModel.fetchSections(
                groupId.toString(),
                MembershipStatus.statuses,
                UserRole.roles,
                adminNames
            ).observe(this, ActivityResultObserver(8, this))

        } else {
            getString(R.string.internet_error)
            showRetryDialog()
        }
    }

    override fun onRetry() {
    }

    /** Leaves the screen without asking again (the superclass back handling). */
    fun leaveScreen() {
        // Calls the superclass directly, skipping the unsaved-text check in this class's
        // onBackPressed.
        super.onBackPressed()
    }

    companion object {
        const val DEFAULT_PAGE = 0

        /** The "yes" button of the discard dialog: closes it and leaves the screen. */
        fun onCancelDialog(activity: CollectPaymentDonationActivity, di: DialogInterface) {
            // Dismisses before leaving, so the dialog is closed when the activity goes back.
            di.dismiss()
            activity.leaveScreen()
        }
    }
}
