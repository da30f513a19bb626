/*
 * Shows saved post images in a list, reading content Uris on Android 10 and later and File objects
 * on older versions, so getItemCount and onBindViewHolder must pick the same source. Each row's
 * image and delete button get listener objects built with this adapter and the row position.
 * onImageClick and onDeleteClick forward to a single SaveImagesCallback set through setListener,
 * which tells them apart by the third argument.
 */
package app.festival.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obdanix.bestwishes.festivalpost.R;

import app.festival.post.ui.callback.SaveImagesCallback;

import java.io.File;
import java.util.ArrayList;

public class SavedPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public int imageWidth;
    public File[] files;

    public ArrayList<Uri> uris;
    public androidx.constraintlayout.widget.ConstraintSet selectionState = new androidx.constraintlayout.widget.ConstraintSet();
    /**
     * Receives a null list, the row position, the click marker and the context on every call.
     */
    public SaveImagesCallback<ArrayList<String>, Integer, String, Context> listener;

    public SavedPostAdapter(Context context, File[] files, ArrayList<Uri> uris, int imageWidth){
        this.context = context;
        this.files = files;
        this.imageWidth = imageWidth;
        this.uris = uris;
    }

    /**
     * An image click sends "1" and a delete click sends "" as the third argument, which is how the
     * listener tells them apart. listener must be set first or this throws.
     */
    private void notifyImageClick(int position, View itemView){
        listener.save(null,position, "1", context);
    }

    private void notifyDeleteClick(int position, View itemView) {
        listener.save(null, position,"", context);
    }
    /**
     * Public entry points for the click listener objects; they add nothing to the private methods
     * they call.
     */
    public void onDeleteClick(int position, View itemView){
        notifyDeleteClick(position,itemView);
    }

    public void onImageClick(int position, View itemView){
        notifyImageClick(position,itemView);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_save_post, parent, false);
        return new SavedPostViewHolder(v);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only ever makes SavedPostViewHolder, so this cast holds.
        SavedPostViewHolder savedHolder = (SavedPostViewHolder) holder;

        // Android 10+ lists saved posts as content Uris, older versions as files
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            // Both branches hide the delete button, so its listener set below only fires if the
            // button is shown elsewhere.
            savedHolder.deleteButton.setVisibility(View.GONE);
            // thumbnail(0.1f) shows a tenth-size load first; no_image covers both the wait and a
            // failed load.
            Glide.with(context)
                    .load(uris.get(position))
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.no_image)
                            .error(R.drawable.no_image))
                    .into(savedHolder.itemImage);
        }else{
            savedHolder.deleteButton.setVisibility(View.GONE);

            Glide.with(context)
                    .load(files[position])
                    .thumbnail(0.1f)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.no_image)
                            .error(R.drawable.no_image))
                    .into(savedHolder.itemImage);
        }

        // Listeners keep the position from bind time, so if rows shift without a rebind they
        // report the old position.
        savedHolder.deleteButton.setOnClickListener(new SavedPostDeleteClickListener(this, position));

        savedHolder.itemImage.setOnClickListener(new  SavedPostImageClickListener(this, position));
    }

    @Override
    public int getItemCount() {

        // A null source counts as zero rows; for example, on Android 9 with files null, nothing is
        // bound. On Android 10 and later only uris matters, so files may be null there.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
            return (uris != null ? uris.size():0) ;

        }else{
            return (files != null ? files.length:0) ;

        }
    }
    /**
     * Takes the raw callback type and stores it unchecked into the typed field.
     */
    public void setListener(SaveImagesCallback listener) {
        this.listener = listener;
    }


    public class SavedPostViewHolder extends RecyclerView.ViewHolder {



        public ImageView itemImage;
        public ImageView deleteButton;
        public ConstraintLayout parentLayout;
        public SavedPostViewHolder(View itemView){
            super(itemView);

            parentLayout = itemView.findViewById(R.id.parentContsraint);
            itemImage = itemView.findViewById(R.id.ivItem);
            deleteButton = itemView.findViewById(R.id.imgDeletePoster);
        }
    }


}
