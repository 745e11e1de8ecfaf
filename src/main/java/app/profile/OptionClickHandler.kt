/*
 * Opens the option picker for one identity field when its row is tapped. It looks the field up in
 * tagAdapter by position and inflates a new dialogLayoutOption. It then shows the field's options
 * through a TagOptionAdapter in a flex row and pre-selects the ids of the field's current values.
 * Finally it attaches SearchTextWatcher for filtering and ActionClickListener2 to the submit
 * button. Each tap replaces identityDialog's dialogLayoutOption and optionAdapter, so the watcher
 * and selection listener work on the latest picker.
 */
package app.profile



import com.google.android.flexbox.JustifyContent
import com.google.android.flexbox.FlexDirection
import android.app.AlertDialog
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.FormField
import app.adapter.TagOptionAdapter
import app.listeners.ActionClickListener2
import com.google.android.flexbox.FlexboxLayoutManager
import com.fendeno.ljuniversity.app.R

class OptionClickHandler(private val identityDialog: IdentityDialog) : (Int) -> Unit {
    override fun invoke(position: Int) {
        // A null tagAdapter or items list gives a null field, and then no option adapter is
        // created.
        val field: FormField? = identityDialog.tagAdapter?.items?.get(position)
        val activity = identityDialog.activity
        val dialogBuilder = AlertDialog.Builder(activity)
        val inflater = LayoutInflater.from(activity)
        identityDialog.dialogLayoutOption = inflater.inflate(R.layout.custom_dialog_options, null)
        dialogBuilder.setView(identityDialog.dialogLayoutOption)
        dialogBuilder.setCancelable(true)
        // Explore mode labels every picker as single select; otherwise controlType "SINGLE_SELECT"
        // gives single select, and any other value, null included, gives multi select.
        if (identityDialog.exploreMode) {
            identityDialog.dialogLayoutOption.findViewById<TextView>(R.id.txtSelection).text = activity
                .getString(R.string.single_select)
        } else {
            identityDialog.dialogLayoutOption.findViewById<TextView>(R.id.txtSelection).text = when {
                field?.controlType == "SINGLE_SELECT" -> {
                    activity.getString(R.string.single_select)
                }
                else -> {
                    activity.getString(R.string.multi_select)
                }
            }
        }
        val flexLayoutManager = FlexboxLayoutManager(activity)
        flexLayoutManager.flexDirection = FlexDirection.ROW
        flexLayoutManager.justifyContent = JustifyContent.FLEX_START
        identityDialog.dialogLayoutOption.findViewById<RecyclerView>(R.id.rvOptions).layoutManager =
            flexLayoutManager
        // Stays null when the field or its options list is null.
        identityDialog.optionAdapter =
            field?.let {
                field.options?.let {
                        options -> TagOptionAdapter(
                    activity, options,
                    SelectionToggleHandler(identityDialog))
                }
            }
        identityDialog.dialogLayoutOption.findViewById<RecyclerView>(R.id.rvOptions).adapter = identityDialog.optionAdapter
        identityDialog.optionAdapter?.filterText = field?.controlType
        // Pre-selects only when the field already has a non-empty label; value entries with a null
        // id are skipped.
        if (field?.selectedLabel?.isNotEmpty() == true) {
            for (option in field.value ?: ArrayList()) {
                option.id?.let { it1 -> identityDialog.optionAdapter?.selectedIds?.add(it1) }
            }
        }
        identityDialog.dialogLayoutOption.findViewById<EditText>(R.id.edtSearchOptions)
            .addTextChangedListener(
                SearchTextWatcher(identityDialog, field)
            )
        val alertDialog = dialogBuilder.create()
        // The starting button state follows the same rule as optionSelectionListener, so
        // pre-selected ids enable it at once.
        identityDialog.dialogLayoutOption.findViewById<TextView>(R.id.txtSubmitOptions)
            .isEnabled = identityDialog.optionAdapter != null && identityDialog.optionAdapter?.selectedIds
            ?.isNotEmpty() == true
        identityDialog.dialogLayoutOption
            .findViewById<TextView>(R.id.txtSubmitOptions).setOnClickListener(
                ActionClickListener2(
                    alertDialog,
                    field, identityDialog
                )
            )
        alertDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        alertDialog.show()
    }
}
