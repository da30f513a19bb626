/*
 * Shared stateless dialog listener that sends every button click to the static
 * TemplateActivity.onStaticDialogClick.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.obdanix.bestwishes.festivalpost.festival.TemplateActivity;

public final class TemplateStaticDialogClickListener implements DialogInterface.OnClickListener {
    public static final TemplateStaticDialogClickListener INSTANCE = new TemplateStaticDialogClickListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        TemplateActivity.onStaticDialogClick(dialog, which);
    }
}
