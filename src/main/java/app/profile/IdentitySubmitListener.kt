/*
 * Handles a tap on the identity dialog's submit button: it copies the dialog's identity fields
 * into new API form objects, routes them, and then logs a tracking event. An edit (position >= 0)
 * overwrites the stored entry in formFields and calls reloadTags(true). A new answer is appended
 * to formFields and submitted, with the result going to ObserverDispatcher. In explore mode only
 * the answered fields are passed to the listener, and the dialog stays open.
 */
package app.profile

import android.app.AlertDialog
import android.view.View
import api.model.DynamicFormField
import app.listeners.ObserverDispatcher
import app.media.NetworkUtils
import com.fendeno.ljuniversity.app.R

class IdentitySubmitListener(private val identityDialog: IdentityDialog,
                             private val position: Int,
                             private val alertDialog: AlertDialog,
                             private val formSubmission: Boolean
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val activity = identityDialog.activity
        val group = identityDialog.group
        if (!identityDialog.exploreMode) {
            if (position >= 0) {
                // Keeps the stored entry but replaces its form with new FormField objects that
                // hold each field's id and values.
                val field = identityDialog.viewModel.profileRepository.formFields[position]
                field.setForm(ArrayList<api.model.FormField>())
                for (formField in identityDialog.identity?.form ?: ArrayList()) {
                    val tag = api.model.FormField()
                    tag.id = formField.id
                    tag.setValue(ArrayList())
                    tag.value.addAll(formField.value)
                    field.form.add(tag)
                }
                identityDialog.reloadTags( true)
            } else {
                // New answers keep every field, including fields with no values, unlike the
                // explore path.
                val form = DynamicFormField()
                form.id = identityDialog.identity?.id
                for (formField in identityDialog.identity?.form ?: ArrayList()) {
                    val tag = api.model.FormField()
                    tag.id = formField.id
                    tag.value.addAll(formField.value)
                    form.form.add(tag)
                }
                // formFields is only appended to when online; an offline tap shows a toast, leaves
                // the list unchanged and still dismisses the dialog.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    activity.setLoading(1)
                    identityDialog.viewModel.profileRepository.formFields.add(form)
                    identityDialog.viewModel.profileRepository.submitDynamicForm(group?.id)
                        .observe(activity, ObserverDispatcher(23, identityDialog))
                } else {
                    activity.showToast(activity
                        .getString(R.string
                            .internet_error))
                }
            }
            alertDialog.dismiss()
        } else {
            val form = DynamicFormField()
            form.id = identityDialog.identity?.id
            for (formField in identityDialog.identity?.form ?: ArrayList()) {
                // Only fields with at least one value are kept, so 3 fields with 1 answered give a
                // form holding 1 field.
                if (formField.value.isNotEmpty()) {
                    val tag = api.model.FormField()
                    tag.id = formField.id
                    tag.value.addAll(formField.value)
                    form.form.add(tag)
                }
            }
            identityDialog.listener?.onSubmit(form)
        }

        // A non-cancellable dialog logs form-submitted; an edit logs tags-edited; a new answer
        // outside explore mode logs add-more. A cancellable explore-mode submit logs nothing.
        if (!formSubmission)
            GroupEventTracker(activity).trackAddProfileTag(group?.id, group?.groupType, "form-submitted")
        else {
            if (position >= 0) {
                GroupEventTracker(activity).trackEditProfileTags(group?.id, group?.groupType, "tags-edited")
            } else if (!identityDialog.exploreMode){
                GroupEventTracker(activity).trackAddMoreProfileTags(
                    group?.id,
                    group?.groupType,
                    "form-submitted"
                )
            }
        }


    }
}
