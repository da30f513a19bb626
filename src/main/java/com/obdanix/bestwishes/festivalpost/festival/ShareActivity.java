/*
 * Displays the image whose Uri arrives as the "uri" extra and, on Share, hands that same Uri to
 * other apps through a chooser.
 */
package com.obdanix.bestwishes.festivalpost.festival;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.obdanix.bestwishes.festivalpost.R;

/**
 * Shows the saved image at the "uri" extra; Share hands it to the system chooser.
 */
public class ShareActivity extends AppCompatActivity {

    public Uri uri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Kept in a field because the click listener reads it later; a missing extra leaves it
        // null and the image empty.
        uri = getIntent().getParcelableExtra("uri");
        ((ImageView) findViewById(R.id.img_share)).setImageURI(uri);
        findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/png");
                share.putExtra(Intent.EXTRA_STREAM, uri);
                // Lets the receiving app read a content Uri it holds no permission for; the PNG
                // type matches what the editor writes.
                share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(share, "Share"));
            }
        });
    }
}
