/*
 * Runs a form for adding a contact, or for editing one when the intent's type is "edit": a name,
 * other details, and repeatable phone and email rows. The lists numbers and emails mirror the rows
 * by position. The add methods insert a blank slot at each new row's index, rowWatcher overwrites
 * that slot as the user types, and the remove methods drop the slot of the removed row. Each text
 * change calls updateSaveState, which controls the menu's save view. onCreate sets the layout
 * before init reads views, and saveButton stays null until the options menu is built.
 */
package com.fendeno.app.activity


import listeners.ViewSponsorClickListener
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import com.fendeno.app.viewmodel.QuickAccessViewModel
import com.fendeno.ljuniversity.app.R
import kotlinx.android.synthetic.main.activity_add_contact.*
import kotlinx.android.synthetic.main.layout_other_link.view.*
import api.model.ContactDetails
import app.listeners.AddContactClickListener
import app.listeners.AddContactClickListener2
import app.listeners.AddContactHiltActivity
import app.listeners.ClickDispatcher2
import app.listeners.DispatchingClickListener
import app.media.AppUiHelper

class AddContactActivity : AddContactHiltActivity() {
    /**
     * Set only in edit mode, from the serialized "MyClass" extra; it stays null otherwise, or when
     * that extra is not a ContactDetails.
     */
    var editedContact: ContactDetails? = null
    val viewModel: QuickAccessViewModel by viewModels()
    lateinit var addContactRequest: ContactDetails
    var saveButton: TextView? = null
    /**
     * Holds one entry per phone row, in row order, including blank entries for rows not yet typed
     * in.
     */
    var numbers: MutableList<String> = ArrayList()
    var emails: MutableList<String> = ArrayList()
    var type: String? = null
    /**
     * Defaults to 0 and is replaced from the "position" extra only in edit mode.
     */
    var position: Int? = initialPosition
    var groupId: String? = null
    /**
     * Points at the most recently inflated phone row; each new row overwrites it.
     */
    var numberView: View? = null

    /** The form's state under the accessor names AddContactClickListener uses. */
    fun getContact(): ContactDetails = addContactRequest
    fun setContact(contact: ContactDetails) { addContactRequest = contact }
    fun getPhoneNumbers(): MutableList<String> = numbers
    fun getEmailIDs(): MutableList<String> = emails
    fun getAction(): String? = type
    fun getSelectedContact(): ContactDetails? = editedContact
    /**
     * lazyOf wraps a value that is already obtained, so reading this property resolves viewModel
     * at once instead of deferring it.
     */
    val quickAccessVm: Lazy<QuickAccessViewModel> get() = lazyOf(viewModel)

    override fun init() {
        groupId = intent.getStringExtra("groupId")
        type = intent.getStringExtra("type")
        if (type == "edit") {
            position = intent.getIntExtra("position", initialPosition)
            val serializableExtra = intent.getSerializableExtra("MyClass")
            editedContact = serializableExtra as? ContactDetails
            edtNameOfPlace.setText(editedContact?.title)
            edtOtherDetails.setText(editedContact?.otherDetails)
            // A contact with no numbers keeps the layout's existing phone rows, and no rows are
            // added here.
            if (editedContact?.phoneNumber?.isNotEmpty() == true) {
                addNumberLinearLayout.removeAllViews()
                val numberList = editedContact?.phoneNumber ?: ArrayList()
                // This assigns the contact's own list rather than a copy, so edits in the rows
                // also change editedContact's phoneNumber list.
                numbers = numberList
                for (number in numberList) {
                    val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    numberView = inflater.inflate(R.layout.layout_other_link, null)
                    numberView?.edtOtherLinks?.setText(number)
                    addNumberLinearLayout.addView(numberView)
                    numberView?.edtOtherLinks?.isFocusable = true
                    numberView?.edtOtherLinks?.isFocusableInTouchMode = true
                    numberView?.edtOtherLinks?.inputType = InputType.TYPE_CLASS_NUMBER
                    // The tag records the row's index at the time it was added; row 0 never shows
                    // a delete icon.
                    val dLinkTag = addNumberLinearLayout.indexOfChild(numberView)
                    numberView?.imgDeleteLink?.tag = dLinkTag
                    numberView?.imgDeleteLink?.visibility = if (dLinkTag == 0) View.GONE else View.VISIBLE
                    numberView?.imgDeleteLink?.setOnClickListener(DispatchingClickListener(2, this))
                    // The watcher is attached after setText, so the prefilled text does not
                    // trigger it; the lambda reads numbers at change time, so it follows any later
                    // reassignment of that field.
                    numberView?.edtOtherLinks?.addTextChangedListener(rowWatcher(addNumberLinearLayout, numberView) { numbers })
                }
            }
            if (editedContact?.emailId?.isNotEmpty() == true) {
                addEmailLinearLayout.removeAllViews()
                val emailList = editedContact?.emailId ?: ArrayList()
                // As with numbers, emails now shares the contact's own list.
                emails = emailList
                for (email in emailList) {
                    val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val emailView: View = inflater.inflate(R.layout.layout_other_link, null)
                    emailView.edtOtherLinks.setText(email)
                    addEmailLinearLayout.addView(emailView)
                    val eLinkTag = addEmailLinearLayout.indexOfChild(emailView)
                    emailView.edtOtherLinks.isFocusable = true
                    emailView.edtOtherLinks.isFocusableInTouchMode = true
                    emailView.imgDeleteLink.tag = eLinkTag
                    emailView.imgDeleteLink.visibility = if (eLinkTag == 0) View.GONE else View.VISIBLE
                    emailView.imgDeleteLink.setOnClickListener(ViewSponsorClickListener(2, this, emailView))
                    emailView.edtOtherLinks.addTextChangedListener(rowWatcher(addEmailLinearLayout, emailView) { emails })
                }
            } else {
                // An edited contact with no emails still gets one blank email row, without a
                // delete icon.
                addEmailField(false)
            }
        } else {
            addNumberField(false)
            addEmailField(false)
        }
        viewModel.quickAccessRepository.query = groupId.toString()
        // These watchers are added after the prefill, so loading an edited contact does not run
        // updateSaveState.
        for (editText in listOf(edtNameOfPlace, edtOtherDetails)) {
            editText.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(editable: Editable?) {}

                override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
                    updateSaveState(this@AddContactActivity)
                }
            })
        }
        rlAddMoreNumber.setOnClickListener(AddContactClickListener(this, 0))
        rlAddMoreEmail.setOnClickListener(AddContactClickListener2(this, 0))
    }

    companion object {
        private const val initialPosition = 0

        /** The same clean-ups before a contact is sent: blank numbers, then blank emails. */
        fun prepareContact(request: ContactDetails) = removeBlankNumbers(request)
        fun prepareEmails(request: ContactDetails) = removeBlankLinks(request)

        fun updateSaveState(activity: AddContactActivity) {
            // Save stays disabled unless at least one number is non-empty and the name has text.
            // Numbers ["", "555"] with name "Cafe" pass this test, while numbers ["", ""] fail it
            // whatever the other fields hold.
            if (activity.numbers.count { it.isNotEmpty() } == 0 || activity.edtNameOfPlace.length() == 0) {
                activity.saveButton?.isEnabled = false
            } else {
                if (activity.emails.isEmpty() || activity.emails.isNotEmpty() || activity.edtOtherDetails.length() != 0 || activity.edtOtherDetails.length() == 0) {
                    activity.saveButton?.isEnabled = true
                    // Each call that reaches here sets a new AddContactClickListener with argument
                    // 1 on the save view.
                    activity.saveButton?.setOnClickListener(AddContactClickListener(activity, 1))
                }
            }
        }

        fun removeBlankLinks(request: ContactDetails) {
            val filteredEmails = ArrayList<String>()
            // A null emailId is treated as empty, so it ends up as an empty list.
            for ( email in request.emailId ?: ArrayList()) {
                if (email != "") {
                    filteredEmails.add(email)
                }
            }
            // Assigns a fresh list rather than filtering the old one in place.
            request.emailId = filteredEmails
        }

        fun removeBlankNumbers(request: ContactDetails) {
            val filteredNumbers = ArrayList<String>()
            // Same rule as for emails: a null list becomes empty and only "" entries go, so
            // ["555", "", "  "] keeps two entries.
            for ( number in request.phoneNumber ?: ArrayList()) {
                if (number != "") {
                    filteredNumbers.add(number)
                }
            }
            request.phoneNumber = filteredNumbers
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppUiHelper.setLightStatusBar(this)
        // The layout must be set before init, since init reads its views through the synthetic
        // accessors.
        setContentView(R.layout.activity_add_contact)
        setToolbarTitle(this.getString(R.string.toolbar_add_contact))
        init()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_post, menu)
        // Until this runs, saveButton is null, so the save-state updates made during init change
        // nothing.
        saveButton = menu.findItem(R.id.post).actionView as TextView
        saveButton?.text = resources.getString(R.string.save)
        // Save starts disabled, in edit mode too, and is enabled only once a text change runs
        // updateSaveState.
        saveButton?.isEnabled = false
        return true
    }

    fun addNumberField(showDelete: Boolean) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        numberView = inflater.inflate(
            R.layout.layout_other_link,
            null
        )
        addNumberLinearLayout.addView(numberView)
        // The new row's index is also the slot its number takes in numbers.
        val dLinkTag = addNumberLinearLayout.indexOfChild(numberView)
        numberView?.edtOtherLinks?.hint = "Enter contact number"
        numberView?.edtOtherLinks?.isFocusable = true
        numberView?.edtOtherLinks?.isFocusableInTouchMode = true
        numberView?.edtOtherLinks?.inputType = InputType.TYPE_CLASS_PHONE
        numberView?.imgDeleteLink?.tag = dLinkTag
        // Callers pass false for the first row, which therefore has no delete icon.
        numberView?.imgDeleteLink?.visibility = if (showDelete) View.VISIBLE else View.GONE
        // The add-more control hides when the new row is the third one (index 2), so this path
        // stops at three rows; removing a row shows the control again.
        rlAddMoreNumber.visibility = if (dLinkTag == 2) View.GONE else View.VISIBLE
        numberView?.imgDeleteLink?.setOnClickListener(AddContactClickListener2(this, 1))
        // Inserting a blank at the row's index keeps numbers the same length as the rows before
        // anything is typed: adding a second row to ["555"] gives ["555", ""].
        numbers.add(dLinkTag, "")
        numberView?.edtOtherLinks?.addTextChangedListener(rowWatcher(addNumberLinearLayout, numberView) { numbers })
    }

    /**
     * Keeps the entry of list at the row's current position in rows in step with the row's text.
     * It replaces the slot instead of appending, so typing keeps the list length equal to the row
     * count. Typing "7" into row 1 turns ["555", ""] into ["555", "7"].
     */
    private fun rowWatcher(rows: LinearLayout, row: View?, list: () -> MutableList<String>) = object : TextWatcher {
        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            // The index is looked up on each change instead of being captured, because removing an
            // earlier row shifts this row up.
            val rowIndex = rows.indexOfChild(row)
            // When the list has no slot at this index yet, the text is inserted; otherwise the old
            // entry is replaced.
            if (list().size > rowIndex) {
                list().removeAt(rowIndex)
            }
            list().add(rowIndex, text.toString())
            updateSaveState(this@AddContactActivity)
        }

        override fun afterTextChanged(editable: Editable?) {}

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
    }

    fun addEmailField(showDelete: Boolean) {
        val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val linkView: View = inflater.inflate(
            R.layout.layout_other_link,
            null
        )
        addEmailLinearLayout.addView(linkView)
        val eLinkTag = addEmailLinearLayout.indexOfChild(linkView)
        linkView.edtOtherLinks.isFocusable = true
        linkView.edtOtherLinks.isFocusableInTouchMode = true
        linkView.edtOtherLinks.hint = "Enter email id"
        linkView.imgDeleteLink.tag = eLinkTag
        linkView.imgDeleteLink.visibility = if (showDelete) View.VISIBLE else View.GONE
        // The same three-row limit as for phone rows, written as a not-equal test.
        rlAddMoreEmail.visibility = if (eLinkTag != 2) View.VISIBLE else View.GONE
        linkView.imgDeleteLink.setOnClickListener(ClickDispatcher2(0, this, linkView))
        // The same blank-slot insert as in addNumberField, which keeps emails aligned with the
        // email rows.
        emails.add(eLinkTag, "")
        linkView.edtOtherLinks.addTextChangedListener(rowWatcher(addEmailLinearLayout, linkView) { emails })
    }

    fun removeNumberField(view: View, numberView: View) {
        // The clicked view is the delete icon, so its parent is the row; the index is read before
        // removal, since indexOfChild returns -1 once the row is gone.
        val rowIndex = addNumberLinearLayout.indexOfChild(view.parent as View)
        addNumberLinearLayout.removeView(view.parent as View)
        rlAddMoreNumber.visibility = View.VISIBLE
        // The bounds check skips the list update when the row was not found or had no slot.
        if (rowIndex >= 0 && rowIndex < numbers.size) {
            // Removes the entry at the row's index, so the list stays aligned with the rows.
            numbers.removeAt(rowIndex)
        }
    }

    fun removeEmailField(view: View, linkView: View) {
        val rowIndex = addEmailLinearLayout.indexOfChild(view.parent as View)
        addEmailLinearLayout.removeView(view.parent as View)
        rlAddMoreEmail.visibility = View.VISIBLE
        if (rowIndex >= 0 && rowIndex < emails.size) {
            // As with numbers, this removes the entry at this row's position.
            emails.removeAt(rowIndex)
        }
    }
}
