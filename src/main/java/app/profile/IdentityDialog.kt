/*
 * Shows a group-identity dialog where the user answers a dynamic form of tag fields, and holds the
 * state that the other classes in this package read and write. showIdentityDialog inflates
 * dialogLayout, sets each field's selectedLabel and wires GroupIdentityAdapter, so that tapping a
 * field runs OptionClickHandler. OptionClickHandler opens a second picker in dialogLayoutOption,
 * backed by optionAdapter. The submit button runs IdentitySubmitListener, which edits a stored
 * answer, submits a new one or, in explore mode, hands the form to listener. dialogLayout is
 * lateinit, so showIdentityDialog must run before anything reads it.
 */
package app.profile

import android.app.AlertDialog
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.model.DynamicFormField
import api.model.Group
import app.adapter.GroupIdentityAdapter
import app.adapter.TagOptionAdapter
import app.listeners.SelectFolderDismissListener
import app.media.NetworkUtils
import com.bumptech.glide.Glide
import com.fendeno.app.activity.BaseActivity
import com.fendeno.app.viewmodel.ProfileViewModel
import com.fendeno.ljuniversity.app.R
import com.bumptech.glide.request.RequestOptions
/**
 * group supplies the id sent with requests and the icon shown, identity holds the fields the user
 * answers, and listener receives explore-mode forms and success callbacks.
 */
class IdentityDialog(val activity: BaseActivity, val group: Group?, var identity: DynamicFormField?, val listener: IdentityListener? = null) {
    /** The host screen, which the dialogs are built on. */
    val context: BaseActivity get() = activity
    /**
     * Null until showIdentityDialog runs; OptionClickHandler finds the tapped field by looking up
     * this adapter's items by position.
     */
    var tagAdapter: GroupIdentityAdapter? = null
    /**
     * Replaced each time a picker opens, and null when the tapped field has no options list.
     */
    var optionAdapter: TagOptionAdapter? = null
    lateinit var dialogLayout: View
    lateinit var dialogLayoutOption: View
    var loading = false
    /**
     * Scoped to the host activity, so dialogs on the same activity share one ProfileViewModel and
     * the formFields list that the submit and delete handlers change.
     */
    val viewModel: ProfileViewModel by lazy{
        ViewModelProvider(activity).get(ProfileViewModel::class.java)
    }

    /**
     * When true, group details are hidden, one answered field is enough to submit, and the form
     * goes to listener instead of being stored.
     */
    var exploreMode: Boolean = false

    private val optionClickHandler: (Int) -> Unit = OptionClickHandler(this)

    /**
     * Enables the picker's submit button only while an option adapter exists and has at least one
     * selected id.
     */
    val optionSelectionListener: (String) -> Unit = { value ->
        val selectedIds = optionAdapter?.selectedIds
        dialogLayoutOption.findViewById<TextView>(R.id.txtSubmitOptions)
            .isEnabled = optionAdapter != null && selectedIds?.isNotEmpty() == true
    }

    /**
     * Resends the group's form through the repository; TagResultObserver then shows an edit or
     * delete message according to isEdit. When there is no network, only a message is shown.
     */
    fun reloadTags(isEdit: Boolean) {
        if (NetworkUtils.isNetworkAvailable(activity)) {
            activity.setProgressVisibility(1)
            viewModel.repository.submitDynamicForm(group?.id).observe(activity, TagResultObserver(this, isEdit))
    } else {
        activity.showMessage(activity.getString(R.string.internet_error))
    }
}

    /**
     * Counts the fields that have a non-empty selectedLabel. Outside explore mode all fields must
     * be answered, so 2 labels out of 3 fields keeps submit disabled. In explore mode a count of 1
     * is enough. A null identity gives 0 == null, which leaves submit disabled.
     */
    fun updateSubmitButton() {
        var count = 0
        for (field in identity?.form ?: ArrayList()) {
            if (!TextUtils.isEmpty(field.selectedLabel)) {
                count++
            }
        }
        if (!exploreMode) {
            dialogLayout.findViewById<TextView>(R.id.txtSubmitIdentity)?.isEnabled =
                count == identity?.form?.size
        } else {
            dialogLayout.findViewById<TextView>(R.id.txtSubmitIdentity)?.isEnabled = count > 0
        }
    }

    /**
     * A position of 0 or more edits the stored answer at that index in formFields and rebuilds the
     * labels from the current values. A negative position clears every label. When formSubmission
     * is false, the dialog can't be cancelled and the close icon is hidden.
     */
    fun showIdentityDialog(position: Int = -1, formSubmission: Boolean = true) {
        val dialogBuilder = AlertDialog.Builder(activity)
        val inflater = LayoutInflater.from(activity)
        dialogLayout = inflater.inflate(R.layout.custom_dialog_identity, null)
        dialogBuilder.setView(dialogLayout)
        dialogBuilder.setCancelable(formSubmission)
        if (position >= 0) {
            val items = ArrayList<String>()
            // Joins a field's chosen values, so A and B become "A, B"; items is cleared so the
            // next field starts empty.
            for (field in identity?.form ?: ArrayList()) {
                for (option in field.value) {
                    items.add("${option.value}")
                }
                field.selectedLabel = items.joinToString(", ")
                items.clear()
            }
        } else {
            for (field in identity?.form ?: ArrayList()) {
                field.selectedLabel = ""
            }
        }
        // Must come after the label pass, because the button state depends on selectedLabel.
        updateSubmitButton()
        if (!exploreMode) {
            val url = group?.icon?.url
            Glide.with(activity).load(url)
                .apply(RequestOptions.placeholderOf(R.drawable.img_group_default))
                .apply(RequestOptions.circleCropTransform()).into(dialogLayout.findViewById<ImageView>(R.id.imgGroupImage))
            dialogLayout.findViewById<TextView>(R.id.txtUserName)?.text = if (!formSubmission) StringBuilder().append(activity.getString(R.string.title_welcome_group)).append(", ").append(viewModel.userRepository.getUserProfile().value?.firstName).append("!").toString() else StringBuilder().append(activity.getString(R.string.hello)).append(", ").append(viewModel.userRepository.getUserProfile().value?.firstName).append("!").toString()
            dialogLayout.findViewById<TextView>(R.id.txtMessage)
                .text = if (position >= 0) activity.getString(R.string.edit_group_identity) else identity?.description
            dialogLayout.findViewById<TextView>(R.id.txtSubmitIdentity)
                .text = if (position >= 0) activity.getString(R.string.save_changes) else activity.getString(R.string.submit)
        } else {
            dialogLayout.findViewById<ImageView>(R.id.imgGroupImage).visibility = View.GONE
            dialogLayout.findViewById<TextView>(R.id.txtMessage).visibility = View.GONE
            dialogLayout.findViewById<TextView>(R.id.txtTagInstruction).visibility = View.GONE
            dialogLayout.findViewById<TextView>(R.id.txtUserName).text = activity.getString(R.string.title_tag_explore)
            dialogLayout.findViewById<TextView>(R.id.txtSubmitIdentity).text = activity.getString(R.string.title_explore)
        }
        val layoutManager = LinearLayoutManager(activity)
        dialogLayout.findViewById<RecyclerView>(R.id.rvIdentityOptions)?.layoutManager = layoutManager
        tagAdapter = GroupIdentityAdapter(activity, identity?.form ?: ArrayList(), optionClickHandler)
        dialogLayout.findViewById<RecyclerView>(R.id.rvIdentityOptions)?.adapter = tagAdapter

        val alertDialog = dialogBuilder.create()
        dialogLayout.findViewById<ImageView>(R.id.imgCrossDialog).visibility = if (formSubmission) View.VISIBLE else View.GONE
        dialogLayout.findViewById<ImageView>(R.id.imgCrossDialog).setOnClickListener(
            SelectFolderDismissListener(alertDialog, 2))
        // Gets position and formSubmission so it can choose between edit, new and explore handling
        // and pick the tracking event.
        dialogLayout.findViewById<TextView>(R.id.txtSubmitIdentity).setOnClickListener(IdentitySubmitListener(this, position, alertDialog, formSubmission))
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.show()
    }

    /**
     * onSubmit receives the explore-mode form; TagResultObserver calls onSuccess after a
     * successful reload.
     */
    interface IdentityListener {
        fun onSubmit(form: DynamicFormField)
        fun onSuccess()
    }
}
