/*
 * Raw Comparator singleton that casts both arguments to File and orders them with
 * SaveImagesListActivity.compareByLastModified, so it works only on collections of File.
 */
package app.ui.listeners;

import com.obdanix.bestwishes.festivalpost.festival.SaveImagesListActivity;

import java.io.File;
import java.util.Comparator;

public final class SaveImagesFileComparator implements Comparator {
    public static final SaveImagesFileComparator INSTANCE = new SaveImagesFileComparator();

    @Override
    public final int compare(Object p0, Object p1) {
        return SaveImagesListActivity.compareByLastModified((File) p0, (File) p1);
    }
}
