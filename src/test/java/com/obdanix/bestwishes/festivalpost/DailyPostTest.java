/*
 * Follows the daily-post screens from the app's start: picking a background from a category strip,
 * previewing it, saving it as a PNG through the media provider and sharing it, and also the saved
 * list, search, paging in the single-category screen and Edit pressed too early. dailyList leaves
 * main and listController in fields so tests, and AdsPurchaseTest through a new instance, can go
 * on from the main screen or re-create the list. savedPng checks a saved file on disk against the
 * server's image pixel by pixel.
 */
package com.obdanix.bestwishes.festivalpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.festival.adapter.FestListAdapter;

import com.obdanix.bestwishes.festivalpost.festival.DailyPostListActivity;
import com.obdanix.bestwishes.festivalpost.festival.DailyPostSinagleCatActivity;
import com.obdanix.bestwishes.festivalpost.festival.model.DailyPostCategory;
import com.obdanix.bestwishes.festivalpost.festival.model.DailyPostBackground;
import com.obdanix.bestwishes.festivalpost.festival.MainActivity;
import com.obdanix.bestwishes.festivalpost.festival.MainCatActivity;
import com.obdanix.bestwishes.festivalpost.festival.SaveImagesListActivity;
import com.obdanix.bestwishes.festivalpost.festival.ShareActivity;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.FestivalServer;

public class DailyPostTest extends AppTestBase {

    /**
     * Main screen kept so tests can reach the saved-images button after saving.
     */
    MainActivity main;
    /**
     * Controller of the daily list, kept so recreatedListKeepsItsOrder can re-create the same
     * activity.
     */
    ActivityController<DailyPostListActivity> listController;

    /** From the start, storage granted so Dexter lets each tap through: Start, then Daily posts. */
    DailyPostListActivity dailyList() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = launch(MainActivity.class);
        click(main, R.id.btn_start);
        MainCatActivity cat = open(main, MainCatActivity.class);
        click(cat, R.id.btn_daily);
        listController = start(cat, DailyPostListActivity.class);
        // Lets the categories and their first backgrounds load before the strips are read.
        idle(1000);
        return listController.get();
    }

    static RecyclerView strip(DailyPostListActivity list) {
        // First row of the outer list, the first category; its inner list holds the background
        // tiles.
        return list.recyclerView.getChildAt(0).findViewById(R.id.recycler_view);
    }

    /** Taps background n of the first strip and waits for its preview. */
    static void preview(DailyPostListActivity list, int n) throws Exception {
        strip(list).getChildAt(n).findViewById(R.id.iv_image).performClick();
        // The saving overlay shows at once on the tap, before any loading ends.
        assertEquals(View.VISIBLE, list.rl_loading_save.getVisibility());
        // Waits up to 50 rounds of 100 ms for the loading view to go.
        for (int i = 0; i < 50 && list.rl_load.getVisibility() == View.VISIBLE; i++) {
            idle(100);
        }
        // assertSame: the preview shows the very bitmap the activity will save, not a copy.
        assertSame(list.bitmap, ((BitmapDrawable) list.img_thumb.getDrawable()).getBitmap());
    }

    /** Previews background n of the first strip, then Edit saves it and opens the share screen. */
    static ShareActivity save(DailyPostListActivity list, int n) throws Exception {
        preview(list, n);
        click(list, R.id.txt_edit);
        return open(list, ShareActivity.class);
    }

    /** The file behind a saved uri: a PNG under DCIM/FestivalPost with the image at url. */
    static Bitmap savedPng(Uri uri, String url) throws Exception {
        // Asks the media provider for the DATA column, the file path behind the uri.
        Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        row.moveToFirst();
        String saved = row.getString(0);
        assertTrue(saved, saved.matches(".*/DCIM/FestivalPost/Photo_\\d+\\.png"));
        assertEquals("\u0089PNG", new String(Files.readAllBytes(Paths.get(saved)), 0, 4, StandardCharsets.ISO_8859_1));
        Bitmap image = BitmapFactory.decodeFile(saved);
        // Pixel for pixel the same as the image fetched again from url.
        assertTrue(image.sameAs(BitmapFactory.decodeStream(new URL(url).openStream())));
        return image;
    }

    @Test
    public void backgroundIsPreviewedSavedAsPngShownAndShared() throws Exception {
        DailyPostListActivity list = dailyList();
        // The address joins the image base, the background path and the first strip item's file
        // name.
        String url = FestApp.imageUrl + FestApp.tempBackgroundUrl + ((FestListAdapter) strip(list).getAdapter()).items.get(0).getImage();
        ShareActivity share = save(list, 0);
        Bitmap image = savedPng(share.uri, url);
        assertEquals(list.savedUri, share.uri);
        // the share screen decodes the saved uri through the media stand-in (under LEGACY graphics its decoder gives the size, no pixels)
        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.img_share)).getDrawable()).getBitmap();
        assertEquals(image.getWidth() + "x" + image.getHeight(), shown.getWidth() + "x" + shown.getHeight());
        click(share, R.id.btn_share);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(share.uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    static List<String> names(DailyPostListActivity list) {
        List<String> names = new ArrayList<>();
        // filteredCategories is the list the adapter shows, so these are the visible rows in
        // order.
        for (DailyPostCategory category : list.adapter.filteredCategories) {
            names.add(category.getCatName());
        }
        return names;
    }

    /** The retained view model hands the same response to the re-created screen: the rows keep their order. */
    @Test
    public void recreatedListKeepsItsOrder() throws Exception {
        List<String> shown = names(dailyList());
        // server down, so the re-created screen shows only what the view model hands it again
        FestivalServer.stop();
        // The controller destroys and rebuilds the activity while the view model lives on.
        listController.recreate();
        assertEquals(shown, names(listController.get()));
    }

    /** Edit tapped while the screen's picked image still loads (loading shown): no dialog left, the message, no screen started. */
    static void editFailsWhileLoading(android.app.Activity screen, View loading) throws Exception {
        assertEquals(View.VISIBLE, loading.getVisibility());
        click(screen, R.id.txt_edit);
        // The dialog Edit opened has been closed again.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.err_save), ShadowToast.getTextOfLatestToast());
        // Gives a late save time to start a screen, so the null check below means nothing was
        // started.
        idle(500);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** Edit tapped while the picked image still loads saves nothing, closes the dialog and says so. */
    @Test
    public void editBeforeThePreviewLoadsSavesNothing() throws Exception {
        DailyPostListActivity list = dailyList();
        preview(list, 0);
        // Closes the first preview so the next tile can be tapped.
        list.onBackPressed();
        // Tile 1 has not been loaded, so its loading view is still up when Edit is tapped.
        strip(list).getChildAt(1).findViewById(R.id.iv_image).performClick();
        editFailsWhileLoading(list, list.rl_load);

        // Clears the first toast so the single-category check sees only its own.
        ShadowToast.reset();
        click(list, R.id.ll_top);
        DailyPostSinagleCatActivity single = open(list, DailyPostSinagleCatActivity.class);
        idle(300);
        // one that the list has not loaded yet
        single.recyclerView.getChildAt(2).findViewById(R.id.cv_image).performClick();
        editFailsWhileLoading(single, single.loadLayout);
    }

    @Test
    public void savedPostersListNewestFirstAndTapOpensShare() throws Exception {
        DailyPostListActivity list = dailyList();
        // Two saves in order; the saved list should put the later one first.
        ShareActivity first = save(list, 0);
        ShareActivity second = save(list, 1);

        click(main, R.id.btn_saved);
        SaveImagesListActivity saved = open(main, SaveImagesListActivity.class);
        idle(500);
        assertEquals(Arrays.asList(second.uri, first.uri), saved.imageUris);
        // Tile 0 is the newest save.
        saved.recyclerView.getChildAt(0).findViewById(R.id.ivItem).performClick();
        assertEquals(second.uri, open(saved, ShareActivity.class).uri);
    }

    @Test
    public void searchThenSingleCategoryAddsPageOnScroll() throws Exception {
        DailyPostListActivity list = dailyList();
        // on a device performFiltering runs on the filter's own thread: the shown list waits for publishResults
        filterOffThread(list.adapter.getFilter(), "morning");
        // Only the worker step has run, so both categories still show.
        assertEquals(2, list.adapter.getItemCount());
        ((SearchView) list.findViewById(R.id.search_bar)).setQuery("morning", false);
        idle(300);
        // setQuery runs the whole filter, and one category matches "morning".
        assertEquals(1, list.adapter.getItemCount());
        click(list, R.id.ll_top);
        DailyPostSinagleCatActivity single = open(list, DailyPostSinagleCatActivity.class);
        idle(300);
        // 20 backgrounds and an "Ads" slot after every six: 23 items, 14 a page
        assertEquals(14, single.adapter.getItemCount());
        // newest first, also after the search bound the row again
        assertEquals("d720.png", ((DailyPostBackground) single.adapter.items.get(0)).getImage());
        // A scroll far past the end asks for the next page; the wait lets it load, adding the
        // remaining nine items.
        single.recyclerView.scrollBy(0, 100000);
        idle(3500);
        assertEquals(23, single.adapter.getItemCount());
        // Ads slots sit at 6, 13 and 20, one after every six backgrounds, so index 20 is the
        // third.
        assertEquals("Ads", single.adapter.items.get(20));
    }

    @Test
    public void singleCategoryPreviewSavesPngAndOpensShare() throws Exception {
        DailyPostListActivity list = dailyList();
        click(list, R.id.ll_top);
        DailyPostSinagleCatActivity single = open(list, DailyPostSinagleCatActivity.class);
        idle(300);
        String url = FestApp.imageUrl + FestApp.tempBackgroundUrl + ((DailyPostBackground) single.adapter.items.get(0)).getImage();
        single.recyclerView.getChildAt(0).findViewById(R.id.cv_image).performClick();
        // This screen uses savingLayout, loadLayout and thumbView where the list uses
        // rl_loading_save, rl_load and img_thumb.
        assertEquals(View.VISIBLE, single.savingLayout.getVisibility());
        for (int i = 0; i < 50 && single.loadLayout.getVisibility() == View.VISIBLE; i++) {
            idle(100);
        }
        assertSame(single.bitmap, ((BitmapDrawable) single.thumbView.getDrawable()).getBitmap());
        click(single, R.id.txt_edit);
        ShareActivity share = open(single, ShareActivity.class);
        // The share screen got the uri this screen saved, and the file matches the first item's
        // image.
        assertEquals(single.savedUri, share.uri);
        savedPng(share.uri, url);
    }
}
