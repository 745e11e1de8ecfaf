/*
 * Handles two clicks on JoinGroupActivity. Code 0 opens AddQuestionActivity for a result with
 * request code 0. Any other code marks the without-admin option as selected and shows the optional
 * section.
 */
package app.listeners

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.fendeno.app.activity.AddQuestionActivity
import com.fendeno.app.activity.JoinGroupActivity
import com.fendeno.ljuniversity.app.R

class JoinGroupClickListener2(private val activity: JoinGroupActivity, private val i: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (i) {
            0 -> {
                activity.jcOnClick(v)
            }

            else -> {
                activity.jcOnClick2(v)
            }
        }
    }
}

private fun JoinGroupActivity.jcOnClick2(v: View?) {
    val imgWithoutAdmin = findViewById<ImageView>(R.id.imgWithoutAdmin)
    // Clears both admin options before selecting without-admin, so only one stays selected.
    imgWithoutAdmin.isSelected = false
    findViewById<ImageView>(R.id.imgWithAdmin).isSelected = false
    imgWithoutAdmin.isSelected = true
    findViewById<RelativeLayout>(R.id.rlOptionalView).visibility = View.VISIBLE
}

/**
 * Request code 0 identifies this launch when the result comes back to the activity.
 */
private fun JoinGroupActivity.jcOnClick(v: View?) {
    startActivityForResult(
        Intent(
            this,
            AddQuestionActivity::class.java
        ),
        0
    )
}
