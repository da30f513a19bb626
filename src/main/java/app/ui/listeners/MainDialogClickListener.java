/*
 * Dialog button listener that passes the dialog and clicked button index on to the
 * MainDialogHandler it was built with.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.obdanix.bestwishes.festivalpost.festival.MainActivity.MainDialogHandler;

public final class MainDialogClickListener implements DialogInterface.OnClickListener {
    public final MainDialogHandler handler;

    public MainDialogClickListener(MainDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.handler.onDialogClick(dialog, which);
    }
}
