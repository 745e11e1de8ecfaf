/*
 * Routes a click on the add-contact form by action: 0 adds an email field through
 * addEmailField(true), and any other value removes a number field, but only while the activity's
 * numberView is non-null.
 */
package app.listeners

import android.view.View
import com.fendeno.app.activity.AddContactActivity

class AddContactClickListener2(var activity:AddContactActivity, var action:Int ):View.OnClickListener {

    override fun onClick(view: View) {
        when(action){
            0->{
                activity.addEmailField(true)
            }
            else->{  activity.numberView?.let {
                activity.removeNumberField(view, it)
            }}
        }
    }
}
