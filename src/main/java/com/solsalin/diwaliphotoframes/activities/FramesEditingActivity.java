/*
 * Lays a chosen decorative frame over a photo from another screen, lets the user move the photo,
 * add stickers and text, apply GPU filters and flip it, then saves the composed layout as a JPEG.
 * onCreate reads the photo into originalBitmap and filteredBitmap, sizes rlphoto to the frame,
 * adds a PhotoView into rlend and wires the picker strips. Filter choices render through the
 * off-screen GPUImage and are pushed into every PhotoView in rlend; a flip replaces both stored
 * bitmaps and the GPUImage input. Frame locks come from shared preferences into
 * AppUtils.frameLocks and are cleared after a rewarded video. Saving writes rlphoto's drawing
 * cache to the app folder, asks the media scanner to index it, and opens CreationShareActivity,
 * sometimes after an interstitial ad.
 */
package com.solsalin.diwaliphotoframes.activities;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.solsalin.diwaliphotoframes.R;
import com.solsalin.diwaliphotoframes.adapters.Sticker_Adapter;
import com.solsalin.diwaliphotoframes.adapters.EffectAdapter;
import com.solsalin.diwaliphotoframes.adapters.FrameAdapter;
import com.solsalin.diwaliphotoframes.classes.AppUtils;
import com.solsalin.diwaliphotoframes.classes.PhotoView;
import com.solsalin.diwaliphotoframes.classes.ScreenUtils;
import com.solsalin.diwaliphotoframes.multitouch.MultiTouchViews;
import com.solsalin.diwaliphotoframes.sticker.DrawableSticker;
import com.solsalin.diwaliphotoframes.sticker.StickerView;

import photo.editor.core.listeners.ItemClickListener;
import photo.editor.core.listeners.RecyclerItemClickListener;
import photo.editor.core.utils.AssetBitmapLoader;
import photo.editor.core.utils.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;

/**
 * Implements View.OnClickListener so onCreate can register this one activity on every toolbar
 * layout and both buttons; onClick then dispatches on the view id.
 */
public class FramesEditingActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * The frame-sized container whose drawing cache becomes the saved image; setupFrame and
     * setFrameImage set its size.
     */
    @BindView(R.id.rlphoto)
    RelativeLayout rlphoto;
    /**
     * Holds the PhotoView children; applyEffects and applyBitmapToPhotoViews walk its children and
     * only touch those that are PhotoView instances.
     */
    @BindView(R.id.rlend)
    RelativeLayout rlend;

    /**
     * Shows the frame bitmap chosen by setupFrame or setFrameImage.
     */
    @BindView(R.id.ivframe)
    ImageView ivframe;
    /**
     * Obtained in onCreate before setupFrameList registers its listener on it, and loaded each
     * time a locked frame is tapped with a network.
     */
    private RewardedVideoAd rewardedVideoAd;
    /**
     * Spinner shown while a rewarded video loads; dismissed when it loads, fails to load, or
     * grants the reward.
     */
    private ProgressDialog progressDialog;
    /**
     * Stays null unless the network was available in onCreate; saveImage checks for null, and
     * onAdClosed replaces it with a freshly loading ad.
     */
    private InterstitialAd interstitialAd;
    @BindView(R.id.sparkle_layout)
    RelativeLayout sparkle_layout;
    @BindView(R.id.sticker_layout)
    RelativeLayout sticker_layout;
    @BindView(R.id.effect_layout)
    RelativeLayout effect_layout;
    @BindView(R.id.frame_layout)
    RelativeLayout frame_layout;
    @BindView(R.id.edit_layout)
    RelativeLayout edit_layout;
    @BindView(R.id.flip_layout)
    RelativeLayout flip_layout;
    @BindView(R.id.alphabet_layout)
    RelativeLayout alphabet_layout;
    @BindView(R.id.sticker_recycler_view)
    RecyclerView sticker_recycler_view;
    @BindView(R.id.frame_recycler_view)
    RecyclerView frame_recycler_view;
    @BindView(R.id.effect_recycler_view)
    RecyclerView effect_recycler_view;
    @BindView(R.id.sparkle_recycler_view)
    RecyclerView sparkle_recycler_view;
    @BindView(R.id.alphabets_recycler_view)
    RecyclerView alphabets_recycler_view;
    @BindView(R.id.option_txt)
    TextView option_txt;
    @BindView(R.id.back_button)
    ImageButton back_button;
    @BindView(R.id.save_button)
    ImageButton save_button;
    /**
     * Created only in loadEffectThumbnails, and only when listing the effects assets succeeds.
     */
    private EffectAdapter effectAdapter;
    private FrameAdapter frameAdapter;
    /**
     * Static so clearStickerSelection() can reach it without an instance. It is only set in
     * onCreate, so clearStickerSelection() must not run before that.
     */
    private static StickerView singleStickerView;
    private String storagePath;
    private File appFolder;
    private File savedImageFile;
    private String imageFileName;
    private Context context;
    private Uri imageUri;
    /**
     * Both are decoded separately from imageUri in onCreate. originalBitmap is the unfiltered
     * photo shown when no filter is active; filteredBitmap holds the last GPU render, or the first
     * decode until a filter is applied.
     */
    private Bitmap originalBitmap, filteredBitmap;
    /**
     * Display width in pixels; the base for the frame container size and the photo's start size
     * and position.
     */
    private int screenWidth;
    /**
     * Used only as a renderer: its image is the photo, and getBitmapWithFilterApplied reads back
     * the filtered result.
     */
    private GPUImage gpuImageView;
    /**
     * After loadEffectThumbnails, holds the "effects/"-prefixed paths of the thumbnail assets, in
     * listing order.
     */
    private String[] effectNames;
    /**
     * Copy of AppUtils.lockableFrames: positions in frameResources that can be locked. Its order
     * must match AppUtils.frameLockKeys, since the nth entry uses the nth key.
     */
    private ArrayList<Integer> lockableFrameIndices;
    /**
     * Neutral values are 6 for gamma and temperature and 0 for the rest; applyEffects adds a
     * filter only for a level that differs from its neutral value.
     */
    private int gammaLevel = 6,shadowsLevel = 0,sharpnessLevel = 0,temperatureLevel = 6,vignetteLevel = 0,highlightsLevel = 0,contrastLevel =0;
    /**
     * The default names the first effect thumbnail, which applyEffects and the flip case treat as
     * no overlay. Later it holds a full asset path such as "effects/thumb_effect_00003.jpg", which
     * the contains checks still match.
     */
    private String currentEffectName = "thumb_effect_00001";
    /**
     * Preferences named after the package, holding the per-frame lock flags; the single editor is
     * reused for every unlock.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Starts as the "postion" extra and then follows the last tapped frame, so onRewarded applies
     * the frame that was tapped before the ad.
     */
    private int framePosition;

    /**
     * Order is the order shown in the frame picker. A picker position indexes this array and
     * AppUtils.frameLocks alike, and the "postion" extra must be a valid index here.
     */
    private int[] frameResources = {R.drawable.frame1, R.drawable.frame2, R.drawable.frame11, R.drawable.frame12, R.drawable.frame3, R.drawable.frame4,
            R.drawable.frame13, R.drawable.frame14, R.drawable.frame5, R.drawable.frame6, R.drawable.frame15, R.drawable.frame16, R.drawable.frame7, R.drawable.frame8,
            R.drawable.frame18, R.drawable.frame9, R.drawable.frame10};

    /**
     * A tap at picker position n in the sticker strip adds sticker n from this array, so order
     * must match the array given to its Sticker_Adapter.
     */
    private int[] stickerResources = {R.drawable.sticker_1, R.drawable.sticker_2, R.drawable.sticker_3,
            R.drawable.sticker_4, R.drawable.sticker_5, R.drawable.sticker_6, R.drawable.sticker_7,
            R.drawable.sticker_8, R.drawable.sticker_9, R.drawable.sticker_10, R.drawable.sticker_11,
            R.drawable.sticker_12, R.drawable.sticker_13, R.drawable.sticker_14, R.drawable.sticker_15};

    /**
     * Same rule as stickerResources, for the sparkle strip.
     */
    private int[] sparkleResources = {R.drawable.sparkle_00001, R.drawable.sparkle_00002, R.drawable.sparkle_00003,
            R.drawable.sparkle_00004, R.drawable.sparkle_00005, R.drawable.sparkle_00006, R.drawable.sparkle_00007,
            R.drawable.sparkle_00008, R.drawable.sparkle_00009, R.drawable.sparkle_00010, R.drawable.sparkle_00011,
            R.drawable.sparkle_00012, R.drawable.sparkle_00013, R.drawable.sparkle_00014, R.drawable.sparkle_00015,
            R.drawable.sparkle_00016, R.drawable.sparkle_00017, R.drawable.sparkle_00018, R.drawable.sparkle_00019,
            R.drawable.sparkle_00020};

    /**
     * Same rule as stickerResources, for the alphabets strip.
     */
    private int[] alphabetResources = {R.drawable.cracker1, R.drawable.cracker2, R.drawable.cracker3,
            R.drawable.cracker4, R.drawable.cracker5, R.drawable.cracker6, R.drawable.cracker7,
            R.drawable.cracker8, R.drawable.cracker9, R.drawable.cracker10, R.drawable.cracker11,
            R.drawable.cracker12, R.drawable.cracker13, R.drawable.cracker14, R.drawable.cracker15};

    private void loadEffectThumbnails() {
        AssetManager assetManager = getAssets();
        try {
            // list returns bare names inside "effects", so the folder prefix is added back below.
            effectNames = assetManager.list("effects");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If listing fails effectNames stays null, and the effect strip gets no adapter and no
        // click listener.
        if (effectNames != null) {
            ArrayList<String> list = new ArrayList<String>();
            for (String name : effectNames) {
                // Only thumbnails are listed; applyEffects derives the full overlay by dropping
                // "thumb_", e.g. "effects/thumb_effect_00003.jpg" becomes
                // "effects/effect_00003.png".
                if (name.contains("thumb_")) {
                    list.add("effects/" + name);
                }
            }
            effectNames = list.toArray(new String[list.size()]);

            effectAdapter = new EffectAdapter(effectNames, this, this.effect_recycler_view.getHeight());
            effect_recycler_view.setAdapter(effectAdapter);
            // Must come after effectAdapter is assigned, since the listener is set on it.
            setEffectClickListener();
        }
    }
    /**
     * Replaces interstitialAd with a new one and starts loading; saveImage only shows it once
     * isLoaded reports true.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_Ad_id_save));
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Shown when the storage request is denied. It can't be cancelled, so the user must choose: Ok
     * opens this app's system settings page where permissions can be granted, Exit only closes the
     * dialog and nothing is saved.
     */
    private void showStoragePermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle("App requires Storage permissions to work perfectly..!");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", FramesEditingActivity.this.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

            }
        });
        builder.setNegativeButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    private void saveImage() {
        // The cache is a bitmap of everything drawn inside rlphoto, so the saved image has the
        // on-screen size of the container, not the photo's own resolution.
        rlphoto.setDrawingCacheEnabled(true);
        rlphoto.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        Bitmap bitmap = rlphoto.getDrawingCache();
        // The name holds day, month, two-digit year, then hours, minutes and seconds, so two saves
        // in one second share a name.
        imageFileName = "Image-" + new SimpleDateFormat("ddMMyy_HHmmss").format(Calendar.getInstance().getTime()) + ".jpg";
        savedImageFile = new File(appFolder, imageFileName);
        // A file of the same name, from a save within the same second, is replaced.
        if (savedImageFile.exists() && !savedImageFile.delete()) {
            // When the old file can't be deleted nothing is written, and only a log line marks it;
            // the user sees no toast.
            Log.e("msg", "if statement");
        } else {
            Log.e("msg", "else statement");
            // try-with-resources closes the stream after the write, on success and on failure.
            try (FileOutputStream fos = new FileOutputStream(savedImageFile)) {
                Log.e("msg", "try statement");
                // Quality 100 is the highest JPEG setting; JPEG keeps no alpha, so see-through
                // pixels are flattened.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                Toast.makeText(this, "Image saved successfully", Toast.LENGTH_SHORT).show();
                fos.flush();
                rlphoto.setDrawingCacheEnabled(false);
                insertImageToMediaStore(savedImageFile.getAbsolutePath(), context);

                try {
                    // The interstitial only exists if the network was available at creation.
                    if (AppUtils.isNetworkAvailable(FramesEditingActivity.this) && interstitialAd != null) {
                        // When the ad is ready, the share screen opens from onAdClosed instead of
                        // here; otherwise it opens at once.
                        if (interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            Log.d("TAG", "The interstitial wasn't loaded yet.");
                            Intent i = new Intent(context, CreationShareActivity.class);
                            i.putExtra("final_image_path", savedImageFile.getAbsolutePath());
                            startActivity(i);
                        }
                        // onAdClosed loads a new interstitial for the next save, then opens the
                        // share screen with the saved file's absolute path.
                        interstitialAd.setAdListener(new AdListener() {
                            @Override
                            public void onAdClosed() {
                                loadInterstitialAd();
                                Intent i = new Intent(context, CreationShareActivity.class);
                                i.putExtra("final_image_path", savedImageFile.getAbsolutePath());
                                startActivity(i);
                            }
                        });
                    } else {
                        // No network or no ad object: go straight to CreationShareActivity with
                        // the path under "final_image_path".
                        Intent i = new Intent(context, CreationShareActivity.class);
                        i.putExtra("final_image_path", savedImageFile.getAbsolutePath());
                        startActivity(i);
                    }
                } catch (Exception ev) {
                    // errors while showing the ad or opening the share screen are ignored
                }
                Log.e("msg", "try intent statement");
            } catch (Exception e11) {
                e11.printStackTrace();
                Toast.makeText(this, "Image not saved", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Clears selectedSticker on the shared StickerView and redraws it; onClick calls it first for
     * every toolbar tap, and a tap on rlend calls it too.
     */
    public static void clearStickerSelection() {
        singleStickerView.selectedSticker = null;
        singleStickerView.invalidate();
    }
    private void applyBitmapToPhotoViews(Bitmap bitmap) {
        // Sets the same bitmap in every PhotoView child of rlend, with no resizing, unlike
        // addPhotoView. A failure on one child is logged and the loop goes on; the flip case is
        // its caller.
        for (int i = 0; i < rlend.getChildCount(); i++) {
            try {
                if (rlend.getChildAt(i) instanceof PhotoView) {
                    PhotoView v = (PhotoView) rlend.getChildAt(i);
                    v.setImage(bitmap);
                }
            } catch (Exception e) {
                Log.i("Photos to Collage", e.getMessage());
            }
        }
    }
    /**
     * Sizes rlphoto to the screen width with the frame's aspect ratio, vertically centred,
     * then adds the photo. E.g. a 1080x1350 frame on a 720 px screen gives
     * 720x900. Multiplying before dividing keeps integer precision.
     */
    private void setupFrame(Bitmap bp) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.screenWidth, bp.getHeight() * this.screenWidth / bp.getWidth());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        rlphoto.setLayoutParams(params);
        ivframe.setImageBitmap(bp);
        // filteredBitmap here is still the first, unfiltered decode, since no filter has run yet.
        addPhotoView(filteredBitmap);
    }

    /**
     * Same sizing as setupFrame but keeps the existing photo views; used when the frame is
     * switched from the picker. E.g. a 1080x1080 frame on a 720 px screen gives 720x720.
     */
    private void setFrameImage(Bitmap bp){
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(this.screenWidth, bp.getHeight() * this.screenWidth / bp.getWidth());
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        rlphoto.setLayoutParams(params);
        ivframe.setImageBitmap(bp);
    }
    private void addPhotoView(Bitmap bitmap) {
        Bitmap bitmap2;
        // Scales the photo so its longer side is three fifths of the screen width, keeping the
        // aspect ratio; a square photo takes this branch. On a 1080 px screen the long side is
        // 648, so 4000x3000 becomes 648x486 (648*3000/4000) and 3000x4000 becomes 486x648.
        if (bitmap.getWidth() >= bitmap.getHeight()) {
            bitmap2 = BitmapUtils.resizeBitmap(bitmap, (3 * screenWidth) / 5, ((3 * screenWidth) / 5) * bitmap.getHeight() / bitmap.getWidth());
        } else {
            bitmap2 = BitmapUtils.resizeBitmap(bitmap, ((3 * screenWidth) / 5) * bitmap.getWidth() / bitmap.getHeight(), (3 * screenWidth) / 5);
        }
        // The result of create(0, ...) is cast to PhotoView, so create must return a PhotoView for
        // that argument.
        PhotoView iv = (PhotoView) MultiTouchViews.create(0, this);
        iv.setImage(bitmap2);
        // The view's size matches the scaled bitmap exactly.
        iv.setLayoutParams(new RelativeLayout.LayoutParams(bitmap2.getWidth(), bitmap2.getHeight()));
        // Start position from the screen width: on a 1080 px screen, 540 and 180.
        iv.setXY(this.screenWidth / 2, this.screenWidth / 6);
        rlend.addView(iv);
    }
    private void insertImageToMediaStore(String path, Context context) {
        // Asks the media scanner to index the file as image/jpeg so it shows in galleries; with a
        // null callback nothing waits for it to finish.
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"image/jpeg"}, null);
    }
    private void setEffectClickListener() {
        // Only paths containing "thumb_effect_" change the effect; taps on other thumbnails are
        // ignored. The path is stored before applyEffects reads it.
        effectAdapter.setOnItemClickListener((view, path) -> {
            if (path.contains("thumb_effect_")) {
             currentEffectName = path;
                applyEffects();
            }
        });
    }
    private void applyEffects() {
        // Applies all the used filters together (gamma, contrast, sharpness, etc.)
        try {
            // Tracks whether any filter went into the group; when none did, the views get
            // originalBitmap and no render happens.
            boolean effectExists = false;
            GPUImageFilterGroup multipleEffects = new GPUImageFilterGroup();
            if (gammaLevel != 6) {
                effectExists = true;
                // Reduces to 1 - 0.1*(level - 6): level 8 gives 0.8, level 4 gives 1.2, and level
                // 6 would give 1.0, which is why it is skipped.
                float gammaStrength = 2f - (1f + 0.1f * (gammaLevel - 6));
                GPUImageGammaFilter effect = new GPUImageGammaFilter();
                effect.setGamma(gammaStrength);
                multipleEffects.addFilter(effect);
            }
            if (contrastLevel != 0) {
                effectExists = true;
                // Level 3 gives 1.3 and level -2 gives 0.8; level 0 would give 1.0, the unchanged
                // value.
                float contast = 1 + 0.1f * contrastLevel;
                GPUImageContrastFilter effect = new GPUImageContrastFilter();
                effect.setContrast(contast);
                multipleEffects.addFilter(effect);
            }
            if (sharpnessLevel != 0) {
                effectExists = true;
                // Level 5 gives 0.5; level 0 would give 0, no sharpening.
                float sharp = 0.1f * sharpnessLevel;
                GPUImageSharpenFilter effect = new GPUImageSharpenFilter();
                effect.setSharpness(sharp);
                multipleEffects.addFilter(effect);
            }
            // One filter serves both levels. Highlights 5 gives 1 - 0.4 = 0.6 and shadows 5 gives
            // 0.4; both at 0 would give 1 and 0, the unchanged values.
            if (highlightsLevel != 0 || shadowsLevel != 0) {
                effectExists = true;
                float highlightsValue = 1 - 0.08f * highlightsLevel;
                float shadowsValue = 0.08f * shadowsLevel;
                GPUImageHighlightShadowFilter effect = new GPUImageHighlightShadowFilter();
                effect.setHighlights(highlightsValue);
                effect.setShadows(shadowsValue);
                multipleEffects.addFilter(effect);
            }
            if (temperatureLevel != 6) {
                effectExists = true;
                // Temperature moves from 5000 in steps of 200 below level 6 and 400 above: level 4
                // gives 4600, level 8 gives 5800.
                int delta = temperatureLevel < 6 ? 200 : 400;
                float temperatureValue = 5000.0f + (temperatureLevel - 6) * delta;
                GPUImageWhiteBalanceFilter effect = new GPUImageWhiteBalanceFilter();
                effect.setTemperature(temperatureValue);
                multipleEffects.addFilter(effect);
            }
            if (vignetteLevel != 0) {
                effectExists = true;
                PointF centerPoint = new PointF();
                centerPoint.x = 0.5f;
                centerPoint.y = 0.5f;
                float[] vignetteColor = new float[]{0.0f, 0.0f, 0.0f};
                // Black vignette centred on the image, starting at 0.3 and ending at 1 -
                // 0.01*level; level 20 ends at 0.8.
                GPUImageVignetteFilter effect = new GPUImageVignetteFilter(centerPoint, vignetteColor, 0.3f, 1.0f - 0.01f * vignetteLevel);
                multipleEffects.addFilter(effect);
            }

            // Any effect other than the first is a screen blend of the photo with a matching
            // overlay asset.
            if (!currentEffectName.contains("thumb_effect_00001")) {
                effectExists = true;
                GPUImageTwoInputFilter effect = new GPUImageScreenBlendFilter();
                // "effects/thumb_effect_00003.jpg" becomes "effects/effect_00003.png"; every "jpg"
                // in the path is replaced, not only the extension.
                String assetName = currentEffectName.replace("thumb_", "").replace("jpg", "png");
                Bitmap bitmap = AssetBitmapLoader.loadFromAsset(this, new int[]{512, 512}, assetName);
                effect.setBitmap(bitmap);
                multipleEffects.addFilter(effect);
            }

            // The filtered result is always computed from the bitmap given to gpuImageView in
            // onCreate or by the last flip, so repeated choices do not stack. With no filter
            // active, originalBitmap is put back. An error on one view is logged and the loop
            // moves on; any other error leaves the views as they were.
            for (int i = 0; i < rlend.getChildCount(); i++) {
                try {
                    if (rlend.getChildAt(i) instanceof PhotoView) {
                        PhotoView v = null;
                        Bitmap bImage = null;
                        if (effectExists) {
                            // The filter is set and rendered again for each PhotoView; since the
                            // GPUImage holds one image, every view gets the same result.
                            gpuImageView.setFilter(multipleEffects);
                            gpuImageView.requestRender();
                            // Overwrites filteredBitmap, which the flip case mirrors next time it
                            // runs.
                            filteredBitmap = gpuImageView.getBitmapWithFilterApplied();
                            v = (PhotoView) rlend.getChildAt(i);
                            bImage = filteredBitmap;
                        } else {
                            v = (PhotoView) rlend.getChildAt(i);
                            bImage = originalBitmap;
                        }
                        v.setImage(bImage);
                    }
                } catch (Exception e) {
                    Log.i("Photos to Collage", e.getMessage());
                }

            }
        } catch (Exception e) {
        }
    }
    /**
     * Frame picker. A frame whose AppUtils.frameLocks entry is true is locked: tapping it with a
     * network loads a rewarded video, and the frame is only applied in onRewarded. Without a
     * network only a toast is shown. An unlocked frame is applied at once and the strip is hidden.
     */
    private void setupFrameList() {
        frame_recycler_view = findViewById(R.id.frame_recycler_view);
        // 180 of 255 leaves the strip background about 71% opaque; the other strips use the same
        // value in onCreate.
        frame_recycler_view.getBackground().setAlpha(180);
        frame_recycler_view.setHasFixedSize(true);
        // One row that scrolls horizontally.
        frame_recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        frameAdapter = new FrameAdapter(this, frameResources);
        frame_recycler_view.setAdapter(frameAdapter);

        frame_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(this, frame_recycler_view, new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Stored before the lock check so onRewarded can apply this frame after the ad.
                framePosition = position;
                // Indexed by picker position; loadLockFlags fills the list in onCreate before this
                // listener is set.
                if (AppUtils.frameLocks.get(position)) {
                    if (AppUtils.isNetworkAvailable(FramesEditingActivity.this)) {
                        // Kept in AppUtils so onRewarded knows which frame's lock to clear.
                        AppUtils.frameToUnlock = position;
                        progressDialog.show();
                        // The listener below shows the video as soon as it has loaded.
                        rewardedVideoAd.loadAd(getString(R.string.rewarded_id), new AdRequest.Builder().build());
                        if (frameAdapter != null) {
                            frameAdapter.notifyDataSetChanged();
                        }
                    } else
                        Toast.makeText(FramesEditingActivity.this, "No internet connection....", Toast.LENGTH_LONG).show();


                } else {
                    // Decoded afresh on each tap; the frame strip closes once a frame is applied.
                    setFrameImage(BitmapFactory.decodeResource(getResources(), frameResources[framePosition]));
                    frame_recycler_view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Shows the video at once and hides the loading spinner.
                rewardedVideoAd.show();
                progressDialog.dismiss();
            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                progressDialog.dismiss();
                // j is the frame's index within lockableFrameIndices, which is also the index of
                // its preference key in AppUtils.frameLockKeys. This walk must stay the same as in
                // loadLockFlags.
                int j = 0;

                // E.g. with lockable frames {3, 5, 9} and frameToUnlock 5: at i=3 no match and j
                // becomes 1, at i=5 the match clears frameLockKeys[1].
                for (int i = 0; i < frameResources.length; i++) {
                    if (lockableFrameIndices.contains(i)) {
                        if (lockableFrameIndices.get(j) == AppUtils.frameToUnlock) {
                            prefsEditor.putBoolean(AppUtils.frameLockKeys[j], false);

                        }
                        j++;
                    }
                }
                // Written to storage before the in-memory list changes, so the unlock persists for
                // later launches.
                prefsEditor.commit();
                // Later taps on this frame in this session skip the ad, since the click listener
                // reads this list.
                AppUtils.frameLocks.set(AppUtils.frameToUnlock, false);


                if (frameAdapter != null) {
                    frameAdapter.notifyDataSetChanged();
                }
                setFrameImage(BitmapFactory.decodeResource(getResources(), frameResources[framePosition]));
                frame_recycler_view.setVisibility(View.GONE);
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
                // A failed load only hides the spinner; the frame stays locked and the user sees
                // no message.
                progressDialog.dismiss();
            }

            @Override
            public void onRewardedVideoCompleted() {

            }
        });
    }
    public Bitmap flip(Bitmap d) {
        // preScale(-1, 1) negates x, so createBitmap returns a horizontally mirrored copy of the
        // same size, with filtering on.
        Matrix m = new Matrix();
        m.preScale(-1, 1);
        return Bitmap.createBitmap(d, 0, 0, d.getWidth(), d.getHeight(), m, true);
    }
    /**
     * Builds AppUtils.frameLocks with one entry per frame. Frames listed in lockableFrameIndices
     * read their stored flag, which is true (locked) when nothing is stored. All other frames get
     * false and are always free.
     */
    public void loadLockFlags() {
        // AppUtils.frameLocks must be empty before this runs, since add appends; only then does
        // entry i belong to frame i. E.g. with 17 frames and lockable {3, 5, 9}, frame 3 reads
        // frameLockKeys[0] and frame 9 reads frameLockKeys[2].
        int j = 0;
        for (int i = 0; i < frameResources.length; i++) {
            if (lockableFrameIndices.contains(i)) {

                AppUtils.frameLocks.add(prefs.getBoolean(AppUtils.frameLockKeys[j], true));
                j++;

            } else AppUtils.frameLocks.add(false);
        }
    }
    /**
     * Request code 100 is the text editor opened from edit_layout. The returned text becomes a
     * sticker drawn with AppUtils.textColor and AppUtils.typeface.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 comes from the edit_layout case in onClick.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String mEditText = data.getStringExtra("editTextString");

            // textAsBitmap gives a bitmap just large enough for the text, which becomes a movable
            // sticker.
            BitmapDrawable drawable = new BitmapDrawable(getResources(), textAsBitmap(mEditText, AppUtils.textColor, AppUtils.typeface));
            singleStickerView.addSticker(new DrawableSticker(drawable));
        }

    }
    @RequiresApi(api = Build.VERSION_CODES.Q)
    @Override
    public void onClick(View v) {
        // Every tap first drops the sticker selection, whatever the button.
        clearStickerSelection();
        switch (v.getId()) {
            // Each picker button toggles its strip: when hidden, the other four are hidden and it
            // is shown; when shown, it is hidden.
            case R.id.sticker_layout:
                if (sticker_recycler_view.getVisibility() == View.GONE) {
                    sparkle_recycler_view.setVisibility(View.GONE);
                    effect_recycler_view.setVisibility(View.GONE);

                    frame_recycler_view.setVisibility(View.GONE);
                    alphabets_recycler_view.setVisibility(View.GONE);
                    sticker_recycler_view.setVisibility(View.VISIBLE);
                } else sticker_recycler_view.setVisibility(View.GONE);
                break;

            case R.id.sparkle_layout:
                if (sparkle_recycler_view.getVisibility() == View.GONE) {
                    sticker_recycler_view.setVisibility(View.GONE);
                    effect_recycler_view.setVisibility(View.GONE);

                    alphabets_recycler_view.setVisibility(View.GONE);
                    frame_recycler_view.setVisibility(View.GONE);
                    sparkle_recycler_view.setVisibility(View.VISIBLE);
                } else sparkle_recycler_view.setVisibility(View.GONE);
                break;

            case R.id.alphabet_layout:
                if (alphabets_recycler_view.getVisibility() == View.GONE) {
                    sparkle_recycler_view.setVisibility(View.GONE);
                    sticker_recycler_view.setVisibility(View.GONE);
                    effect_recycler_view.setVisibility(View.GONE);
                    frame_recycler_view.setVisibility(View.GONE);
                    alphabets_recycler_view.setVisibility(View.VISIBLE);
                } else alphabets_recycler_view.setVisibility(View.GONE);
                break;
            case R.id.effect_layout:
                if (effect_recycler_view.getVisibility() == View.GONE) {
                    sparkle_recycler_view.setVisibility(View.GONE);
                    sticker_recycler_view.setVisibility(View.GONE);
                    alphabets_recycler_view.setVisibility(View.GONE);
                    frame_recycler_view.setVisibility(View.GONE);
                    effect_recycler_view.setVisibility(View.VISIBLE);
                } else effect_recycler_view.setVisibility(View.GONE);
                break;
            case R.id.frame_layout:
                if (frame_recycler_view.getVisibility() == View.GONE) {
                    sparkle_recycler_view.setVisibility(View.GONE);
                    sticker_recycler_view.setVisibility(View.GONE);
                    alphabets_recycler_view.setVisibility(View.GONE);
                    effect_recycler_view.setVisibility(View.GONE);
                    frame_recycler_view.setVisibility(View.VISIBLE);
                } else frame_recycler_view.setVisibility(View.GONE);
                break;
            // Flip hides every strip and doesn't toggle anything.
            case R.id.flip_layout:
                sparkle_recycler_view.setVisibility(View.GONE);
                frame_recycler_view.setVisibility(View.GONE);
                effect_recycler_view.setVisibility(View.GONE);

                sticker_recycler_view.setVisibility(View.GONE);
                alphabets_recycler_view.setVisibility(View.GONE);
                Bitmap f;
                // Flips the bitmap currently shown: originalBitmap while the first effect is
                // selected, filteredBitmap otherwise, and originalBitmap with it. The flipped copy
                // replaces the stored one, so a second flip turns it back.
                if (currentEffectName.contains("thumb_effect_00001")) {
                    f = flip(originalBitmap);
                    originalBitmap = f;
                } else {
                    f = flip(filteredBitmap);
                    filteredBitmap = f;
                    originalBitmap = flip(originalBitmap);
                }
                // Effects render from the GPU image, so it gets the flipped photo as well.
                gpuImageView.setImage(originalBitmap);
                applyBitmapToPhotoViews(f);
                break;

            case R.id.edit_layout:
                sparkle_recycler_view.setVisibility(View.GONE);
                effect_recycler_view.setVisibility(View.GONE);

                sticker_recycler_view.setVisibility(View.GONE);
                frame_recycler_view.setVisibility(View.GONE);
                alphabets_recycler_view.setVisibility(View.GONE);
                Intent intent = new Intent(this, AddTextActivity.class);
                // Request code 100 ties the result to onActivityResult, which turns the text into
                // a sticker.
                startActivityForResult(intent, 100);

                break;
            case R.id.back_button:
                sparkle_recycler_view.setVisibility(View.GONE);
                effect_recycler_view.setVisibility(View.GONE);
                sticker_recycler_view.setVisibility(View.GONE);
                alphabets_recycler_view.setVisibility(View.GONE);
                frame_recycler_view.setVisibility(View.GONE);
                // Closes the editor without saving.
                this.finish();
                break;


            case R.id.save_button:
                sparkle_recycler_view.setVisibility(View.GONE);
                effect_recycler_view.setVisibility(View.GONE);
                sticker_recycler_view.setVisibility(View.GONE);
                alphabets_recycler_view.setVisibility(View.GONE);
                frame_recycler_view.setVisibility(View.GONE);
                // Both read and write must be granted before saving; otherwise they are requested.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    saveImage();

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);

                    // Request code 102 is handled in onRequestPermissionsResult, which saves when
                    // both are granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 102);

                }

                break;

        }
    }


    /**
     * Order matters: setupFrame needs the photo and screenWidth. prefs and rewardedVideoAd must
     * exist before loadLockFlags and setupFrameList, which read and use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames_editing);
        ButterKnife.bind(this);
        context = this;

        // The app folder is a directory named after the app at the external storage root; a failed
        // mkdirs shows up later as the failure toast in saveImage.
        storagePath = Environment.getExternalStorageDirectory().toString();
        storagePath = storagePath + File.separator + getString(R.string.app_name);
        appFolder = new File(this.storagePath);
        if (!appFolder.isDirectory()) {
            appFolder.mkdirs();
        }

        // The photo: shapes sends its saved file in "final", cut leaves its file at
        // CustomCropActivity.cropView.getUrl(), and the start sends the picked "imageUri".
        if ("shape".equals(getIntent().getExtras().getString("from"))) {
            imageUri = Uri.fromFile(new File(getIntent().getExtras().getString("final")));
        } else if ("crop".equals(getIntent().getExtras().getString("from"))) {
            imageUri = Uri.fromFile(new File(CustomCropActivity.cropView.getUrl()));
        } else if (getIntent().getExtras().getString("imageUri") != null) {
            imageUri = Uri.parse(getIntent().getExtras().getString("imageUri"));
        }
        // The key is spelled "postion"; Bundle.getInt returns 0 when it is missing, which selects
        // the first frame.
        framePosition = getIntent().getExtras().getInt("postion");

        try {
            // Two separate decodes give two distinct bitmap objects, so either field can later be
            // replaced without touching the other.
            filteredBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
            originalBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A photo that can't be read or decoded leaves no bitmap, and the screen closes.
        if (originalBitmap == null) {
            AppUtils.showToastMessage(this, "Could not load the image");
            finish();
            return;
        }
        Log.e("msg", framePosition + "  " + imageUri);

        // Needed before setupFrame and addPhotoView, which size everything from it.
        screenWidth = ScreenUtils.getDisplayWidthPixels(this);
        gpuImageView = new GPUImage(this);
        // Every filter render starts from this unfiltered photo, until a flip replaces it.
        gpuImageView.setImage(filteredBitmap);

        setupFrame(BitmapFactory.decodeResource(getResources(), frameResources[framePosition]));

        // Assigned before the click listeners below are registered, since onClick calls
        // clearStickerSelection first.
        singleStickerView = findViewById(R.id.single_image_sticker_view);
        sparkle_layout.setOnClickListener(this);
        sticker_layout.setOnClickListener(this);
        effect_layout.setOnClickListener(this);
        frame_layout.setOnClickListener(this);
        edit_layout.setOnClickListener(this);
        flip_layout.setOnClickListener(this);
        alphabet_layout.setOnClickListener(this);
        back_button.setOnClickListener(this);
        save_button.setOnClickListener(this);
        // The interstitial only exists if the network is up at start; saveImage checks for null.
        if (AppUtils.isNetworkAvailable(this)) {
            loadInterstitialAd();
        }

        effect_recycler_view.getBackground().setAlpha(180);
        effect_recycler_view.setHasFixedSize(true);
        effect_recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        loadEffectThumbnails();

        sticker_recycler_view.getBackground().setAlpha(180);
        sticker_recycler_view.setHasFixedSize(true);
        sticker_recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        Sticker_Adapter sticker_adapter = new Sticker_Adapter(this, stickerResources);
        sticker_recycler_view.setAdapter(sticker_adapter);

        sticker_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(this, sticker_recycler_view, new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Each tap adds a new sticker, so tapping twice adds two copies.
                Drawable drawable1 = ContextCompat.getDrawable(getApplicationContext(), stickerResources[position]);
                singleStickerView.addSticker(new DrawableSticker(drawable1));

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        sparkle_recycler_view.getBackground().setAlpha(180);
        sparkle_recycler_view.setHasFixedSize(true);
        sparkle_recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        Sticker_Adapter sparkle_adapter = new Sticker_Adapter(this, sparkleResources);
        sparkle_recycler_view.setAdapter(sparkle_adapter);

        sparkle_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(this, sparkle_recycler_view, new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Drawable drawable1 = ContextCompat.getDrawable(getApplicationContext(), sparkleResources[position]);
                singleStickerView.addSticker(new DrawableSticker(drawable1));

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        alphabets_recycler_view.getBackground().setAlpha(180);
        alphabets_recycler_view.setHasFixedSize(true);
        alphabets_recycler_view.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
        Sticker_Adapter alphabet_adapter = new Sticker_Adapter(this, alphabetResources);
        alphabets_recycler_view.setAdapter(alphabet_adapter);

        alphabets_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(this, alphabets_recycler_view, new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                Drawable drawable1 = ContextCompat.getDrawable(getApplicationContext(), alphabetResources[position]);
                singleStickerView.addSticker(new DrawableSticker(drawable1));

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(getApplicationContext());
        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        prefsEditor = prefs.edit();
        // Copied into an ArrayList for contains and get; loadLockFlags and onRewarded both walk
        // it.
        lockableFrameIndices = new ArrayList<>(Arrays.asList(AppUtils.lockableFrames));

        loadLockFlags();

        // Built before setupFrameList, whose click and ad listeners show and dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        setupFrameList();


        // A tap on rlend itself clears the sticker selection.
        rlend.setOnClickListener(v -> clearStickerSelection());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 102:
                // Results come in the order requested, read then write; both must be granted to
                // save, otherwise the settings dialog appears.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
                        grantResults[1] == PackageManager.PERMISSION_GRANTED) {

                    saveImage();

                } else
                    showStoragePermissionDialog();

                break;
            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }


    }

    public Bitmap textAsBitmap(String text, int textColor, Typeface typeface) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size is 150 pixels, so the sticker starts large and is scaled by the sticker
        // view.
        paint.setTextSize(150);
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        paint.setTextAlign(Paint.Align.LEFT);
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        // E.g. with ascent -139 and descent 37 the baseline is 139 and the height rounds to 176.
        int height = (int) (baseline + paint.descent() + 0.5f);
        // Empty text measures 0 wide, and Bitmap.createBitmap rejects a zero width with an
        // exception.
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        // Drawn at x 0 and y baseline, so the top of the tallest glyph lands on the first row of
        // the bitmap.
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }
}
