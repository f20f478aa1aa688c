/*
 * Loads the photo named by the "imageUri" extra, puts a CropingView over it in a container sized
 * to the photo's fitted size, and reacts to two bottom-bar actions. Reset asks the view to restore
 * the image. Cut needs a non-empty selection path, then asks whether to feather the edges. Either
 * answer sets the feather flag and crops. A non-null result opens FramesEditingActivity with the
 * received "postion" and "from" set to "crop", then closes this screen.
 */
package com.solsalin.diwaliphotoframes.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solsalin.diwaliphotoframes.R;
import com.solsalin.diwaliphotoframes.classes.AppUtils;
import com.solsalin.diwaliphotoframes.views.CropingView;

import java.io.IOException;

/**
 * Lets the user mark an area on the chosen image with CropingView and cut it out. The result is
 * then handed to FramesEditingActivity.
 */
public class CustomCropActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {


    /**
     * These three views are filled by ButterKnife.bind in onCreate and are null before it.
     */
    @BindView(R.id.cut_toolbar)
    Toolbar cut_toolbar;

    @BindView(R.id.crop_view_layout)
    RelativeLayout crop_view_layout;

    @BindView(R.id.bottom_navigation)
    BottomNavigationView bottom_navigation;

    /**
     * Static, so it can be reached from any class without a reference to this activity; each
     * onCreate replaces it.
     */
    public static CropingView cropView;

    private Uri imageUri;
    /**
     * croppedBitmap is set only by the dialog buttons; the intent that follows carries just the
     * position and the "crop" tag.
     */
    Bitmap originalBitmap, croppedBitmap;
    /**
     * Read from the "postion" extra, spelled as in the intent, and passed on unchanged.
     */
    private int position;

    /**
     * Filled on the first layout pass of crop_view_layout; zero before it.
     */
    private int layoutHeight;
    private int layoutWidth;
    private int layoutMaxSize;


    /**
     * Unchecks both items, so the selection handler can then check exactly one.
     */
    public void disbleAllOption() {
        bottom_navigation.getMenu().findItem(R.id.action_rest).setChecked(false);
        bottom_navigation.getMenu().findItem(R.id.action_cut).setChecked(false);
    }

    /**
     * The dialog can't be cancelled, so the user must pick a button; the two buttons differ only
     * in the feather flag, and if cropBitmap returns null the dialog closes and the user stays on
     * this screen.
     */
    public void featherDialog() {
        final Dialog dialog = new Dialog(CustomCropActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_title_cut);
        dialog.setCancelable(false);
        TextView txt_title = dialog.findViewById(R.id.txt_title);
        txt_title.setText("Do you want to apply feather effect?");
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel);
        btn_cancel.setText("Cancel");
        Button btn_exit = dialog.findViewById(R.id.btn_exit);
        btn_exit.setText("Ok");
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropView.setFeather(true);
                croppedBitmap = cropView.cropBitmap();
                if (croppedBitmap != null) {

                    Intent result = new Intent(CustomCropActivity.this, FramesEditingActivity.class);
                    result.putExtra("postion", position);
                    result.putExtra("from", "crop");
                    startActivity(result);
                    finish();
                }
                dialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropView.setFeather(false);
                croppedBitmap = cropView.cropBitmap();
                if (croppedBitmap != null) {

                    Intent result = new Intent(CustomCropActivity.this, FramesEditingActivity.class);
                    result.putExtra("postion", position);
                    result.putExtra("from", "crop");
                    startActivity(result);
                    finish();
                }
                dialog.dismiss();
            }
        });
        // A transparent window background leaves only the dialog layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_crop);
        ButterKnife.bind(this);

        setSupportActionBar(cut_toolbar);
        SpannableStringBuilder text = new SpannableStringBuilder(getResources().getString(R.string.cut));
        getSupportActionBar().setTitle(text);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        cut_toolbar.setNavigationOnClickListener(view -> finish());

        // Both reads assume the starting intent carries extras; the position defaults to 0 when
        // "postion" is missing.
        if (getIntent().getExtras().getString("imageUri") != null) {
            imageUri = Uri.parse(getIntent().getExtras().getString("imageUri"));
        }
        position = getIntent().getExtras().getInt("postion");
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        try {
            originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // A photo that can't be read or decoded leaves no bitmap, and the screen closes.
        if (originalBitmap == null) {
            AppUtils.showToastMessage(this, "Could not load the image");
            finish();
            return;
        }

        // The container's size is 0 until it is laid out, so it is read in a layout listener. The
        // listener removes itself first, so the resize below doesn't trigger it again.
        crop_view_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutHeight = crop_view_layout.getHeight();
                layoutWidth = crop_view_layout.getWidth();

                crop_view_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                layoutMaxSize = Math.max(layoutHeight, layoutWidth);

                // Resizes the container to the bitmap's pixel size, shrunk to fit the layout with
                // its aspect kept, centered in its parent.
                float fit = Math.min(1f, Math.min((float) layoutWidth / originalBitmap.getWidth(), (float) layoutHeight / originalBitmap.getHeight()));
                // Example: a 1080 x 1500 container and a 4000 x 3000 photo give fit = min(1, 0.27,
                // 0.5) = 0.27, so the container becomes 1080 x 810; a 500 x 400 photo keeps fit 1
                // and is not enlarged.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (originalBitmap.getWidth() * fit), (int) (originalBitmap.getHeight() * fit));
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                crop_view_layout.setLayoutParams(layoutParams);
                crop_view_layout.invalidate();
            }
        });

        // The view is added at once; its container only gets the fitted size later, in the layout
        // listener.
        cropView = new CropingView(this, originalBitmap);
        crop_view_layout.addView(cropView);
        bottom_navigation.setOnNavigationItemSelectedListener(this);
        // A null tint keeps the icons' own colours instead of the default state tint.
        bottom_navigation.setItemIconTintList(null);
        disbleAllOption();
    }

    /**
     * Always returns true, so the tapped item is shown selected; both items are cleared first and
     * then only the chosen one is checked.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        disbleAllOption();
        switch (item.getItemId()) {
            case R.id.action_rest:
                bottom_navigation.getMenu().findItem(R.id.action_rest).setChecked(true);
                cropView.resetBitmap();
                break;
            case R.id.action_cut:
                bottom_navigation.getMenu().findItem(R.id.action_cut).setChecked(true);
                // With nothing marked, only a toast is shown and the feather dialog is not opened.
                if (cropView.getPath().isEmpty()) {
                    Toast.makeText(getApplicationContext(), "Please select area to crop", Toast.LENGTH_SHORT).show();
                } else {
                    featherDialog();
                }
                break;
        }

        return true;
    }

}
