/*
 * With i 0, a click opens a dialog offering three survey form-type options, each wired to its own
 * click listener. Any other i shows a "PostClick" toast.
 */
package app.listeners

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.fendeno.app.activity.GroupSurveyActivity
import com.fendeno.ljuniversity.app.R

class GroupSurveyClickListener(val activity: GroupSurveyActivity, val i: Int): View.OnClickListener {

    override fun onClick(v: View?) {

        when(i) {

            0 -> {

                // ADD SURVEY
                val formTypePopUpBulder = AlertDialog.Builder(activity)
                val popUpView = LayoutInflater.from(activity).inflate(R.layout.dialog_survey_form_type, null)
                formTypePopUpBulder.setView(popUpView)

                // The dialog is created before the listeners are attached, because each option
                // listener is given both the inflated view and this dialog.
                val formTypePopUp: AlertDialog = formTypePopUpBulder.create()

                val googleForms: TextView = popUpView.findViewById(R.id.txtGoogleForms)
                googleForms.setOnClickListener(ClickActionListener(4, activity, popUpView, formTypePopUp))

                val surveyMonkey: TextView = popUpView.findViewById(R.id.txtSurveyMonkey)
                surveyMonkey.setOnClickListener(ActionClickListener2(activity, popUpView, formTypePopUp))

                val other: TextView = popUpView.findViewById(R.id.txtOther)
                other.setOnClickListener(MultiActionClickListener(1, activity, popUpView, formTypePopUp))

                // The dialog is shown only after all three options have their listeners.
                formTypePopUp.show()

            }

            else -> {

                Toast.makeText(activity, "PostClick", Toast.LENGTH_SHORT).show()

            }

        }


    }
}
