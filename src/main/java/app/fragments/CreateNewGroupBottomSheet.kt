package app.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.fendeno.app.activity.CreateGroupActivity
import com.fendeno.app.activity.CreateNewGroupActivity
import com.fendeno.ljuniversity.app.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * The home screen's "new group" sheet: request a group from the team (inquiry form) or set one up
 * with the create-group wizard. Either choice closes the sheet.
 */
class CreateNewGroupBottomSheet : BottomSheetDialogFragment() {

    companion object {
        /**
         * The fragment manager tag for showing this sheet; keep it unique among the shown sheets.
         */
        const val TAG = "CreateNewGroupBottomSheet"
    }

    /**
     * Inflated without attaching; the dialog fragment adds the view to its own window.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bottom_sheet_create_new_group, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<RelativeLayout>(R.id.rlRequestGroup).setOnClickListener {
            // The sheet is dismissed before the launch, so it is not left open behind the new
            // screen.
            dismiss()
            startActivity(Intent(requireContext(), CreateNewGroupActivity::class.java))
        }
        view.findViewById<RelativeLayout>(R.id.rlCreateGroup).setOnClickListener {
            dismiss()
            startActivity(Intent(requireContext(), CreateGroupActivity::class.java))
        }
    }
}
