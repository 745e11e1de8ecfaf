package app.listeners;

import android.view.View;

import com.fendeno.app.activity.CommentActivity;
import com.fendeno.app.activity.EditAboutGroupActivity;
import app.fragments.ProfileFragment;

/**
 * Dismisses the given dialog on click.
 */
public final class DismissDialogClickListener implements View.OnClickListener {
    /**
     * Cases 2 and default also dismiss; only cases 0, 1 and default read a constant, and no case
     * does anything beyond dismissing.
     */
    public final int dialogType; // 0: CommentActivity, 1: EditAboutGroupActivity
    public final android.app.AlertDialog dialog;

    public DismissDialogClickListener(android.app.AlertDialog dialog, int dialogType) {
        this.dialog = dialog;
        this.dialogType = dialogType;
    }

    @Override
    public final void onClick(View v) {
        // Every branch ends in dismiss, so any dialogType value, including out-of-range ones,
        // closes the dialog.
        switch (dialogType) {
            case 0:
                // CommentActivity behavior
                int commentType = CommentActivity.DEFAULT_FLAG;
                dialog.dismiss();
                break;
            case 1:
                // EditAboutGroupActivity behavior
                int responseType = EditAboutGroupActivity.REQUEST_CODE_ABOUT;
                dialog.dismiss();
                break;
            case 2:
                dialog.dismiss();
                break;
            default:
                int profileMetric = ProfileFragment.DEFAULT_STATE3;
                dialog.dismiss();
                break;
        }
    }
}
