/*
 * Shared stateless dialog listener that sends every button click to the static
 * MainCatDialogHandler.onStaticDialogClick, with no handler instance involved.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.obdanix.bestwishes.festivalpost.festival.MainCatActivity.MainCatDialogHandler;

public final class MainCatStaticDialogClickListener implements DialogInterface.OnClickListener {
    public static final MainCatStaticDialogClickListener INSTANCE = new MainCatStaticDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MainCatDialogHandler.onStaticDialogClick(dialog, which);
    }
}
