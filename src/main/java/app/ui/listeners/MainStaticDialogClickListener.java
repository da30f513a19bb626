/*
 * Shared stateless dialog listener that sends every button click to the static
 * MainDialogHandler.onStaticDialogClick, with no handler instance involved.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.obdanix.bestwishes.festivalpost.festival.MainActivity.MainDialogHandler;

public final class MainStaticDialogClickListener implements DialogInterface.OnClickListener {
    public static final MainStaticDialogClickListener INSTANCE = new MainStaticDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainDialogHandler.onStaticDialogClick(dialog, which);
    }
}
