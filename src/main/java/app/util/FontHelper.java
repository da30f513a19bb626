/*
 * Builds the Typeface from font/DejaVuSans.ttf in the app's assets each time it is called.
 */
package app.util;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's text font, from the assets.
 */
public class FontHelper {

    public static Typeface getTypeface(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "font/DejaVuSans.ttf");
    }
}
