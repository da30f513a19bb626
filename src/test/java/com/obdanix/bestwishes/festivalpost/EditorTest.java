/*
 * Drives the poster editor from the app's start: editorController taps the first Diwali poster,
 * and loaded waits for the template, then labels the background and sticker bitmaps so LEGACY
 * canvas records name them. The read-back helpers all work on TemplateActivity's static
 * stickerView, so loaded must have run before any of them. drawn and images reduce a drawing
 * record to one image label per line, placed catches each layer's matrix as the view concatenates
 * it, and box turns that matrix into poster percentages. drag and touch send synthetic finger
 * events to stickerView.
 */
package com.obdanix.bestwishes.festivalpost;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Layout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;
import app.festival.adapter.CategoriesAdapter;
import app.festival.adapter.FontListAdapter;
import app.festival.adapter.PosterAdapter;
import app.ui.listeners.TemplateBitmapRunnable;

import com.obdanix.bestwishes.festivalpost.festival.FestivelPostListActivity;
import com.obdanix.bestwishes.festivalpost.festival.ShareActivity;
import com.obdanix.bestwishes.festivalpost.festival.TemplateActivity;
import com.obdanix.bestwishes.festivalpost.festival.stickerlist.StickerForActivity;
import com.woxthebox.draglistview.DragListView;
import com.xiaopo.flying.sticker.CanvasView;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.model.DrawableSticker;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.util.ReflectionHelpers;

/**
 * The poster editor, from the app's start: free poster 101 tapped in the festival list. Its template
 * (stubs/server/festival.json) lists sticker st101_1.png (order 3), sticker st101_2.png (order 1), then
 * the text "Diwali" (the category, order 2), on background bg101.png. Under LEGACY graphics what a
 * canvas draws is read from its record: the background and sticker images are labelled bg, st1 and st2
 * once loaded.
 */
public class EditorTest extends AppTestBase {

    static ActivityController<TemplateActivity> editorController() throws Exception {
        FestivelPostListActivity list = PosterListTest.home(R.id.btn_festival, FestivelPostListActivity.class);
        // row scrolls each list first, so the outer category row and then its inner poster strip
        // have view holders before they are cast and tapped.
        RecyclerView strip = ((CategoriesAdapter.CategoriesViewHolder) PosterListTest.row(list.recyclerView, 0)).recyclerView;
        ((PosterAdapter.PosterViewHolder) PosterListTest.row(strip, 0)).posterImage.performClick();
        // Returns the controller rather than the activity so a test can recreate the editor and
        // load it again.
        return start(list, TemplateActivity.class);
    }

    static TemplateActivity editor() throws Exception {
        return loaded(editorController().get());
    }

    /** Waits for the template's layers, then labels their images. */
    static TemplateActivity loaded(TemplateActivity editor) throws Exception {
        // Polls the loading overlay at most 50 times; if it is still visible after that, the loop
        // ends quietly and the fixed wait and the casts below decide the outcome.
        for (int i = 0; i < 50 && editor.rl_loading.getVisibility() == View.VISIBLE; i++) {
            idle(100);
        }
        idle(1500);
        StickerView view = TemplateActivity.stickerView;
        shadowOf(image(view.getBackground())).setDescription("bg");
        // Layers come out sorted by the template's order, not its listing: index 0 is st101_2
        // (order 1), index 1 the text (order 2), index 2 st101_1 (order 3). Labelling by the wrong
        // index would make every drawn-record assertion name the wrong image.
        shadowOf(image(((DrawableSticker) view.getStickers().get(0)).getDrawable())).setDescription("st2");
        shadowOf(image(((DrawableSticker) view.getStickers().get(2)).getDrawable())).setDescription("st1");
        return editor;
    }

    static Bitmap image(Object drawable) {
        // Throws ClassCastException for any drawable that is not a BitmapDrawable; the helpers
        // here only pass background and image-sticker drawables.
        return ((BitmapDrawable) drawable).getBitmap();
    }

    static Bitmap decode(String url) throws Exception {
        // Fetches the file straight from the stub server, so sameAs compares pixels with what the
        // editor actually loaded.
        return BitmapFactory.decodeStream(new URL(url).openStream());
    }

    /** Draws the poster as the app does, on a LEGACY canvas, which keeps a record of what was drawn. */
    static ShadowLegacyCanvas draw(StickerView view) {
        // The bitmap has the view's own size, so recorded positions are in view pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return (ShadowLegacyCanvas) shadowOf(canvas);
    }

    /** The images in a drawing record, one a line, positions left out. */
    static String images(String record) {
        // Drops everything up to the first newline and removes each " at (x,y)" suffix. A record
        // of a first line, then "bg at (0,0)" and "st2 at (240,150)", becomes "bg\nst2".
        return record.substring(record.indexOf('\n') + 1).replaceAll(" at \\(\\d+,\\d+\\)", "");
    }

    static String drawn(StickerView view) {
        return images(draw(view).getDescription());
    }

    /** Draws the poster; each layer that the drawing puts on the canvas at its matrix, in drawing order: its image label or text, and box. */
    static List<String> placed(StickerView view) {
        List<String> placed = new ArrayList<>();
        // Overrides concat to see which layer is being placed. The match is by identity with
        // layer.matrix, so only a sticker's own matrix object counts, and a layer whose matrix is
        // never concatenated (a hidden one) is left out.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void concat(Matrix matrix) {
                for (Sticker layer : view.getStickers()) {
                    if (layer.matrix == matrix) {
                        placed.add((layer instanceof TextSticker ? ((TextSticker) layer).getText()
                                : shadowOf(image(((DrawableSticker) layer).getDrawable())).getDescription()) + " " + box(layer));
                    }
                }
                // Passes the matrix on, so the drawing itself stays the same as without the hook.
                super.concat(matrix);
            }
        });
        return placed;
    }

    static float[] centre(Sticker sticker) {
        float[] centre = {sticker.width / 2, sticker.height / 2};
        // The sticker's own centre, mapped through its matrix into view pixels.
        sticker.matrix.mapPoints(centre);
        return centre;
    }

    /** Left, top, width, height in percent of the poster, and rotation in degrees, as the sticker is drawn. */
    static String box(Sticker sticker) {
        StickerView view = TemplateActivity.stickerView;
        float[] centre = centre(sticker);
        float[] values = new float[9];
        sticker.matrix.getValues(values);
        // Left and top come from the mapped centre minus half the unscaled size. Example: on a 400
        // px wide poster, a 120 px sticker centred at x=300 gives (300-60)*100/400 = 60 left and
        // 120*100/400 = 30 width. Rotation is atan2 of the skew-Y and scale-X entries, which is
        // the angle of a rotate-and-scale matrix. The %.0f format rounds each value to a whole
        // number.
        return String.format(Locale.US, "%.0f %.0f %.0f %.0f %.0f", (centre[0] - sticker.width / 2) * 100 / view.getWidth(),
                (centre[1] - sticker.height / 2) * 100 / view.getHeight(), sticker.width * 100 / view.getWidth(),
                sticker.height * 100 / view.getHeight(), Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])));
    }

    static String font(Typeface typeface) {
        return shadowOf(typeface).getFontDescription().getFamilyName();
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and meta state is 0; the events are not recycled.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    /** A finger on the sticker's centre moved 10 px right: selects what is there; answers how far the sticker went. */
    static float drag(Sticker sticker) {
        float[] at = centre(sticker);
        touch(TemplateActivity.stickerView, MotionEvent.ACTION_DOWN, at[0], at[1]);
        touch(TemplateActivity.stickerView, MotionEvent.ACTION_MOVE, at[0] + 10, at[1]);
        touch(TemplateActivity.stickerView, MotionEvent.ACTION_UP, at[0] + 10, at[1]);
        // 10 when the sticker followed the finger, 0 when it is locked, hidden or missed.
        return centre(sticker)[0] - at[0];
    }

    static List<Sticker> rows(DragListView list) {
        List<Sticker> rows = new ArrayList<>();
        for (Object item : list.getAdapter().getItemList()) {
            // Unchecked cast: the drag list's items are pairs whose second member is the layer.
            rows.add(((Pair<Long, Sticker>) item).second);
        }
        return rows;
    }

    static void tap(DragListView list, int row, int id) {
        // Throws NullPointerException if that row has no view holder because it is not laid out.
        list.getRecyclerView().findViewHolderForAdapterPosition(row).itemView.findViewById(id).performClick();
    }

    @Test
    public void showsTemplateBackgroundStickersAndTextWhereItPutsThem() throws Exception {
        editor();
        StickerView view = TemplateActivity.stickerView;
        // The poster view is 4:5, within 0.01.
        assertEquals(4f / 5f, view.getWidth() / (float) view.getHeight(), 0.01f);
        List<Sticker> layers = view.getStickers();
        assertEquals(3, layers.size());
        String stickers = FestApp.imageUrl + FestApp.tempStUrl;
        assertTrue(image(view.getBackground()).sameAs(decode(FestApp.imageUrl + FestApp.tempBgUrl + "bg101.png")));
        assertTrue(image(((DrawableSticker) layers.get(0)).getDrawable()).sameAs(decode(stickers + "st101_2.png")));
        assertTrue(image(((DrawableSticker) layers.get(2)).getDrawable()).sameAs(decode(stickers + "st101_1.png")));
        // in template order, each at its x, y, width, height (percent of the poster) and rotation
        assertEquals(List.of("st2 60 50 30 24 15", "Diwali 10 78 80 12 -5", "st1 8 8 30 24 0"), placed(view));
        TextSticker text = (TextSticker) layers.get(1);
        assertEquals("font/DejaVuSans.ttf", font(text.getTypeface()));
        assertEquals(0xFF222222, text.getTextColor());
        assertEquals(255, text.alpha);
        assertEquals(Layout.Alignment.ALIGN_CENTER, text.alignment);

        // drawn lists images only; the text layer shows up only in the canvas's text history,
        // checked next.
        assertEquals("bg\nst2\nst1", drawn(view));
        ShadowLegacyCanvas canvas = draw(view);
        assertEquals(1, canvas.getTextHistoryCount());
        assertEquals("Diwali", canvas.getDrawnTextEvent(0).text);
    }

    @Test
    public void layersPanelReordersLocksHidesAndDeletes() throws Exception {
        layersPanelWorks(editor());
    }

    /** Re-created (turned, or dark mode switched): the template once, one layers panel, and that panel works. */
    @Test
    public void recreatedEditorShowsTemplateOnceWithOneLayersPanel() throws Exception {
        ActivityController<TemplateActivity> controller = editorController();
        loaded(controller.get());
        // recreate builds a new activity, so loaded runs again. The sticker count of 3 shows that
        // the shared static view did not get the template twice.
        TemplateActivity editor = loaded(controller.recreate().get());
        assertEquals(3, TemplateActivity.stickerView.getStickers().size());
        // A single child in fl_layers means recreation did not stack a second layers panel.
        assertEquals(1, ((ViewGroup) editor.fl_layers).getChildCount());
        layersPanelWorks(editor);
    }

    static void layersPanelWorks(TemplateActivity editor) throws Exception {
        StickerView view = TemplateActivity.stickerView;
        Sticker st2 = view.getStickers().get(0), text = view.getStickers().get(1), st1 = view.getStickers().get(2);
        click(editor, R.id.btn_layers);
        idle(500);
        DragListView list = editor.layerListFragment.dragListView;
        // The panel lists layers top-most first, the reverse of getStickers.
        assertEquals(List.of(st1, text, st2), rows(list));

        // st2's row dragged by its handle from the bottom to the top
        View row = list.getRecyclerView().findViewHolderForAdapterPosition(2).itemView;
        View handle = row.findViewById(R.id.layer);
        // Grabs the handle at its horizontal centre and at the row's vertical centre. The moves
        // then climb in ten steps to y=0, with a pause after each so the drag list can follow.
        float x = handle.getLeft() + handle.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(list, MotionEvent.ACTION_MOVE, x, y - i * y / 10);
            idle(50);
        }
        touch(list, MotionEvent.ACTION_UP, x, 0);
        idle(1000);
        assertEquals(List.of(st2, st1, text), rows(list));
        // After the drop the panel order (st2, st1, text) is the reverse of the view's stickers
        // (text, st1, st2), and st2 now draws above st1.
        assertEquals(List.of(text, st1, st2), view.getStickers());
        assertEquals("bg\nst1\nst2", drawn(view));

        assertEquals(10f, drag(st2), 0.01f);
        tap(list, 0, R.id.img_lock);
        assertEquals(0f, drag(st2), 0.01f);
        // A lock stops moving but not selecting: st2 stays put yet is still the handling sticker.
        assertSame(st2, view.handlingSticker);

        tap(list, 1, R.id.img_visible);
        assertEquals("bg\nst2", drawn(view));
        // Hiding st1 takes it out of the drawing and out of touch handling, so nothing is selected
        // by a touch on it.
        assertEquals(0f, drag(st1), 0.01f);
        assertNull(view.handlingSticker);

        // Row 0 is st2, which the drag moved to the top.
        tap(list, 0, R.id.img_delete);
        idle(300);
        assertEquals(List.of(text, st1), view.getStickers());
        assertEquals(List.of(st1, text), rows(list));
        assertEquals("bg", drawn(view));
    }

    /** A layout that declares the canvas's ratio gets that ratio before any template sets one. */
    @Test
    public void canvasTakesTheRatioItsLayoutDeclares() {
        CanvasView canvas = new CanvasView(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.dimensionRatio, "4:7").build());
        // The "4:7" attribute is read back as floats, so the ratio string comes out as "4.0:7.0".
        assertEquals("4.0:7.0", canvas.posterRatio.getRatioString());
    }

    @Test
    public void newTextTakesPickedFont() throws Exception {
        TemplateActivity editor = editor();
        click(editor, R.id.btn_text);
        RecyclerView fonts = editor.findViewById(R.id.rv_font);
        idle(300);
        fonts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_font).performClick();
        ((EditText) editor.findViewById(R.id.edt_text)).setText("Hello");
        click(editor, R.id.txt_add);

        // Position 1 of the adapter's font names, with the "font/" prefix that typeface family
        // names carry here.
        String picked = "font/" + FontListAdapter.getFontNames((FontListAdapter) fonts.getAdapter())[1];
        List<Sticker> layers = TemplateActivity.stickerView.getStickers();
        // New text is added after the three template layers, at index 3.
        TextSticker text = (TextSticker) layers.get(3);
        assertEquals("Hello", text.getText());
        assertEquals(picked, font(text.getTypeface()));
        assertEquals("font/DejaVuSans.ttf", font(((TextSticker) layers.get(1)).getTypeface()));
        ShadowLegacyCanvas canvas = draw(TemplateActivity.stickerView);
        // Text event 0 is the template's "Diwali"; event 1 is the new text.
        assertEquals("Hello", canvas.getDrawnTextEvent(1).text);
        // The paint's typeface is checked too, since that is what the drawing uses.
        assertEquals(picked, font(text.paint.getTypeface()));
    }

    @Test
    public void stickerPickedInStickerForActivityAppears() throws Exception {
        TemplateActivity editor = editor();
        click(editor, R.id.btn_sticker);
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(StickerForActivity.class.getName(), started.intent.getComponent().getClassName());
        // The picker is built from the intent the editor sent, so it sees the same extras.
        StickerForActivity picker = Robolectric.buildActivity(StickerForActivity.class, started.intent).setup().get();
        idle(2000);
        picker.imageRecycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cv_category).performClick();
        // Waits until the picker finishes after the tap, polling at most 30 times.
        for (int i = 0; i < 30 && !picker.isFinishing(); i++) {
            idle(100);
        }
        Intent result = shadowOf(picker).getResultIntent();
        // Hands the picker's result code and intent to the editor, as it would get them on return.
        shadowOf(editor).receiveResult(started.intent, shadowOf(picker).getResultCode(), result);

        List<Sticker> layers = TemplateActivity.stickerView.getStickers();
        assertEquals(4, layers.size());
        Bitmap image = image(((DrawableSticker) layers.get(3)).getDrawable());
        shadowOf(image).setDescription("picked");
        // The result's "sticker" extra is a file path, decoded here for its size.
        Bitmap file = BitmapFactory.decodeFile(result.getStringExtra("sticker"));
        // under LEGACY graphics the drawable's bitmap (scaled to the screen density) keeps the file's size, not its pixels
        assertEquals(file.getWidth() + "x" + file.getHeight(), image.getWidth() + "x" + image.getHeight());
        // Example: a left of 25 plus half of the 50 width gives a centre at 50, and 30 plus 20
        // gives 50. The picked sticker is placed centred, half the poster wide and unrotated.
        assertEquals("25 30 50 40 0", box(layers.get(3)));
        assertEquals("bg\nst2\nst1\npicked", drawn(TemplateActivity.stickerView));
    }

    @Test
    public void saveWritesPosterPngAndOpensShare() throws Exception {
        TemplateActivity editor = editor();
        StickerView view = TemplateActivity.stickerView;
        drag(view.getStickers().get(0));  // selected: its frame is not saved
        click(editor, R.id.txt_save);
        // the bitmap the drawing thread hands to onPhotoReady, read off the main queue before it runs
        Bitmap handed = null;
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // Real-time sleeps while the main looper holds the posted runnable. The loop polls up to
        // 50 times, and each pass keeps the last TemplateBitmapRunnable it finds.
        for (int i = 0; i < 50 && handed == null; i++) {
            Thread.sleep(100);
            // Locks the queue because the drawing thread may be enqueuing at the same moment.
            synchronized (queue) {
                // Walks the queue's pending messages as a linked list through its private
                // mMessages and next fields.
                for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                    if (m.getCallback() instanceof TemplateBitmapRunnable) {
                        handed = ((TemplateBitmapRunnable) m.getCallback()).bitmap;
                    }
                }
            }
        }
        // Saving clears the selection that the drag made.
        assertNull(view.handlingSticker);
        Intent share = nextIntent(editor);
        // The handed bitmap's record is the poster drawing plus the compress note, so no selection
        // frame was drawn into it.
        assertEquals(drawn(view) + " compressed as PNG with quality 100", images(shadowOf(handed).getDescription()));
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(editor.savedUri, share.getParcelableExtra("uri"));
        Cursor row = editor.getContentResolver().query(editor.savedUri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        row.moveToFirst();
        assertTrue(row.getString(0), row.getString(0).matches(".*/DCIM/FestivalPost/Photo_\\d+\\.png"));
        Bitmap saved = BitmapFactory.decodeFile(row.getString(0));
        // The file keeps the view's pixel size.
        assertEquals(view.getWidth() + "x" + view.getHeight(), saved.getWidth() + "x" + saved.getHeight());
        assertTrue(saved.sameAs(handed));
    }

    @Test
    public void backAsksBeforeLeaving() throws Exception {
        TemplateActivity editor = editor();
        click(editor, R.id.btn_back);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(editor.getString(R.string.leave_editor), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button closes the dialog and keeps the editor open.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        // The system back press raises the same question; only the positive button finishes the
        // editor.
        editor.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertFalse(editor.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        assertTrue(editor.isFinishing());
    }
}
