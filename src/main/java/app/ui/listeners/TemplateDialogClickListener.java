/*
 * Dialog button listener that passes the dialog and clicked button index to the leave-dialog
 * handler of the TemplateActivity it was built with.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.obdanix.bestwishes.festivalpost.festival.TemplateActivity;

public final class TemplateDialogClickListener implements DialogInterface.OnClickListener {
    public final TemplateActivity activity;

    public TemplateDialogClickListener(TemplateActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.onLeaveDialogClick(dialog, which);
    }
}
