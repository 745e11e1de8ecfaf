/*
 * Edits one work entry held in WorkViewModel's repository: role, start and end month, designation
 * and whether the job is current. onResume copies the entry into the form and wires the
 * current-working switch. onViewCreated links the role field to a bottom sheet, the date fields to
 * a month-and-year picker, and the designation field to the entry. Every edit path writes into
 * workRepository.entry, turning empty text into null. isRetryEnabled reads that entry to report
 * whether it is complete enough.
 */
package app.fragments

import analytics.AnalyticsClient
import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.RelativeLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.viewModels
import app.profile.GroupEventTracker
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.fendeno.app.viewmodel.WorkViewModel
import com.fendeno.ljuniversity.app.R
import java.text.SimpleDateFormat
import java.util.Calendar

class WorkDurationFragment : HiltFragmentBaseH() {

    /**
     * Fragment-scoped, so the entry survives configuration changes but is not shared with other
     * fragments through this delegate.
     */
    private val viewModel: WorkViewModel by viewModels()
    /**
     * The last role restored or picked; showRoleDialog uses it to mark the matching icon.
     */
    var role: String? = null
    fun getWorkViewModel(): WorkViewModel {
        return viewModel
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, state: Bundle?): View {

        return inflater.inflate(R.layout.fragment_work_duration, container, false)
    }

    override fun onResume() {
        // Logged on every resume.
        super.onResume()

        (GroupEventTracker(requireActivity()).analytics as AnalyticsClient).logEvent("Work Role Page Viewed", null)

        //Role
        if (getWorkViewModel().workRepository.entry.role != null) {
            // Keeps role in step with the entry, so the dialog preselects correctly after the
            // fragment is recreated.
            role = getWorkViewModel().workRepository.entry.role.toString()
            view!!.findViewById<EditText>(R.id.edtRole).setText(role)
        }


        //Working time
        if (getWorkViewModel().workRepository.entry.startDate != null) {
            // Dates go in as stored; showDatePicker later parses this text as "MMMM yyyy", so
            // stored dates need that form.
            view!!.findViewById<EditText>(R.id.edtCurrentWorking).setText(
                getWorkViewModel().workRepository.entry.startDate
            )
        }

        if (getWorkViewModel().workRepository.entry.endDate != null) {
            view!!.findViewById<EditText>(R.id.edtWorkingTill).setText(
                getWorkViewModel().workRepository.entry.endDate
            )
        }

        if (getWorkViewModel().workRepository.entry.designation != null) {
            view!!.findViewById<EditText>(R.id.edtCurrentDesignation).setText(
                getWorkViewModel().workRepository.entry.designation
            )
        }

        // The switch is set before its listener is attached below, so on the first resume this
        // restore does not run it.
        if (getWorkViewModel().workRepository.entry.isCurrentWorking) {
            view!!.findViewById<SwitchCompat>(R.id.switchCurrentWorking).isChecked = true
            view!!.findViewById<RelativeLayout>(R.id.rlWorkingTill).visibility = View.GONE
        } else {
            view!!.findViewById<SwitchCompat>(R.id.switchCurrentWorking).isChecked = false
            view!!.findViewById<RelativeLayout>(R.id.rlWorkingTill).visibility = View.VISIBLE
        }

        view!!.findViewById<SwitchCompat>(R.id.switchCurrentWorking)
            .setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    view!!.findViewById<RelativeLayout>(R.id.rlWorkingTill).visibility = View.GONE

                    // Turning the switch on drops any end date from both entry and field, so a
                    // current job never keeps one.
                    getWorkViewModel().workRepository.entry.endDate = null
                    view!!.findViewById<EditText>(R.id.edtWorkingTill).setText("")
                    getWorkViewModel().workRepository.entry.isCurrentWorking = true
                    // The role is copied from the field here as well as in saveRole, so the entry
                    // holds whatever the field shows when the switch is turned on, or null if empty.
                    getWorkViewModel().workRepository.entry.role =
                        view?.findViewById<EditText>(
                            R.id.edtRole
                        )!!.text.toString()
                    // An empty role field stores null rather than "", which isRetryEnabled counts
                    // as missing.
                    if (getWorkViewModel().workRepository.entry.role == "") getWorkViewModel().workRepository.entry.role = null
                } else {


                    view!!.findViewById<RelativeLayout>(R.id.rlWorkingTill).visibility = View.VISIBLE
                    // Turning it off only shows the row again; the end date stays null until
                    // picked.
                    getWorkViewModel().workRepository.entry.isCurrentWorking = false
                }
            }
    }

    override fun isRetryEnabled(): Boolean {
        // Because && binds tighter than ||, this is true when a role is set and either the job is
        // current, or start and end are both set or both unset. Example: role set, start "March
        // 2021", no end, not current gives false; adding an end gives true.
        return getWorkViewModel().workRepository.entry.isCurrentWorking && getWorkViewModel().workRepository.entry.role != null ||
                getWorkViewModel().workRepository.entry.role != null
                && (getWorkViewModel().workRepository.entry.startDate == null || getWorkViewModel().workRepository.entry.endDate != null)
                && (getWorkViewModel().workRepository.entry.endDate == null || getWorkViewModel().workRepository.entry.startDate != null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<RelativeLayout>(R.id.rlRole).setOnClickListener { showRoleDialog() }
        view.findViewById<EditText>(R.id.edtRole).setOnClickListener { showRoleDialog() }
        // The field's current text seeds the picker; "currentWork" and "end" tell
        // WorkingDateListener which date the pick is for.
        view.findViewById<EditText>(R.id.edtCurrentWorking).setOnClickListener { showDatePicker("currentWork", view.findViewById<EditText>(R.id.edtCurrentWorking).text.toString()) }
        view.findViewById<EditText>(R.id.edtWorkingTill).setOnClickListener { showDatePicker("end", view.findViewById<EditText>(R.id.edtWorkingTill).text.toString()) }

        view.findViewById<EditText>(R.id.edtCurrentDesignation).setOnTouchListener { _: View, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    // On finger up the field switches to multi-line, sentence-capitalised text
                    // input.
                    view.findViewById<EditText>(R.id.edtCurrentDesignation).setInputType(
                        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                    )
                }
            }
            view.performClick()
            // Returning false lets the EditText handle the touch as usual, so focus and cursor
            // placement still happen.
            return@setOnTouchListener false
        }

        view.findViewById<EditText>(R.id.edtCurrentDesignation).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Written on every keystroke; clearing the field stores null.
                getWorkViewModel().workRepository.entry.designation = s.toString()
                if (getWorkViewModel().workRepository.entry.designation == "") getWorkViewModel().workRepository.entry.designation = null
            }
        })
    }

    fun showRoleDialog() {

        // A new sheet is built on every call, with fresh listeners each time.
        val roleDialogView = layoutInflater.inflate(R.layout.bottom_dialog_work_role, null)
        val dialog = BottomSheetDialog(requireContext())
        dialog.setContentView(roleDialogView)

        // A null role, or one matching none of the four strings, leaves every icon unselected.
        when (role) {
            resources.getString(R.string.employee) -> {
                dialog.findViewById<ImageView>(R.id.imgEmployee)!!.isSelected = true
            }

            resources.getString(R.string.business_owner) -> {
                dialog.findViewById<ImageView>(R.id.imgBusinessOwner)!!.isSelected = true
            }
            resources.getString(R.string.trainee) -> {
                dialog.findViewById<ImageView>(R.id.imgIntern)!!.isSelected = true
            }
            resources.getString(R.string.freelancer) -> {
                dialog.findViewById<ImageView>(R.id.imgFreelancer)!!.isSelected = true
            }
        }
        // Each of the four rows takes the same steps: clear all icons, select its own, set role,
        // save, close.
        dialog.findViewById<RelativeLayout>(R.id.rlEmployee)!!.setOnClickListener {
            resetRoleIcons(dialog)
            dialog.findViewById<ImageView>(R.id.imgEmployee)!!.isSelected = true
            role = resources.getString(R.string.employee)
            saveRole()
            dialog.dismiss()

        }
        dialog.findViewById<RelativeLayout>(R.id.rlBusinessOwner)!!.setOnClickListener {
            resetRoleIcons(dialog)
            dialog.findViewById<ImageView>(R.id.imgBusinessOwner)!!.isSelected = true
            role = resources.getString(R.string.business_owner)
            saveRole()
            dialog.dismiss()

        }
        dialog.findViewById<RelativeLayout>(R.id.rlIntern)!!.setOnClickListener {
            resetRoleIcons(dialog)
            dialog.findViewById<ImageView>(R.id.imgIntern)!!.isSelected = true
            role = resources.getString(R.string.trainee)
            saveRole()
            dialog.dismiss()

        }
        dialog.findViewById<RelativeLayout>(R.id.rlFreelancer)!!.setOnClickListener {
            resetRoleIcons(dialog)
            dialog.findViewById<ImageView>(R.id.imgFreelancer)!!.isSelected = true
            role = resources.getString(R.string.freelancer)
            saveRole()
            dialog.dismiss()

        }


        dialog.show()
    }

    fun saveRole() {
        (GroupEventTracker(requireActivity()).analytics as AnalyticsClient).logEvent("Work Role Selected", null)
        view?.findViewById<EditText>(R.id.edtRole)!!.setText(role)
        getWorkViewModel().workRepository.entry.role = role

        // Same empty-to-null rule as the other fields.
        if (getWorkViewModel().workRepository.entry.role == "") getWorkViewModel().workRepository.entry.role = null
    }

    fun showDatePicker(type: String, currentText: String?) {
        val calendar = Calendar.getInstance()
        // No locale is given, so month names follow the device's default locale when parsing.
        val mDateFormat = SimpleDateFormat("MMMM yyyy")

        if (currentText != "" && currentText != null) {
            // Example: "March 2021" parses to 1 March 2021, so the picker opens on that month at
            // day 1. Empty or null text leaves today's date, and text not in this form makes parse
            // throw.
            calendar.time = mDateFormat.parse(currentText)
        }


        val mYear = calendar[Calendar.YEAR]
        val mMonth = calendar[Calendar.MONTH]
        val mDay = calendar[Calendar.DAY_OF_MONTH]
        // The same calendar and formatter go to the listener along with the type and this
        // fragment.
        val mDatePicker = DatePickerDialog(requireContext(), R.style.CustomDatePickerDialogTheme, WorkingDateListener(calendar, mDateFormat, type, this), mYear, mMonth, mDay)
        try {
            // Only month and year are picked, so the day column is hidden
            val DAY_KEY = "day"
            // The day column is found by the platform's internal id name; if lookup or cast fails,
            // the catch below lets the full picker show.
            val daySpinner =
                mDatePicker.datePicker.findViewById(resources.getIdentifier(DAY_KEY, "id", "android")) as NumberPicker
            daySpinner.visibility = View.GONE
        } catch (ex: Exception) {
        }
        mDatePicker.show()
    }

    override fun loadData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /** The same reset, for the listeners that hold this fragment. */
    fun resetRoleIcons(dialog: BottomSheetDialog) = Companion.resetRoleIcons(dialog)

    companion object {
        // Requires a dialog whose content holds all four icons; a missing one throws.
        fun resetRoleIcons(dialog: BottomSheetDialog) {
            dialog.findViewById<ImageView>(R.id.imgEmployee)!!.isSelected = false
            dialog.findViewById<ImageView>(R.id.imgBusinessOwner)!!.isSelected = false
            dialog.findViewById<ImageView>(R.id.imgIntern)!!.isSelected = false
            dialog.findViewById<ImageView>(R.id.imgFreelancer)!!.isSelected = false

        }
    }


}
