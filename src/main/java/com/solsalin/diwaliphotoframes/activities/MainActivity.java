package com.solsalin.diwaliphotoframes.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.solsalin.diwaliphotoframes.R;

/**
 * The start: asks for storage access, opens a picked photo in the frame, shape or cut screen, and
 * opens the creations and wishes lists.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * A picker's request code is the index of the screen that gets its photo.
     */
    private final Class<?>[] photoScreens = {FramesEditingActivity.class, ShapesActivity.class, CustomCropActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Cut and save write to external storage, and the editor makes its folder at once.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
        }

        findViewById(R.id.frames_button).setOnClickListener(v -> pickPhoto(0));
        findViewById(R.id.shapes_button).setOnClickListener(v -> pickPhoto(1));
        findViewById(R.id.cut_button).setOnClickListener(v -> pickPhoto(2));
        findViewById(R.id.creations_button).setOnClickListener(v -> startActivity(new Intent(this, CreationsActivity.class)));
        findViewById(R.id.wishes_button).setOnClickListener(v -> startActivity(new Intent(this, WishesActivity.class)));
    }

    /**
     * Opens the system picker for images; requestCode indexes photoScreens.
     */
    private void pickPhoto(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, requestCode);
    }

    /**
     * Starts the chosen screen on the picked photo with the first frame ("postion" as spelled).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(this, photoScreens[requestCode]);
            intent.putExtra("imageUri", data.getData().toString());
            intent.putExtra("postion", 0);
            startActivity(intent);
        }
    }
}
