/*
 * Decodes the photo named by the launching intent, shows it in a zoomable view, and lays a white
 * mask over it with the chosen shape cut out, so only the shape area of the photo shows. The mask
 * side is fixed once, after the first layout, as the smaller side of the container. A thumbnail
 * tap either rebuilds the mask or, for a locked entry, offers a rewarded video whose reward clears
 * the lock in preferences and in the shared AppUtils.shapeLocks list. The done action composites
 * the photo at the view's current matrix with the mask into a cached PNG and hands its path to
 * FramesEditingActivity.
 */
package com.solsalin.diwaliphotoframes.activities;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.solsalin.diwaliphotoframes.R;
import com.solsalin.diwaliphotoframes.adapters.FrameAdapter;
import com.solsalin.diwaliphotoframes.classes.AppUtils;
import com.solsalin.diwaliphotoframes.views.CanvasBitmapZoom;

import photo.editor.core.listeners.ItemClickListener;
import photo.editor.core.listeners.RecyclerItemClickListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lets the user place a photo under a shape mask and move it, then saves the masked square to the
 * cache and opens FramesEditingActivity. Some shapes stay locked until a rewarded video is watched.
 */
public class ShapesActivity extends AppCompatActivity  {

    /**
     * thumbIds and shapeIds are parallel arrays of 26 entries: index n is both the thumbnail shown
     * and the mask drawn, and the same index selects the lock flag in AppUtils.shapeLocks.
     */
    private int[] thumbIds;
    private int[] shapeIds;
    /**
     * Index into shapeIds of the current mask; starting at 0 means the first layout pass draws
     * shape_1.
     */
    private int selectedFrame;

    @BindView(R.id.image_view2)
    ImageView image_view2;
    @BindView(R.id.shape_image)
    ImageView shape_image;
    @BindView(R.id.frame_recycler_view)
    RecyclerView frame_recycler_view;
    private Intent editIntent;

    @BindView(R.id.my_view_relative_layout)
    RelativeLayout my_view_relative_layout;

    /**
     * A viewSize square, white with the shape punched out; it is built by retrive_mask_bitmap, and
     * saveAndOpenEditor takes the output size from it.
     */
    private Bitmap maskBitmap;
    private Bitmap sourceBitmap;
    private Uri imageUri;
    @BindView(R.id.my_view)
    CanvasBitmapZoom my_view;

    private int layoutHeight;
    private int layoutWidth;

    /**
     * Smaller of layoutHeight and layoutWidth, measured once in the layout listener; every mask
     * uses this side.
     */
    private int viewSize;
    private File resultFile;
    /**
     * Int extra read under the key "postion" and passed on unchanged, under the same key, to the
     * editor.
     */
    private int position;


    /**
     * Thumbnail positions that can be locked. Their order matters, because the n-th entry uses the
     * preference key AppUtils.shapeLockKeys[n].
     */
    private ArrayList<Integer> lockableShapeIndices;
    /**
     * Preference file named after the package; the editor is kept for the whole activity so
     * onRewarded can persist unlocks.
     */
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * Spinner shown while a rewarded video loads; each ad callback that ends the wait dismisses it
     * so the screen is usable again.
     */
    private ProgressDialog progressDialog;
    private RewardedVideoAd rewardedVideoAd;
    private FrameAdapter frameAdapter;

    private PublisherAdView adView;


    @BindView(R.id.ad_view_container)
    FrameLayout adContainerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shapes);

        ButterKnife.bind(this);

        // Without a network the banner is never requested and adView stays null, which onPause,
        // onResume and onDestroy check for.
        if (AppUtils.isNetworkAvailable(this)) {
            loadBannerAd();
        }

        thumbIds = new int[] {
                R.drawable.thumb_shape_1, R.drawable.thumb_shape_2, R.drawable.thumb_shape_3,
                R.drawable.thumb_shape_4, R.drawable.thumb_shape_5, R.drawable.thumb_shape_6,
                R.drawable.thumb_shape_7, R.drawable.thumb_shape_8, R.drawable.thumb_shape_9,
                R.drawable.thumb_shape_10, R.drawable.thumb_shape_11, R.drawable.thumb_shape_12,
                R.drawable.thumb_shape_13, R.drawable.thumb_shape_14, R.drawable.thumb_shape_15,
                R.drawable.thumb_shape_16, R.drawable.thumb_shape_17, R.drawable.thumb_shape_18,
                R.drawable.thumb_shape_19, R.drawable.thumb_shape_20, R.drawable.thumb_shape_21,
                R.drawable.thumb_shape_22, R.drawable.thumb_shape_23, R.drawable.thumb_shape_24,
                R.drawable.thumb_shape_25, R.drawable.thumb_shape_26
        };

        shapeIds = new int[] {
                R.drawable.shape_1, R.drawable.shape_2, R.drawable.shape_3,
                R.drawable.shape_4, R.drawable.shape_5, R.drawable.shape_6,
                R.drawable.shape_7, R.drawable.shape_8, R.drawable.shape_9,
                R.drawable.shape_10, R.drawable.shape_11, R.drawable.shape_12,
                R.drawable.shape_13, R.drawable.shape_14, R.drawable.shape_15,
                R.drawable.shape_16, R.drawable.shape_17, R.drawable.shape_18,
                R.drawable.shape_19, R.drawable.shape_20, R.drawable.shape_21,
                R.drawable.shape_22,R.drawable.shape_23, R.drawable.shape_24,
                R.drawable.shape_25, R.drawable.shape_26
        };


        selectedFrame = 0;

        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Frames");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        prefsEditor = prefs.edit();
        lockableShapeIndices = new ArrayList<>(Arrays.asList(AppUtils.lockableShapes));
        // Appends one lock flag per thumbnail to the shared AppUtils.shapeLocks. It needs
        // thumbIds, prefs and lockableShapeIndices, so it must run after they are set.
        loadLockFlags();

        rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);



        // The URI comes as a string extra; when it is absent imageUri stays null.
        if (getIntent().getExtras().getString("imageUri") != null) {
            imageUri = Uri.parse(getIntent().getExtras().getString("imageUri"));
            Log.e("msg222", "" + imageUri);
        }

        try {
            sourceBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // A photo that can't be read or decoded leaves no bitmap, and the screen closes.
        if (sourceBitmap == null) {
            AppUtils.showToastMessage(this, "Could not load the image");
            finish();
            return;
        }


        // The key spelling "postion" must match the one used by the sender and the one written in
        // saveAndOpenEditor.
        position = getIntent().getExtras().getInt("postion");


        // get the height and width of the RelativeLayout
        my_view_relative_layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                // Sizes are known only after layout, so the first mask is built here rather than
                // in onCreate. The listener removes itself because resizing the container below
                // would fire it again. Example: a 1080 by 1400 area gives viewSize 1080 and a
                // centred 1080 by 1080 container.
                layoutHeight = my_view_relative_layout.getHeight();
                layoutWidth = my_view_relative_layout.getWidth();
                my_view_relative_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                viewSize = Math.min(layoutHeight, layoutWidth);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(viewSize, viewSize);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                my_view_relative_layout.setLayoutParams(lp);
                my_view_relative_layout.invalidate();
                retrive_mask_bitmap(selectedFrame);

            }
        });

        my_view.setImageBitmap(sourceBitmap);

        // Alpha 180 of 255 leaves the strip background partly see-through over the photo.
        frame_recycler_view.getBackground().setAlpha(180);
        frame_recycler_view.setHasFixedSize(true);
        // One span in horizontal orientation gives a single scrolling row of thumbnails.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        frame_recycler_view.setLayoutManager(layoutManager);
        frameAdapter = new FrameAdapter(this, thumbIds);
        frame_recycler_view.setAdapter(frameAdapter);

        frame_recycler_view.addOnItemTouchListener(new RecyclerItemClickListener(this,
                frame_recycler_view, new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {

                // Both values are set even for a locked shape, so onRewarded knows which index to
                // unlock; the mask is redrawn only when an unlocked shape is tapped.
                selectedFrame = position;
                AppUtils.shapeToUnlock = position;

                // shapeLocks is indexed by adapter position, relying on loadLockFlags having added
                // one entry per thumbnail.
                if(AppUtils.shapeLocks.get(position)) {

                    if (AppUtils.isNetworkAvailable(ShapesActivity.this)) {

                        showUnlockDialog();

                    } else {
                        AppUtils.showToastMessage(ShapesActivity.this, "Please Connect Internet.....");
                    }
                }else {
                    retrive_mask_bitmap(position);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        rewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // Loading starts from the unlock dialog, and the video is shown as soon as it is
                // ready, replacing the spinner.
                if (rewardedVideoAd.isLoaded()) {
                    rewardedVideoAd.show();
                    progressDialog.dismiss();
                    progressDialog.cancel();
                }

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                progressDialog.dismiss();
                progressDialog.cancel();

            }

            @Override
            public void onRewarded(RewardItem rewardItem) {

                // The counter advances once per lockable position below thumbIds.length, matching
                // the key order in loadLockFlags. Example: lockableShapeIndices [3, 5, 8] with
                // shapeToUnlock 5 clears key shapeLockKeys[1].
                int counter = 0;
                // Walks every thumbnail position so that counter stays aligned with the preference
                // keys.
                for (int j = 0; j < thumbIds.length; j++) {

                    if (lockableShapeIndices.contains(j)) {

                        if (lockableShapeIndices.get(counter) == AppUtils.shapeToUnlock) {
                            prefsEditor.putBoolean(AppUtils.shapeLockKeys[counter], false);
                        }
                        counter++;
                    }
                }
                // commit writes the flags synchronously before the in-memory list and the
                // thumbnails are updated.
                prefsEditor.commit();
                // Updating the shared list lets the thumbnail show as unlocked without reloading
                // flags from preferences.
                AppUtils.shapeLocks.set(AppUtils.shapeToUnlock, false);
                progressDialog.dismiss();
                progressDialog.cancel();
                // Only the thumbnail strip is refreshed; the user taps the shape again to apply
                // its mask.
                frameAdapter.notifyDataSetChanged();

            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

                progressDialog.dismiss();
                progressDialog.cancel();
            }

            @Override
            public void onRewardedVideoCompleted() {
                progressDialog.dismiss();
                progressDialog.cancel();

            }
        });


    }

    /**
     * frame_menu supplies action_frame_done, which onOptionsItemSelected turns into saving and
     * opening the editor.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.frame_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (AppUtils.isNetworkAvailable(this)) {
            if (adView != null) {
                adView.destroy();
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_frame_done) {
            // Consumes the event so the superclass does not handle the done item as well.
            saveAndOpenEditor();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        if (AppUtils.isNetworkAvailable(this)) {
            if (adView != null) {
                adView.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        if (AppUtils.isNetworkAvailable(this)) {
            if (adView != null) {
                adView.resume();
            }
        }
        super.onResume();
    }

    /**
     * Decodes the shape drawable and stretches it over a white viewSize square with DST_OUT, so
     * pixels where the shape is opaque become transparent. The result in image_view2 covers the
     * photo and leaves a window in the shape. Example: a disc shape yields white corners around a
     * clear circle. viewSize must be positive, because Bitmap.createBitmap rejects a zero size, so
     * this runs only after the layout listener or from a tap.
     */
    public void retrive_mask_bitmap(int selectedFrame)
    {
        // Combine them using Paint.Xfermode.DST_OUT
        Bitmap shape_bitmap= BitmapFactory.decodeResource(getResources(), shapeIds[selectedFrame]);
        maskBitmap= Bitmap.createBitmap(viewSize, viewSize, Bitmap.Config.ARGB_8888);    //creating blank square bitmap of the layout's size
        Canvas temp=new Canvas(maskBitmap);  //creating canvas
        Paint temp_paint=new Paint();
        temp.drawColor(Color.WHITE);
        temp_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        // A null source rect stretches the whole shape to the square, whatever its aspect ratio.
        temp.drawBitmap(shape_bitmap,null,new Rect(0,0,temp.getWidth(),temp.getHeight()),temp_paint);
        shape_image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image_view2.setImageBitmap(maskBitmap);
        image_view2.invalidate();
        shape_image.invalidate();

    }

    /**
     * Builds an image the size of the mask, draws the photo with the zoom view's matrix so the
     * crop matches the screen, then clears everything outside the shape. The PNG keeps those areas
     * transparent for the editor.
     */
    private void saveAndOpenEditor() {


        // Create a blank bitmap to hold the result of the operation
        Bitmap result = Bitmap.createBitmap(maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(result);
        // Draw source bitmap to canvas

        c.drawBitmap(sourceBitmap, my_view.getImageMatrix(), null);

        // Create a paint instance with Xfermode property and paint the mask bitmap into it
        Paint paint = new Paint();
        // DST_OUT keeps the photo only where the mask is transparent, the shape's hole, and erases
        // it under the white area.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        c.drawBitmap(maskBitmap, null, new Rect(0,0,result.getWidth(),result.getHeight()),paint);

        // A fixed file name, so each save overwrites the previous result in the cache.
        resultFile = new File(getApplicationContext().getCacheDir(), "result3.png");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(resultFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        // If the stream could not be opened nothing is written, but the editor still receives the
        // path.
        if (fos != null) {
            try {
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                result.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }

            } catch (Exception ex) {
                // write failures are ignored; the editor is opened anyway
            }
        }


        // After 100 ms the editor starts and this screen finishes, so back navigation skips it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                editIntent = new Intent(ShapesActivity.this, FramesEditingActivity.class);
                // The editor gets the file path under "final", the incoming position, and "from"
                // set to "shape".
                editIntent.putExtra("final", resultFile.getAbsolutePath());
                editIntent.putExtra("postion", position);
                editIntent.putExtra("from", "shape");

                startActivity(editIntent);
                finish();
            }
        }, 100);


    }


    /**
     * Lockable positions read their flag from the preference shapeLockKeys[counter], defaulting
     * to true (locked). All other positions are always unlocked. The list is appended to, never
     * cleared.
     */
    public void loadLockFlags() {
        // counter indexes shapeLockKeys and advances only on lockable positions. Example: lockable
        // positions 3, 5, 8 read keys 0, 1 and 2.
        int counter = 0;
        for (int i = 0; i < thumbIds.length; i++) {

            if (lockableShapeIndices.contains(i)) {
                // A missing key defaults to true, so a lockable shape stays locked until a reward
                // clears it.
                AppUtils.shapeLocks.add(prefs.getBoolean(AppUtils.shapeLockKeys[counter], true));
                counter++;
            } else {
                AppUtils.shapeLocks.add(false);
            }

        }
    }


    /**
     * Yes shows the spinner and requests a rewarded video, which the listener in onCreate shows
     * once loaded; No only closes the dialog.
     */
    private void showUnlockDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(Html.fromHtml("<font color='#FF7F27'>Watch the Video[Ad] Unlock the frame...</font>"));
        builder.setPositiveButton("Yes",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        progressDialog.show();
                        rewardedVideoAd.loadAd(getString(R.string.rewarded_id), new AdRequest.Builder().build());
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("No",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * Reveals the banner area, puts a fresh PublisherAdView in the container, gives it an adaptive
     * size and starts loading; any exception leaves the screen without a banner.
     */
    private void loadBannerAd() {

        try {
            findViewById(R.id.banner_ads_layout).setVisibility(View.VISIBLE);

            adContainerView = findViewById(R.id.ad_view_container);

            adView = new PublisherAdView(this);
            adView.setAdUnitId(getString(R.string.banner_ad_id));
            // Clearing the container first keeps repeated calls from stacking banner views.
            adContainerView.removeAllViews();
            adContainerView.addView(adView);

            AdSize adSize = getAdSize();
            // Set the adaptive ad size on the ad view.
            adView.setAdSizes(adSize);

            PublisherAdRequest adRequest = new PublisherAdRequest.Builder()
                    .build();
            // Start loading the ad in the background.
            adView.loadAd(adRequest);


        } catch (Exception ex) {
            // banner failures are ignored
        }

    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner, falling back to the
     * screen width when the container has no width yet. Example: 1080 px at density 2.75 gives a
     * 392 dp banner.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }


}
