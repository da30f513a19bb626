/*
 * Builds an editable poster from a template fetched by id. A view model loads it, showTemplate
 * sets the canvas ratio and background, and once the sticker view is laid out addLayers turns the
 * template's image and text entries into stickers in their stated order. The user can add text in
 * a picked font, add a sticker from StickerForActivity, and manage layers through
 * LayerListFragment and the static Stickers helpers, which share the static stickerView.
 * savePoster renders the view to a bitmap, and onPhotoReady stores it as a PNG and opens
 * ShareActivity.
 */
package com.obdanix.bestwishes.festivalpost.festival;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.client.core.base.repository.FestivalRepository;
import com.xiaopo.flying.sticker.Sticker;
import com.xiaopo.flying.sticker.TextSticker;
import app.festival.adapter.FontListAdapter;
import app.festival.layers.LayerListFragment;
import app.festival.post.ui.callback.FontSelectionCallback;
import app.festival.viewmodel.DataTemplateViewModel;
import app.festival.viewmodel.DataTemplateViewModelFactory;
import app.ui.listeners.TemplateBitmapRunnable;
import app.ui.listeners.TemplateDialogClickListener;
import app.ui.listeners.TemplateScanListener;
import app.ui.listeners.TemplateStaticDialogClickListener;

import com.obdanix.bestwishes.festivalpost.FestApp;
import com.obdanix.bestwishes.festivalpost.R;
import com.obdanix.bestwishes.festivalpost.festival.stickerlist.StickerForActivity;
import com.xiaopo.flying.sticker.CanvasView;
import com.xiaopo.flying.sticker.StickerView;
import com.xiaopo.flying.sticker.model.DrawableSticker;
import com.xiaopo.flying.sticker.model.RatioSize;
import com.xiaopo.flying.sticker.model.StickerInfo;
import com.xiaopo.flying.sticker.model.Template;
import com.xiaopo.flying.sticker.model.TextInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The poster editor, started with the template "id" and its "thumb" url. Template positions and
 * sizes are percents of the poster's width and height, rotations are degrees, txt_align is
 * 0 left, 1 centre, 2 right, and font_family names a file under assets/font/.
 */
public class TemplateActivity extends AppCompatActivity implements FontSelectionCallback, CanvasView.OnSnapPosterListener {

    /**
     * Request code that onActivityResult checks, so only the sticker picker's result is handled
     * there.
     */
    public static final int STICKER_REQUEST = 1001;
    /**
     * Indexed by txt_align; a value outside 0 to 2 throws ArrayIndexOutOfBoundsException in
     * addLayers. ALIGN_NORMAL and ALIGN_OPPOSITE follow the text direction, so they mean left and
     * right for left-to-right text.
     */
    public static final Layout.Alignment[] ALIGNMENTS = {Layout.Alignment.ALIGN_NORMAL, Layout.Alignment.ALIGN_CENTER, Layout.Alignment.ALIGN_OPPOSITE};

    /**
     * Static so the Stickers helpers can reach it without an activity reference; each onCreate
     * replaces it with the new canvas's sticker view, so those helpers act on the most recently
     * created editor.
     */
    public static StickerView stickerView;
    public CanvasView canvasView;
    public LayerListFragment layerListFragment;
    public RelativeLayout rl_loading;
    public View rl_text;
    public View fl_layers;
    public EditText edt_text;
    /**
     * Font for text added by addText; it stays Typeface.DEFAULT until onFontSelected runs and
     * never changes text already on the poster.
     */
    public Typeface selectedTypeface = Typeface.DEFAULT;
    /**
     * Location of the last saved PNG: a MediaStore content Uri on Android 10 and later, otherwise
     * a file Uri.
     */
    public Uri savedUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template);
        canvasView = findViewById(R.id.canvasView);
        canvasView.setOnSnapPosterListener(this);
        stickerView = canvasView.getStickerView();
        rl_loading = findViewById(R.id.rl_loading);
        rl_text = findViewById(R.id.rl_text);
        fl_layers = findViewById(R.id.fl_layers);
        edt_text = findViewById(R.id.edt_text);
        Glide.with(this).load(getIntent().getStringExtra("thumb")).into((ImageView) findViewById(R.id.img_thumb));

        // On re-creation the FragmentManager has restored the layers panel, and the retained view
        // model hands its template to the new observer.
        if (savedInstanceState == null) {
            layerListFragment = new LayerListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_layers, layerListFragment).commit();
        } else {
            layerListFragment = (LayerListFragment) getSupportFragmentManager().findFragmentById(R.id.fl_layers);
        }

        RecyclerView fontList = findViewById(R.id.rv_font);
        fontList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        try {
            // The adapter gets the file names under assets/font, the same names font_family uses;
            // if listing fails the list has no adapter and no font can be picked.
            fontList.setAdapter(new FontListAdapter(getAssets().list("font"), this, this));
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Routes through onBackPressed so the on-screen back button also asks before leaving.
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.txt_save).setOnClickListener(v -> savePoster());
        findViewById(R.id.btn_text).setOnClickListener(v -> showPanel(rl_text));
        findViewById(R.id.txt_add).setOnClickListener(v -> addText());
        findViewById(R.id.btn_layers).setOnClickListener(v -> {
            showPanel(fl_layers);
            // Reloads on every press, hiding included, so the list reflects stickers added or
            // removed since it was last shown.
            layerListFragment.reloadLayers();
        });
        findViewById(R.id.btn_sticker).setOnClickListener(v -> {
            // Hides both panels before the picker opens, so the editor comes back with neither
            // showing.
            showPanel(null);
            startActivityForResult(new Intent(TemplateActivity.this, StickerForActivity.class), STICKER_REQUEST);
        });

        // The cache size is 10 * 1024 * 1024 = 10,485,760 bytes. The provider uses this factory
        // only when it holds no view model for this activity, so after rotation the existing one
        // and its data are reused.
        DataTemplateViewModel viewModel = new ViewModelProvider(this, new DataTemplateViewModelFactory(this, new CompositeDisposable(), new FestivalRepository(FestApp.baseUrl, getCacheDir(), 10 * 1024 * 1024L))).get(DataTemplateViewModel.class);
        viewModel.getDataTemplate().observe(this, dataTemplate -> showTemplate(dataTemplate.getData()));
        if (savedInstanceState == null) {
            // A missing "id" extra requests template 0.
            viewModel.loadDataTemplate(getIntent().getIntExtra("id", 0));
        }
    }

    /**
     * Shows the given panel (or none) and hides the other; a shown panel's button hides it.
     */
    public void showPanel(View panel) {
        // Example: with the text panel open, pressing btn_text passes rl_text while it is visible,
        // so it turns GONE; fl_layers also turns GONE because it is not the panel asked for.
        // Passing null hides both.
        rl_text.setVisibility(panel == rl_text && rl_text.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
        fl_layers.setVisibility(panel == fl_layers && fl_layers.getVisibility() != View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Sets the poster ratio and background; the layers follow once the sticker view has been laid
     * out at that ratio.
     */
    public void showTemplate(final Template template) {
        // The ratio must be "width:height", such as "4:5", which gives RatioSize(4, 5); a string
        // without a colon has no ratio[1] and throws.
        String[] ratio = template.getRatio().split(":");
        canvasView.posterRatio = new RatioSize(Float.parseFloat(ratio[0]), Float.parseFloat(ratio[1]));
        canvasView.invalidate();
        // A non-empty back_image wins over back_color. The image arrives asynchronously, and
        // onLoadCleared leaves the current background in place.
        if (template.getBackImage() != null && !template.getBackImage().isEmpty()) {
            Glide.with(this).load(FestApp.imageUrl + FestApp.tempBgUrl + template.getBackImage()).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    stickerView.setBackground(resource);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {
                }
            });
        } else {
            // back_color must be a colour string that Color.parseColor accepts, such as "#RRGGBB";
            // anything else throws IllegalArgumentException.
            stickerView.setBackgroundColor(Color.parseColor(template.getBackColor()));
        }
        // Layer positions are percentages of the sticker view's size, so they wait for the layout
        // pass that applies the new ratio. The listener removes itself first so the layers are
        // added once per showTemplate call, and the loading overlay hides only after that.
        stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                stickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                addLayers(template);
                rl_loading.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Adds sticker_info as image layers and text_info as text layers, both in their order.
     */
    public void addLayers(Template template) {
        // One percent of the view in pixels. Example: a 1080 x 1350 view gives w = 10.8 and h =
        // 13.5, so an x of "10" and a width of "50" place the sticker at 108 px and make it 540 px
        // wide.
        float w = stickerView.getWidth() / 100f;
        float h = stickerView.getHeight() / 100f;
        ArrayList<Pair<Integer, Sticker>> layers = new ArrayList<>();
        if (template.getStickerInfo() != null) {
            for (StickerInfo info : template.getStickerInfo()) {
                // A transparent placeholder lets the sticker be sized, placed and ordered now;
                // Glide's image replaces it later and invalidate redraws.
                final DrawableSticker sticker = new DrawableSticker(new ColorDrawable(Color.TRANSPARENT));
                sticker.place(Float.parseFloat(info.getStXPos()) * w, Float.parseFloat(info.getStYPos()) * h, Float.parseFloat(info.getStWidth()) * w, Float.parseFloat(info.getStHeight()) * h, Float.parseFloat(info.getStRotation()));
                Glide.with(this).load(FestApp.imageUrl + FestApp.tempStUrl + info.getStImage()).into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        sticker.drawable = resource;
                        stickerView.invalidate();
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
                // Orders arrive as strings; a non-numeric one throws NumberFormatException.
                layers.add(new Pair<>(Integer.valueOf(info.getStOrder()), sticker));
            }
        }
        if (template.getTextInfo() != null) {
            for (TextInfo info : template.getTextInfo()) {
                // txt_caps 1 upper-cases the text in the default locale; any other value keeps it
                // as sent.
                TextSticker sticker = new TextSticker(info.getTxtCaps() == 1 ? info.getText().toUpperCase() : info.getText());
                // A font_family with no matching file under assets/font throws while the typeface
                // is created.
                sticker.typeface = Typeface.createFromAsset(getAssets(), "font/" + info.getFontFamily());
                sticker.textColor = Color.parseColor(info.getTxtColor());
                sticker.alpha = Integer.parseInt(info.getTxtAlpha());
                sticker.alignment = ALIGNMENTS[info.getTxtAlign()];
                sticker.place(Float.parseFloat(info.getTxtXPos()) * w, Float.parseFloat(info.getTxtYPos()) * h, Float.parseFloat(info.getTxtWidth()) * w, Float.parseFloat(info.getTxtHeight()) * h, Float.parseFloat(info.getTxtRotation()));
                layers.add(new Pair<>(Integer.valueOf(info.getTxtOrder()), sticker));
            }
        }
        // Ascending by order, so lower orders are added first. Collections.sort is stable, so
        // equal orders keep insertion order: image layers before text layers, each in list order.
        Collections.sort(layers, (a, b) -> a.first - b.first);
        for (Pair<Integer, Sticker> layer : layers) {
            stickerView.addSticker(layer.second);
        }
    }

    @Override
    public void onSnapPoster() {
        stickerView.invalidate();
    }

    @Override
    public void onFontSelected(String fontName, Typeface typeface) {
        selectedTypeface = typeface;
    }

    /**
     * Adds the typed text in the picked font across the middle of the poster.
     */
    public void addText() {
        TextSticker sticker = new TextSticker(edt_text.getText().toString());
        sticker.typeface = selectedTypeface;
        // x 10%, y 40%, width 80%, height 20%, no rotation. Example: on a 1080 x 1350 view that is
        // (108, 540) with size 864 x 270.
        sticker.place(stickerView.getWidth() * 0.1f, stickerView.getHeight() * 0.4f, stickerView.getWidth() * 0.8f, stickerView.getHeight() * 0.2f, 0);
        stickerView.addSticker(sticker);
        showPanel(null);
    }

    /**
     * The picked sticker file goes in the middle of the poster, half its width.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, an OK result and a "sticker" path must all be present; a cancelled
        // picker adds nothing.
        if (requestCode == STICKER_REQUEST && resultCode == RESULT_OK && data.getStringExtra("sticker") != null) {
            Drawable drawable = Drawable.createFromPath(data.getStringExtra("sticker"));
            DrawableSticker sticker = new DrawableSticker(drawable);
            float width = stickerView.getWidth() / 2f;
            // Height keeps the image's aspect ratio. Example: a view 1080 wide and a 400 x 200
            // image give width 540 and height 270, then x = (1080 - 540) / 2 = 270, with y centred
            // the same way.
            float height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
            sticker.place((stickerView.getWidth() - width) / 2, (stickerView.getHeight() - height) / 2, width, height, 0);
            stickerView.addSticker(sticker);
        }
    }

    /**
     * Draws the poster, without the selection frame, to a bitmap off the main thread and hands
     * it to onPhotoReady.
     */
    public void savePoster() {
        // Not cancellable, so the poster cannot be edited while it is drawn and saved;
        // onPhotoReady dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.plzwait));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Cleared before drawing so the selection frame stays out of the image; the selection is
        // not restored afterwards.
        stickerView.handlingSticker = null;
        new Thread(() -> {
            // ARGB_8888 uses 4 bytes per pixel, about 5.8 MB for 1080 x 1350.
            Bitmap bitmap = Bitmap.createBitmap(stickerView.getWidth(), stickerView.getHeight(), Bitmap.Config.ARGB_8888);
            stickerView.draw(new Canvas(bitmap));
            // Writing the file and starting the next screen happen back on the main thread, so the
            // bitmap is handed over through runOnUiThread.
            runOnUiThread(new TemplateBitmapRunnable(TemplateActivity.this, bitmap, progressDialog));
        }).start();
    }

    /**
     * Writes the poster as a PNG under DCIM/FestivalPost, then opens ShareActivity with its Uri.
     */
    public void onPhotoReady(Bitmap bitmap, ProgressDialog progressDialog) {
        try {
            // The millisecond timestamp gives each save its own name, so earlier posters are not
            // overwritten.
            String fileName = "Photo_" + System.currentTimeMillis() + ".png";
            // From Android 10 the file goes through MediaStore with a relative path; earlier
            // versions write straight into the public DCIM folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/FestivalPost");
                // insert returns the new entry's content Uri, which the output stream is then
                // opened on.
                savedUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                OutputStream stream = getContentResolver().openOutputStream(savedUri);
                // PNG is lossless, so the quality value 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
            } else {
                File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "FestivalPost");
                // The result of mkdirs is not checked; if the folder is still missing,
                // FileOutputStream throws and the catch below handles it.
                dir.mkdirs();
                File file = new File(dir, fileName);
                OutputStream stream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
                savedUri = Uri.fromFile(file);
                // Asks the media scanner to index the new file so it appears in media queries;
                // TemplateScanListener receives the scan result.
                MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, null, TemplateScanListener.INSTANCE);
            }
            Intent intent = new Intent(TemplateActivity.this, ShareActivity.class);
            intent.putExtra("uri", savedUri);
            startActivity(intent);
        } catch (IOException e) {
            // On an IOException the share screen is not opened, but the dialog below is still
            // dismissed.
            e.printStackTrace();
        }
        progressDialog.dismiss();
    }

    public static void onResultUri(String path, Uri uri) {
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; it only shows this confirmation.
        new AlertDialog.Builder(this)
                .setMessage(R.string.leave_editor)
                .setPositiveButton(R.string.yes, new TemplateDialogClickListener(this))
                .setNegativeButton(R.string.no, TemplateStaticDialogClickListener.INSTANCE)
                .show();
    }

    /**
     * Closes the dialog and ends the editor; edits that were not saved are lost.
     */
    public void onLeaveDialogClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    public static void onStaticDialogClick(DialogInterface dialog, int which) {
        // Only closes the dialog, so the editor stays open.
        dialog.dismiss();
    }

    /**
     * What the layers panel changes on the poster.
     */
    public static class Stickers {

        /**
         * Only redraws; the sticker argument is not read, so its visibility must already be
         * changed before this is called.
         */
        public static void setStickerVisibility(Sticker sticker) {
            stickerView.invalidate();
        }

        /**
         * Setting it as the handling sticker draws it as selected; savePoster clears this before
         * drawing.
         */
        public static void selectSticker(Sticker sticker) {
            stickerView.handlingSticker = sticker;
            stickerView.invalidate();
        }

        public static void removeFromPoster(Sticker sticker) {
            // Acts on the static stickerView, so it removes from the poster of the most recently
            // created editor.
            stickerView.remove(sticker);
        }
    }
}
