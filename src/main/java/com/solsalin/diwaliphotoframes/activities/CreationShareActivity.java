package com.solsalin.diwaliphotoframes.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.solsalin.diwaliphotoframes.R;

import java.io.File;

/**
 * Shows the saved image at extra "final_image_path" and shares it through a FileProvider Uri.
 */
public class CreationShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_share);

        File file = new File(getIntent().getStringExtra("final_image_path"));
        // Decoded at a quarter of each side so a full-size photo fits in memory.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        ((ImageView) findViewById(R.id.share_image)).setImageBitmap(BitmapFactory.decodeFile(file.getPath(), options));

        findViewById(R.id.share_button).setOnClickListener(v -> {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/jpeg");
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "com.solsalin.diwaliphotoframes.fileprovider", file));
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(share, "Share image"));
        });
    }
}
