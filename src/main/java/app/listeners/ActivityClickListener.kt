/*
 * Routes button clicks to per-screen handlers. An ActivityClickListener is built with a code and a
 * target object, and on each click it casts the target to the type that matches the code. It then
 * calls that type's acOnClick extension, which is defined below it in the same file. Each
 * extension works only on its own receiver's views, fields and view models. Some handlers hand the
 * follow-up work to further listener or observer classes, which are chosen by their own numeric
 * codes.
 */
package app.listeners


import listeners.ViewSponsorClickListener
import android.Manifest
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.preference.PreferenceManager
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.view.MenuCompat
import androidx.lifecycle.lifecycleScope
import api.model.GroupJoinRequestBody
import app.media.AppUiHelper
import app.media.NetworkUtils
import app.profile.GroupEventTracker
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.hbb20.CountryCodePicker
import com.karumi.dexter.Dexter
import com.fendeno.app.activity.AddCollegeActivity
import com.fendeno.app.activity.AddCommitteeMemberActivity
import com.fendeno.app.activity.AddDealActivity
import com.fendeno.app.activity.AddIntroActivity
import com.fendeno.app.activity.AddMatrimonyProfileActivity
import com.fendeno.app.activity.AddSponsorActivity
import com.fendeno.app.activity.AddWorkDetailsActivity
import com.fendeno.app.activity.AdminToolsActivity
import com.fendeno.app.activity.AppSettingActivity
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.activity.CityOfLivingActivity
import com.fendeno.app.activity.CollectPaymentDonationActivity
import com.fendeno.app.activity.CommentActivity
import com.fendeno.app.activity.CreateGroupActivity
import com.fendeno.app.activity.CreateNewGroupInfoActivity
import com.fendeno.app.activity.EditAboutGroupActivity
import com.fendeno.app.activity.ExploreProfileActivity
import com.fendeno.app.activity.FinalJoinGroupActivity
import com.fendeno.app.activity.GroupDetailsActivity
import com.fendeno.app.activity.GroupFeedsActivity
import com.fendeno.app.activity.GroupMenuActivity
import com.fendeno.app.activity.GroupTeamAssignRoleActivity
import com.fendeno.app.activity.ImageCompressionActivity
import com.fendeno.app.activity.IntroActivity
import com.fendeno.app.activity.JoinGroupActivity
import com.fendeno.app.activity.JoiningFormActivity
import com.fendeno.app.activity.MatrimonyActivity
import com.fendeno.app.activity.MatrimonyFilterActivity
import com.fendeno.app.activity.MemberFilteredActivity
import com.fendeno.app.activity.MessageActivity
import com.fendeno.app.activity.OfferingSetupActivity
import com.fendeno.app.activity.OnBoardingActivity
import com.fendeno.app.activity.PostingLimitActivity
import com.fendeno.app.activity.SelectLanguageActivity
import com.fendeno.app.customview.CustomViewPager
import com.fendeno.app.viewmodel.HomeViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.coroutines.launch

/**
 * The code i fixes the cast that onClick makes, so the target passed in must be of the type that
 * goes with that code, or the cast throws ClassCastException. Codes 0 to 28 each map to one type.
 * Any other value, including a negative one, falls to PostingLimitActivity. Code 18 expects a
 * BottomSheetDialog, not an activity.
 */
class ActivityClickListener(private val i: Int, private val activity: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (i) {
            0->{
                (activity as AddCollegeActivity).acOnClick(v)

            }
            1->{
                (activity as AddCommitteeMemberActivity).acOnClick(v)
            }
            2->{
                (activity as AddDealActivity).acOnClick(v)
            }
            3->{
                (activity as AddIntroActivity).acOnClick(v)
            }
            4->{
                (activity as AddSponsorActivity).acOnClick(v)
            }
            5->{
                (activity as AddWorkDetailsActivity).acOnClick(v)
            }
            6->{
                (activity as AdminToolsActivity).acOnClick(v)
            }
            7->{
                (activity as AppSettingActivity).acOnClick(v)
            }
            8->{
                (activity as BaseActivity).acOnClick(v)
            }
            9->{
                (activity as CityOfLivingActivity).acOnClick(v)
            }
            10->{
                (activity as CollectPaymentDonationActivity).acOnClick(v)
            }
            11->{
                (activity as CommentActivity).acOnClick(v)
            }
            12->{
                (activity as CreateGroupActivity).acOnClick(v)
            }
            13->{
                (activity as CreateNewGroupInfoActivity).acOnClick(v)
            }
            14->{
                (activity as EditAboutGroupActivity).acOnClick(v)
            }
            15->{
                (activity as ExploreProfileActivity).acOnClick(v)
            }
            16->{
                (activity as FinalJoinGroupActivity).acOnClick(v)
            }
            17->{
                (activity as GroupDetailsActivity).acOnClick(v)
            }
            18->{
                (activity as BottomSheetDialog).acOnClick(v)
            }
            19->{
                (activity as GroupMenuActivity).acOnClick(v)
            }
            20->{
                (activity as GroupTeamAssignRoleActivity).acOnClick(v)
            }
            21->{
                (activity as ImageCompressionActivity).acOnClick(v)
            }
            22->{
                (activity as IntroActivity).acOnClick(v)
            }
            23->{
                (activity as JoinGroupActivity).acOnClick(v)
            }
            24->{
                (activity as JoiningFormActivity).acOnClick(v)
            }
            25->{
                (activity as MatrimonyActivity).acOnClick(v)
            }
            26->{
                (activity as MessageActivity).acOnClick(v)
            }
            27->{
                (activity as OfferingSetupActivity).acOnClick(v)
            }
            28->{
                (activity as OnBoardingActivity).acOnClick(v)
            }
            else->{
                (activity as PostingLimitActivity).acOnClick(v)
            }
        }
    }
}

fun AddCollegeActivity.acOnClick(v: View?){
    // Opens the date picker for the end year, passing the field's current text.
    showDatePicker("endYear", findViewById<EditText>(R.id.edtEndYear).text.toString())
}

fun AddCommitteeMemberActivity.acOnClick(v: View?){
    // Records that the click happened in the default shared preferences before closing the screen.
    // apply() writes asynchronously, so finish() is not held up.
    PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("clicked", true)
        .apply()
    finish()
}

fun AddDealActivity.acOnClick(v: View?){
    // On API 33 and above the image picker opens directly. Below that, Dexter first asks for
    // camera and write-storage permissions, and AddDealPermissionListener handles the result.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        showImagePickerDialog()
    } else {
        Dexter.withContext(this)
            .withPermissions(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .withListener(AddDealPermissionListener(this))
            .check()
    }
}

fun AddIntroActivity.acOnClick(v: View?){
    // Attachments can be captured only in "add" mode and only while canAddMoreFiles allows it. In
    // any other mode a toast explains that attachments can't be edited.
    if (type == "add") {
        if (canAddMoreFiles()) {
            fileController.requestCameraCapture()
        }
    }else{
        showToast(getString(R.string.attachment_not_edit))
    }

}

fun AddSponsorActivity.acOnClick(v: View?){

    // Clears both the stored cover URL and the local uri. It then swaps the remove icon for the
    // add-cover layout and loads the now-null uri into the preview, which clears the shown photo.
    coverUrl=null
    imageUri = null
    findViewById<ImageView>(R.id.imgCrossPhoto).visibility = View.GONE
    findViewById<LinearLayout>(R.id.llCoverPhoto).visibility = View.VISIBLE
    val imageUri = imageUri
    val imageView = findViewById<ImageView>(R.id.imgDisplayPhoto)
    Glide.with(this)
        .load(imageUri)
        .into(imageView)

}

fun AddWorkDetailsActivity.acOnClick(v: View?){
    val viewPagerAddWork = findViewById<CustomViewPager>(R.id.viewPagerAddWork)
    val imgNext = findViewById<ImageView>(R.id.imgNext)
    // Acts as a back step. On any page after the first, it restores the next button's label and
    // icon and moves the pager back one page. On the first page it does nothing.
    if (viewPagerAddWork.currentItem != 0) {
        imgNext.visibility = View.VISIBLE
        findViewById<TextView>(R.id.txtNext).text = getString(R.string.add_work_next)
        imgNext.setImageResource(R.drawable.img_work_next)
        viewPagerAddWork.currentItem = viewPagerAddWork.currentItem - 1
    }
}

fun AdminToolsActivity.acOnClick(v: View?){
    // Builds a confirmation dialog that can't be cancelled, so the user must choose. "Yes" goes to
    // DialogClickListener with code 2, and "no" to DismissDialogListener with code 2.
    val builder = AlertDialog.Builder(this, R.style.CustomDialogTheme)
    builder.setMessage(resources.getString(R.string.are_you_leave_role))
    builder.setCancelable(false)
    builder.setPositiveButton(resources.getString(R.string.yes), DialogClickListener(this,2))
    builder.setNegativeButton(resources.getString(R.string.no), DismissDialogListener(2))
    val alertDialog = builder.create()
    alertDialog.show()

}

fun AppSettingActivity.acOnClick(v: View?){
    // Opens the terms page through AppUiHelper.
    AppUiHelper.openUrl(this, "https://portal.example/terms-of-service")
}

fun BaseActivity.acOnClick(v: View?){
    onBackPressed()
}

fun CityOfLivingActivity.acOnClick(v: View?){
    // An empty selection shows a toast. Otherwise it logs the filter event with the key
    // "current-city" and opens MemberFilteredActivity. The extras carry the group, the group type,
    // a location-filter flag and the chosen option.
    if (adapter?.selectedOption != "") {
        GroupEventTracker(this).trackMemberDirectoryFilterApplied(groupId, groupType, "current-city")
        val intent = Intent(this, MemberFilteredActivity::class.java)
        intent.putExtra("groupId", groupId)
        intent.putExtra("group_type", groupType)
        intent.putExtra("is_location_filter", true)
        intent.putExtra("selectedOption", adapter?.selectedOption)
        startActivity(intent)
    } else {
        showToast(getString(R.string.select_one_option))
    }
}

fun CollectPaymentDonationActivity.acOnClick(v: View?){
    // Clears both payment-mode icons and then selects bank details, so only one mode is ever shown
    // as selected. The account field's hint is switched to match.
    findViewById<ImageView>(R.id.imgPaymentLink).isSelected = false
    findViewById<ImageView>(R.id.imgBankDetails).isSelected = false
    findViewById<ImageView>(R.id.imgBankDetails).isSelected = true
    findViewById<EditText>(R.id.edtAccountDetails).hint =
        resources.getString(R.string.hint_add_bank_account_details)
}

fun CommentActivity.acOnClick(v: View?){
    // Shows or hides the emoji popup. Nothing happens while it is null.
    emojiPopup?.toggle()
}

fun CreateGroupActivity.acOnClick(v: View?){
    // Resets every privacy choice first, so that only "public" ends up marked. It then applies the
    // public icon, text colour, card background and tick.
    clearPrivacySelection()
    findViewById<ImageView>(R.id.imgPublic).isSelected = true
    findViewById<TextView>(R.id.txtPublic).setTextColor(ContextCompat.getColor(this, R.color.selected_color))
    findViewById<LinearLayout>(R.id.llGroupPrivacy).background =
        ContextCompat.getDrawable(this, R.drawable.bg_public_shape)
    findViewById<ImageView>(R.id.imgRightSelectPublic).visibility = View.VISIBLE

}

fun CreateNewGroupInfoActivity.acOnClick(v: View?){
    // Builds a support bottom sheet with three contact rows. Each row gets a different listener
    // class and code (5, 9, 10), and the sheet itself is passed to each one. The !! calls throw if
    // the inflated layout lacks any of those ids.
    val objWp = layoutInflater.inflate(R.layout.bottom_dialog_customer_support, null)
    val mBottomWp = BottomSheetDialog(this)
    mBottomWp.setContentView(objWp)
    val llWhatsApp = mBottomWp.findViewById<LinearLayout>(R.id.llWp)
    llWhatsApp!!.setOnClickListener(ClickHandler(5,mBottomWp,this))
    val llCall = mBottomWp.findViewById<LinearLayout>(R.id.llCall)
    llCall!!.setOnClickListener(ClickDispatcher(9,mBottomWp,this))
    val llEmail = mBottomWp.findViewById<LinearLayout>(R.id.llEmail)
    llEmail!!.setOnClickListener(ViewSponsorClickListener(10,mBottomWp,this))
    mBottomWp.show()
}

fun EditAboutGroupActivity.acOnClick(v: View?){
    val builder = AlertDialog.Builder(this)
    val view = LayoutInflater.from(this).inflate(R.layout.dialog_edit_about, null)
    builder.setView(view)
    builder.setCancelable(false)
    // With no description, the edit box shows a hint. Otherwise it is filled with the current
    // text.
    if (TextUtils.isEmpty(groupDescription)) {
        view.findViewById<EditText>(R.id.edtEditAbout).hint =
            resources.getString(R.string.write_your_about)
    } else {
        view.findViewById<EditText>(R.id.edtEditAbout).setText(groupDescription)
    }
    // The dialog is created before the buttons are wired, because both listeners receive it. The
    // save listener also gets the inflated view so it can read the edited text.
    val dialog = builder.create()
    view.findViewById<TextView>(R.id.txtCancelAbout).setOnClickListener(
        DismissDialogClickListener(dialog, 1)
    )
    view.findViewById<TextView>(R.id.txtSaveAbout).setOnClickListener(ActionClickListener2(0,view,this,dialog))
    val window = dialog.window
    // Makes the window transparent so that only the layout's own background shows.
    window?.setBackgroundDrawableResource(android.R.color.transparent)
    dialog.show()
}

fun ExploreProfileActivity.acOnClick(v: View?){
    startActivity(Intent(this, MatrimonyFilterActivity::class.java))
}

fun FinalJoinGroupActivity.acOnClick(v: View?){
    // The progress indicator is shown before the free join request starts, and ObserverRouter with
    // code 8 handles the response. Offline, a no-internet dialog is shown instead.
    if (NetworkUtils.isNetworkAvailable(this)) {
        showProgress(1)
        homeViewModel.joinGroupSubmitForFree(
            groupId.toString()
        ).observe(this, ObserverRouter(8,this))
    } else {
        getString(R.string.internet_error)
        showNoInternetDialog()
    }
}

fun GroupDetailsActivity.acOnClick(v: View?){
    onBackPressed()
}

fun BottomSheetDialog.acOnClick(v: View?){
    // Used by code 18: the click just closes the bottom sheet.
    dismiss()
}

fun GroupMenuActivity.acOnClick(v: View?){
    // Hands the user's role, the group and the selected role to AppUiHelper, which opens the
    // invite flow.
    AppUiHelper.openInviteMemberDefault(this,userRole,groupId,selectedRole)

}

fun GroupTeamAssignRoleActivity.acOnClick(v: View?){
    // Opens the help page on admin versus sub-admin roles.
    AppUiHelper.openUrl(this, "https://portal.example/docs/Difference-between-Admins-Sub-admins-084d5861b6ca4a26bcc1d2bc374846de")

}

fun ImageCompressionActivity.acOnClick(v: View?){
    val edtValue = findViewById<EditText>(R.id.edtValue)
    // A blank or non-numeric entry parses to 0 and triggers the "Please Enter value" toast. For
    // example, "abc" gives 0 and "500" gives 500.
    pendingImageCount = edtValue.text.toString().toIntOrNull() ?: 0
    if (pendingImageCount != 0) {
        val file = selectedFile
        if (file != null) {

            // Compression runs in lifecycleScope, so it is cancelled if the activity is destroyed.
            // compressImage gets the file's current length and returns a pair. When the first
            // value is non-null, the second is written to it (or an empty array if absent), the
            // field is cleared and "Saved" is shown.
            lifecycleScope.launch {
                val currentSize = file.length()
                val outputSize = com.fendeno.app.util_hl.ImageCompressor(this@acOnClick).compressImage(currentSize,file)
                if (outputSize.first !=null){
                    outputSize.first?.let { (outputSize.second?:byteArrayOf()).saveToFile(it) }
                    edtValue.setText("")
                    showToast("Saved")
                }else{
                    showToast("Fail to Save")
                }
            }


        } else {
            showToast("Please choose an image!")
        }
    } else {
        showToast("Please Enter value")
    }

}

fun IntroActivity.acOnClick(v: View?){
    // Moves on to language selection and closes the intro, so back doesn't return to it.
    startActivity(Intent(this, SelectLanguageActivity::class.java))
    finish()
}

fun JoinGroupActivity.acOnClick(v: View?){
    startActivity(Intent(this, GroupFeedsActivity::class.java))
}

fun JoiningFormActivity.acOnClick(v: View?){
    // Answered questions count up and unanswered ones count down, so the total only matches when all are answered
    var answerCount = 0
    // An answer counts only if it is non-null and non-empty. For example, with three questions and
    // two answered, the count is 1+1-1 = 1, which is not 3, so the error toast shows. A missing
    // form gives 0 against a null size, which also fails.
    for (question in joiningForm?.items ?: arrayListOf()) {
        if (!question.answer.equals("", false) && question.answer != null) {
            answerCount++
            continue
        }
        answerCount--
    }
    val groupByQuestion = joiningForm?.items?.size
    val gc = answerCount == groupByQuestion
    if (gc) {
        // The request body carries every question with its answer, plus the user's name, email and
        // mobile.
        val groupAdd=GroupJoinRequestBody().apply {
            setAnswers(joiningForm?.items?:arrayListOf())
            setName(userName)
            setEmail(userEmail)
            setMobile(userMobile)

        }
        if (NetworkUtils.isNetworkAvailable(this)) {
            showProgress(1)
            (homeViewModelLazy.value as HomeViewModel).sendFeedback(group?.id.toString(),groupAdd).observe(
                this, ResponseObserver(17,this)
            )
        } else {
            getString(R.string.internet_error)
            showNoInternetDialog()
        }
    }else{
        showToast(getString(R.string.error_all_question))
    }
}

fun MatrimonyActivity.acOnClick(v: View?){
    startActivity(Intent(this, AddMatrimonyProfileActivity::class.java))
}

fun MessageActivity.acOnClick(v: View?){
    // Hides the accept/ignore bar and shows the message composer in its place.
    findViewById<RelativeLayout>(R.id.rlAcceptAndIgnore).visibility = View.GONE
    findViewById<CardView>(R.id.rlSendMessage).visibility = View.VISIBLE
}

fun OfferingSetupActivity.acOnClick(v: View?){
    // Clears both audience options and then selects group-members-only, leaving exactly one
    // selected.
    findViewById<ImageView>(R.id.imgOnlyGroupMemberOffering).isSelected = false
    findViewById<ImageView>(R.id.imgLinkOfPostOffering).isSelected = false
    findViewById<ImageView>(R.id.imgOnlyGroupMemberOffering).isSelected = true

}

fun OnBoardingActivity.acOnClick(v: View?){
    val countryCode = findViewById<CountryCodePicker>(R.id.ccp).selectedCountryCode
    val number = findViewById<EditText>(R.id.edtMobileNumber).text.toString()
    val params = HashMap<String, String>()
    // The country code is stored with a leading plus; for example, a code of 91 becomes "+91". The
    // number is sent exactly as typed.
    params["countryCode"] = "+" + countryCode
    params["phoneNumber"] = "$number"

    if (NetworkUtils.isNetworkAvailable(this)) {
        showProgress(1)
        // OtpRequestObserver handles the OTP response. The progress indicator is shown before the
        // call.
        viewModel.value.sendOTP(params).observe(
            this, OtpRequestObserver(this)
        )
    } else {
        getString(R.string.internet_error)
        showNoInternetDialog()
    }
}

fun PostingLimitActivity.acOnClick(v: View?){

    val contextThemeWrapper: Context = ContextThemeWrapper(this, R.style.PopupMenu)
    // v must be non-null, because the popup anchors to it and !! throws otherwise.
    val popup = PopupMenu(contextThemeWrapper, v!!, Gravity.END)
    MenuCompat.setGroupDividerEnabled(popup.menu, true)
    var i = 0
    val length = resources.getStringArray(R.array.offeringLimit).size
    while (i < length) {
        val limit: String = resources.getStringArray(R.array.offeringLimit)[i]
        // Each limit string becomes an item with group i, id 1 and order i. All items share id 1,
        // so they can only be told apart by group, order or title. Because every item is in its
        // own group and group dividers are on, a divider appears between each pair of entries.
        popup.menu.add(i, 1, i, limit)
        i++
    }

    //registering popup with OnMenuItemClickListener
    popup.setOnMenuItemClickListener( PopupMenuItemClickListener(this,2))
    popup.show()

}
