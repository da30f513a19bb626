/*
 * Reports a picked font as its name together with the Typeface to apply.
 */
package app.festival.post.ui.callback;

import android.graphics.Typeface;

public interface FontSelectionCallback {
    void onFontSelected(String fontName, Typeface typeface);
}
