/*
 * Updates a bio character counter each time the bio text changes. Both the edit field and the
 * counter view are looked up from the root view passed in.
 */
package app.fragments;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendeno.ljuniversity.app.R;
import kotlin.text.StringsKt;

public final class BioTextWatcher implements TextWatcher {

    /**
     * Must contain both edtEditBio and txtEditBioCount; if either lookup returns null, the first
     * text change throws NullPointerException.
     */
    public final View rootView;

    public BioTextWatcher(View rootView) {
        this.rootView = rootView;
    }

    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable s) {
    }

    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String charCount;
        View view = this.rootView;
        // The limit check uses the raw text; the counter shows the trimmed length
        boolean underLimit = ((EditText) view.findViewById(R.id.edtEditBio)).getText().toString().length() < 150;
        TextView textView = (TextView) view.findViewById(R.id.txtEditBioCount);
        // Example: raw text "  hi " has length 5, which is under 150, so the counter reads "2 /
        // 150". With 150 or more raw characters the other branch runs, and it drops the space
        // before the slash.
        if (underLimit) {
            charCount = StringsKt.trim(((EditText) view.findViewById(R.id.edtEditBio)).getText().toString()).toString().length() + " / 150";
        } else {
            charCount = StringsKt.trim(((EditText) view.findViewById(R.id.edtEditBio)).getText().toString()).toString().length() + " /150";
        }
        textView.setText(charCount);
    }
}
