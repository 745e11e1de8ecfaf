/*
 * Click listener that dismisses the AlertDialog it was given; the mode chosen at construction
 * picks a switch branch, and every branch, default included, ends in dialog.dismiss.
 */
package app.listeners;

import android.app.AlertDialog;
import android.view.View;

import app.adapter.AttachmentAdapter;

import com.fendeno.app.activity.SelectFolderActivity;

public final class SelectFolderDismissListener implements View.OnClickListener {
    public final AlertDialog dialog;
    public final int mode;

    public SelectFolderDismissListener(AlertDialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Modes 0 and 1 first read a static value into a local; mode 2 and any other value go
        // straight to dismissal.
        switch (mode) {
            case 0: {
                final int copyDataPosition = SelectFolderActivity.INITIAL_PAGE;
                dialog.dismiss();
                break;
            }
            case 1: {
                final int viewType = AttachmentAdapter.AttachmentViewHolder.viewType;
                dialog.dismiss();
                break;
            }
            case 2: {
                dialog.dismiss();
                break;
            }
            default: {
                dialog.dismiss();
                break;
            }
        }
    }
}
