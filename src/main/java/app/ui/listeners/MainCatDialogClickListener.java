/*
 * Dialog button listener that passes the dialog and the clicked button index to the
 * MainCatDialogHandler it was built with, so each dialog can have its own handler.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.obdanix.bestwishes.festivalpost.festival.MainCatActivity.MainCatDialogHandler;

public final class MainCatDialogClickListener implements DialogInterface.OnClickListener {
    public final MainCatDialogHandler handler;

    public MainCatDialogClickListener(MainCatDialogHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.handler.onDialogClick(dialog, which);
    }
}
