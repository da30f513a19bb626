/*
 * Exercises the sticker picker opened from the template editor against the stub FestivalServer:
 * category listing and search, paged sticker loading while scrolling, returning a tapped sticker
 * as a downloaded file, the failed-download message, and the gallery route through UCrop. Every
 * test starts with openPicker, which builds TemplateActivity for poster 101, taps its sticker
 * button and lets the first page load. The small helpers read category names, tap a category and
 * collect sticker ids straight from the picker's public recyclers and adapters. Timing rests on
 * the idle calls, so each pause must be long enough for the load it waits on.
 */
package com.obdanix.bestwishes.festivalpost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.festival.sticker.StickerAdapter;

import com.obdanix.bestwishes.festivalpost.festival.TemplateActivity;
import com.obdanix.bestwishes.festivalpost.festival.stickerlist.StickerForActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FestivalServer;

public class StickerPickerTest extends AppTestBase {

    /** Opens the editor on poster 101 and taps its sticker button; waits for the first sticker page. */
    private StickerForActivity openPicker() throws Exception {
        // The thumb extra joins FestApp's base and thumb paths so the editor gets a full thumbnail
        // URL for poster 101.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TemplateActivity.class)
                .putExtra("id", 101).putExtra("thumb", FestApp.baseUrl + FestApp.thumbUrl + "p101.png");
        TemplateActivity editor = Robolectric.buildActivity(TemplateActivity.class, intent).setup().get();
        click(editor, R.id.btn_sticker);
        StickerForActivity picker = open(editor, StickerForActivity.class);
        // Two seconds of looper time let the first category's first sticker page arrive before the
        // test reads the adapters.
        idle(2000);
        return picker;
    }

    private static String catName(StickerForActivity picker, int position) {
        // Throws NullPointerException when the row at that position isn't bound yet, since
        // findViewHolderForAdapterPosition then returns null.
        return ((TextView) picker.categoryRecycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_cat_name)).getText().toString();
    }

    private static void pick(StickerForActivity picker, int position) throws Exception {
        // Clicking the row's item view selects that category; the 1500 ms pause lets its stickers
        // load.
        picker.categoryRecycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(1500);
    }

    private static List<Integer> ids(StickerForActivity picker, int count) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // count must stay within the loaded stickers, for example at most 20 after the first
            // page.
            ids.add(picker.imageAdapter.getItem(i).getId());
        }
        return ids;
    }

    @Test
    public void listsCategoriesSearchNarrowsThemAndTapShowsOne() throws Exception {
        StickerForActivity picker = openPicker();
        assertEquals(3, picker.categoryAdapter.getItemCount());
        assertEquals("Flowers", catName(picker, 0));
        assertEquals("Stars", catName(picker, 1));
        assertEquals("Ribbons", catName(picker, 2));

        // on a device performFiltering runs on the filter's own thread: the shown list waits for publishResults
        filterOffThread(picker.categoryAdapter.getFilter(), "sta");
        assertEquals(3, picker.categoryAdapter.getItemCount());
        ((SearchView) picker.findViewById(R.id.search_bar)).setQuery("sta", false);
        // setQuery without submitting filters as the user types; 500 ms lets the published result
        // reach the list.
        idle(500);
        assertEquals(1, picker.categoryAdapter.getItemCount());
        assertEquals("Stars", catName(picker, 0));

        pick(picker, 0);
        // the 8 stars and the progress row
        assertEquals(9, picker.imageAdapter.getItemCount());
        // Integer division by 100 gives 10 for ids from 1000 to 1099, for example 1003 / 100 = 10,
        // so the shown stickers belong to the tapped category.
        assertEquals(10, picker.imageAdapter.getItem(0).getId() / 100);
    }

    /** Flowers (45), then Stars (8) and the empty Ribbons, then Flowers again: the same first page, and the rest on scroll. */
    @Test
    public void stickersPageInOnScrollUntilAllAreShown() throws Exception {
        StickerForActivity picker = openPicker();
        // The first page is 20 stickers, captured before switching categories so the later reload
        // of Flowers can be compared with it.
        List<Integer> firstPage = ids(picker, 20);
        pick(picker, 1);
        pick(picker, 2);
        // the empty category's progress row asks for a next page, which comes a second later
        idle(1500);
        pick(picker, 0);
        // 20 stickers and the progress row
        assertEquals(21, picker.imageAdapter.getItemCount());
        // The same ids in the same order: returning to Flowers reloads its first page from the
        // start.
        assertEquals(firstPage, ids(picker, 20));
        // Scrolling to the progress row at position 20 asks for the next page; afterwards 40
        // stickers plus the progress row give 41.
        picker.imageRecycler.scrollToPosition(20);
        idle(1500);
        assertEquals(41, picker.imageAdapter.getItemCount());
        // At position 40 the last 5 of the 45 Flowers arrive, leaving 45 items with no progress
        // row, and isLastPage turns true.
        picker.imageRecycler.scrollToPosition(40);
        idle(1500);
        assertEquals(45, picker.imageAdapter.getItemCount());
        assertTrue(picker.isLastPage);
        // A set of the 45 ids still holding 45 shows no sticker was loaded twice across the pages.
        assertEquals(45, new HashSet<>(ids(picker, 45)).size());
    }

    @Test
    public void tappedStickerReturnsDownloadedFile() throws Exception {
        StickerForActivity picker = openPicker();
        // The image name is kept so the same file can be fetched straight from the server
        // afterwards.
        String image = picker.imageAdapter.getItem(0).getStImage();
        // Tapping the card starts the download; the loop polls up to 30 times 100 ms until the
        // picker finishes with its result.
        picker.imageRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_category).performClick();
        for (int i = 0; i < 30 && !picker.isFinishing(); i++) {
            idle(100);
        }
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        File file = new File(shadowOf(picker).getResultIntent().getStringExtra("sticker"));
        // A byte-for-byte match with the server's copy at tempStickerUrl proves the picker
        // returned the path of the downloaded image in the sticker extra.
        try (InputStream in = new URL(FestApp.baseUrl + FestApp.tempStickerUrl + image).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
    }

    @Test
    public void failedStickerDownloadHidesItsSpinnerAndSaysSo() throws Exception {
        StickerForActivity picker = openPicker();
        // Stopping the server after the first page has loaded makes only the sticker download
        // fail.
        FestivalServer.stop();
        StickerAdapter.StickerHolder holder = (StickerAdapter.StickerHolder) picker.imageRecycler.findViewHolderForAdapterPosition(0);
        holder.card.performClick();
        // The spinner is visible right after the click, before idle lets the download finish or
        // fail.
        assertEquals(View.VISIBLE, holder.progress.getVisibility());
        idle(1000);
        assertEquals(View.GONE, holder.progress.getVisibility());
        // After the failure the spinner is hidden, the toast asks the user to go back, and the
        // picker stays open with no result.
        assertEquals("Back and Retry!!", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void galleryImageComesBackCroppedThroughUCrop() throws Exception {
        StickerForActivity picker = openPicker();
        click(picker, R.id.btnGalleryPicker);
        // The gallery button starts a chooser for a result; receiveResult feeds back a content Uri
        // as if an image had been picked.
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        ShadowActivity.IntentForResult started = shadowOf(picker).getNextStartedActivityForResult();
        // 69 is UCrop's crop request code, so the picked image was handed to UCrop.
        assertEquals(69, started.requestCode);
        Intent crop = started.intent;
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        // The output Uri the picker chose is sent back as UCrop's result; the picker must then
        // finish and return that Uri's path as the sticker extra.
        shadowOf(picker).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        assertTrue(picker.isFinishing());
        assertEquals(output.getPath(), shadowOf(picker).getResultIntent().getStringExtra("sticker"));
    }
}
