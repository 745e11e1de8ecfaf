/*
 * Copies an input field's text into slot index of the activity's number list on every change, then
 * has the activity refresh its save state.
 */
package app.listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.fendeno.app.activity.AddContactActivity;

public final class AddContactTextWatcher implements TextWatcher {
    public final AddContactActivity activity;
    public final int index;

    public AddContactTextWatcher(AddContactActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String value = String.valueOf(s);
        // Replaces rather than inserts. For example, with list [a, b], index 1 and text c, b is
        // removed and c is inserted, giving [a, c]. When size equals index the text is appended,
        // and an index past the size makes add throw.
        if (activity.getNumbers().size() > index) activity.getNumbers().remove(index);
        activity.getNumbers().add(index, value);

        // Let the activity react to the updated inputs
        AddContactActivity.Companion.updateSaveState(activity);
    }

    @Override
    public void afterTextChanged(Editable s) {}
}
