/*
 * Filters the open option picker as the user types in its search box.
 */
package app.profile

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import api.model.FormField
import com.fendeno.ljuniversity.app.R
import java.util.Locale

/**
 * option is captured when the picker opens, so each search starts from the field's full options
 * list, not from the previous result.
 */
class SearchTextWatcher(private val identityDialog: IdentityDialog, private val option: FormField?) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    /**
     * Matches by lowercase substring in the default locale, so "mat" finds "Mathematics" and
     * "Informatics". Matches are then sorted case-insensitively. An empty result hides the list
     * and shows the no-result text. An empty search keeps every option whose value is not null.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (identityDialog.tagAdapter != null) {
            val search = s.toString().lowercase(Locale.getDefault())
            val options = (option?.options ?: ArrayList())
                .filterTo(ArrayList()) { it.value?.lowercase(Locale.getDefault())?.contains(search) == true }
            options.sortWith(OptionComparator(String.CASE_INSENSITIVE_ORDER))
            identityDialog.optionAdapter?.options = options
            identityDialog.optionAdapter?.notifyDataSetChanged()
            if (identityDialog.optionAdapter != null && identityDialog.optionAdapter?.options?.isEmpty() == true) {
                identityDialog.dialogLayoutOption.findViewById<RecyclerView>(R.id.rvOptions).visibility =
                    View.GONE
                identityDialog.dialogLayoutOption.findViewById<TextView>(R.id.txtNoSearchResult).visibility =
                    View.VISIBLE
            } else {
                identityDialog.dialogLayoutOption.findViewById<TextView>(R.id.txtNoSearchResult).visibility =
                    View.GONE
                identityDialog.dialogLayoutOption.findViewById<RecyclerView>(R.id.rvOptions).visibility =
                    View.VISIBLE
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {

    }
}
