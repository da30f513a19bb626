package com.obdanix.bestwishes.festivalpost;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dimens.Sticker;
import app.dimens.TextSticker;
import app.festival.adapter.CategoriesAdapter;
import app.festival.adapter.PosterAdapter;

import com.obdanix.bestwishes.festivalpost.festival.FestivelPostListActivity;
import com.obdanix.bestwishes.festivalpost.festival.TemplateActivity;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.model.DrawableSticker;

import org.junit.Test;
import org.robolectric.shadows.ShadowLegacyBitmap;
import org.robolectric.shadows.ShadowLegacyCanvas;

/** The poster editor, opened from the app's start by tapping free poster 101 (template: see festival.json). */
public class EditorTest extends AppTestBase {

    static TemplateActivity editor() throws Exception {
        FestivelPostListActivity list = PosterListTest.home(R.id.btn_festival, FestivelPostListActivity.class);
        RecyclerView strip = ((CategoriesAdapter.CategoriesViewHolder) PosterListTest.row(list.recyclerView, 0)).recyclerView;
        ((PosterAdapter.PosterViewHolder) PosterListTest.row(strip, 0)).posterImage.performClick();
        TemplateActivity editor = open(list, TemplateActivity.class);
        for (int i = 0; i < 50 && editor.rl_loading.getVisibility() == View.VISIBLE; i++) {
            idle(100);
        }
        idle(1500);
        return editor;
    }

    /** What drawing the sticker view records (legacy canvas: one line per bitmap or text drawn). */
    static String drawn(StickerView view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        return ((ShadowLegacyCanvas) shadowOf(canvas)).getDescription();
    }

    static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void showsTemplateLayersWhereItPutsThem() throws Exception {
        TemplateActivity editor = editor();
        StickerView view = TemplateActivity.stickerView;
        System.out.println("size " + view.getWidth() + "x" + view.getHeight());
        System.out.println("bg " + view.getBackground());
        for (Sticker s : view.getStickers()) {
            float[] v = new float[9];
            s.matrix.getValues(v);
            System.out.println(s + " " + s.width + "x" + s.height + " " + java.util.Arrays.toString(v));
            if (s instanceof DrawableSticker) System.out.println("  d " + ((DrawableSticker) s).getDrawable());
            if (s instanceof TextSticker) System.out.println("  t " + ((TextSticker) s).getText() + " " + shadowOf(((TextSticker) s).getTypeface()).getFontDescription().getFamilyName());
        }
        System.out.println("drawn:\n" + drawn(view));
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        ShadowLegacyCanvas sc = (ShadowLegacyCanvas) shadowOf(canvas);
        System.out.println("texts " + sc.getTextHistoryCount());
        for (int i = 0; i < sc.getTextHistoryCount(); i++) System.out.println(" text " + sc.getDrawnTextEvent(i).text + " " + sc.getDrawnTextEvent(i).x + "," + sc.getDrawnTextEvent(i).y);
        Bitmap bg = ((BitmapDrawable) view.getBackground()).getBitmap();
        Bitmap srv = android.graphics.BitmapFactory.decodeStream(new java.net.URL(FestApp.imageUrl + FestApp.tempBgUrl + "bg101.png").openStream());
        System.out.println("bg px " + Integer.toHexString(bg.getPixel(5, 5)) + " srv " + Integer.toHexString(srv.getPixel(5, 5)) + " " + bg.getWidth() + " " + srv.getWidth() + " same " + bg.sameAs(srv));
        // save
        click(editor, R.id.txt_save);
        android.os.MessageQueue q = android.os.Looper.getMainLooper().getQueue();
        Bitmap handed = null;
        for (int i = 0; i < 50 && handed == null; i++) {
            Thread.sleep(100);
            synchronized (q) {
                for (android.os.Message m = (android.os.Message) org.robolectric.util.ReflectionHelpers.getField(q, "mMessages"); m != null; m = org.robolectric.util.ReflectionHelpers.getField(m, "next")) {
                    if (m.getCallback() instanceof app.ui.listeners.TemplateBitmapRunnable) handed = ((app.ui.listeners.TemplateBitmapRunnable) m.getCallback()).bitmap;
                }
            }
        }
        System.out.println("handed " + handed);
        android.content.Intent share = nextIntent(editor);
        System.out.println("share " + share + " " + share.getExtras());
        android.net.Uri uri = share.getParcelableExtra("uri");
        Bitmap saved = android.graphics.BitmapFactory.decodeStream(editor.getContentResolver().openInputStream(uri));
        System.out.println("saved " + saved.getWidth() + "x" + saved.getHeight() + " same " + saved.sameAs(handed) + " px " + Integer.toHexString(saved.getPixel(5, 5)) + " desc " + shadowOf(saved).getDescription() + " hdesc " + shadowOf(handed).getDescription());
    }

    @Test
    public void layers() throws Exception {
        TemplateActivity editor = editor();
        StickerView view = TemplateActivity.stickerView;
        for (int i = 0; i < 2; i++) {
            shadowOf(((BitmapDrawable) ((DrawableSticker) view.getStickers().get(i)).getDrawable()).getBitmap()).setDescription("st" + (i + 1));
        }
        System.out.println("drawn:\n" + drawn(view));
        click(editor, R.id.btn_layers);
        idle(500);
        com.woxthebox.draglistview.DragListView list = editor.layerListFragment.dragListView;
        RecyclerView rv = list.getRecyclerView();
        System.out.println("list " + list.getWidth() + "x" + list.getHeight() + " rows " + rv.getChildCount());
        View row2 = rv.findViewHolderForAdapterPosition(2).itemView;
        View handle = row2.findViewById(R.id.layer);
        float x = handle.getLeft() + handle.getWidth() / 2f, y = row2.getTop() + row2.getHeight() / 2f;
        System.out.println("handle " + x + "," + y + " row0 top " + rv.findViewHolderForAdapterPosition(0).itemView.getTop());
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) { touch(list, MotionEvent.ACTION_MOVE, x, y - i * y / 10); idle(50); }
        touch(list, MotionEvent.ACTION_UP, x, 0);
        idle(1500);
        System.out.println("after drag " + view.getStickers() + "\ndrawn:\n" + drawn(view));
    }
}
