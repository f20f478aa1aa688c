/*
 * Shows the app's saved .jpg images as a two-column staggered grid, or a square empty-state image
 * when there are none. onCreate fills the shared imagePaths list with loadFiles and hands that
 * list to the adapter. A tap opens CreationShareActivity with the tapped file's path. onResume
 * refills the same list and notifies the adapter, so a return from another screen lists the folder
 * again. Banner and interstitial ads are requested only if the network is up when the screen is
 * created, and the banner view follows the activity's pause, resume and destroy calls.
 */
package com.solsalin.diwaliphotoframes.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.solsalin.diwaliphotoframes.R;
import com.solsalin.diwaliphotoframes.adapters.CreationsAdapter;
import com.solsalin.diwaliphotoframes.classes.AppUtils;

import photo.editor.core.listeners.ItemClickListener;
import photo.editor.core.listeners.RecyclerItemClickListener;

import java.io.File;
import java.util.ArrayList;

public class CreationsActivity extends AppCompatActivity {

    /**
     * Screen width in pixels, read once in onCreate; used only to size the empty-state image.
     */
    private int screenWidth;

    private File albumDir;
    private String selectedImagePath;
    private File selectedFile;
    private int selectedPosition;

    private RecyclerView recycler;
    private CreationsAdapter adapter;
    /**
     * Absolute paths in folder-listing order; cleared and refilled in place by loadFiles, given to
     * the adapter as this same object, and indexed by the grid's click position.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private String[] fileNames;
    private ImageView emptyImage;

    private PublisherAdView adView;
    FrameLayout adContainer;


    private InterstitialAd interstitialAd;

    /**
     * Builds a new banner inside ad_view_container and starts its request; any exception is
     * swallowed, so the screen carries on without a banner, though the banner layout may already
     * be visible.
     */
    private void loadBannerAd() {
        try {
            RelativeLayout banner_ads_layout = findViewById(R.id.banner_ads_layout);
            banner_ads_layout.setVisibility(View.VISIBLE);
            adContainer = findViewById(R.id.ad_view_container);
            adView = new PublisherAdView(this);
            adView.setAdUnitId(getString(R.string.banner_ad_id));

            // Clearing first keeps a second call from stacking two ad views in the container.
            adContainer.removeAllViews();
            adContainer.addView(adView);

            // adContainer must already be assigned here, because getBannerAdSize reads its width.
            AdSize adSize = getBannerAdSize();
            adView.setAdSizes(adSize);

            PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
            adView.loadAd(adRequest);
        } catch (Exception e) {

        }
    }

    /**
     * Turns the container's pixel width into dp for an adaptive banner; before layout the
     * container reports 0, so the screen width is used: 1080 px at density 2.75 gives 392 dp.
     */
    private AdSize getBannerAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize
                .getCurrentOrientationBannerAdSizeWithWidth(this, adWidth);
    }


    /**
     * Creates a fresh interstitial and starts loading it; this is only called from onCreate when
     * online, otherwise interstitialAd stays null, which the click handler checks.
     */
    final void loadInterstitialAd() {
        this.interstitialAd = new InterstitialAd(this);
        this.interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_Ad_id_save));
        this.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Looks in "<external storage root>/<app_name>" and keeps names ending in ".jpg"; the match is
     * case-sensitive, so ".JPG" or ".jpeg" files are skipped.
     */
    public void loadFiles() {

        imagePaths.clear();
        this.albumDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(R.string.app_name));
        // If the folder does not exist or can't be listed, the list stays empty and the
        // empty-state image is shown.
        if (albumDir.isDirectory()) {
            this.fileNames = this.albumDir.list();
            // File.list() returns null on an I/O error, so the null check ends the loop instead of
            // throwing.
            for (int i = 0; fileNames != null && i < fileNames.length; i++) {
                if (fileNames[i].endsWith(".jpg")) {    //put the extensions according to your requirement....
                    imagePaths.add(this.albumDir.toString() + "/" + this.fileNames[i]);
                }
            }
        }


    }

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is fixed to portrait, which the lint suppression above allows.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_creations);


        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        screenWidth = displayMetrics.widthPixels;

        Toolbar toolbar_album = findViewById(R.id.toolbar_album);
        setSupportActionBar(toolbar_album);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        toolbar_album.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recycler = findViewById(R.id.card_recycler);
        emptyImage = findViewById(R.id.image);

        // Square at half the screen width, e.g. 540 x 540 px on a 1080 px wide screen.
        emptyImage.getLayoutParams().width = screenWidth / 2;
        emptyImage.getLayoutParams().height = screenWidth / 2;

        // The list must be filled before the visibility choice below reads its size.
        loadFiles();

        if (imagePaths.size() >= 1) {
            recycler.setVisibility(View.VISIBLE);
            emptyImage.setVisibility(View.GONE);
        } else {
            recycler.setVisibility(View.GONE);
            emptyImage.setVisibility(View.VISIBLE);
        }

        recycler.setHasFixedSize(true);
        StaggeredGridLayoutManager gaggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recycler.setLayoutManager(gaggeredGridLayoutManager);

        adapter = new CreationsAdapter(CreationsActivity.this,imagePaths);
        recycler.setAdapter(adapter);

        // The click position indexes imagePaths directly, so it relies on the adapter showing
        // items in list order.
        recycler.addOnItemTouchListener(new RecyclerItemClickListener(this, recycler, new ItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                selectedFile = new File(imagePaths.get(position));
                selectedImagePath = imagePaths.get(position);

                Intent intent = new Intent(CreationsActivity.this,CreationShareActivity.class);
                selectedPosition = position;
                intent.putExtra("final_image_path",selectedImagePath);
                startActivity(intent);

                // The interstitial only exists if the network was available when the screen was created
                if (AppUtils.isNetworkAvailable(CreationsActivity.this) && interstitialAd != null) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        Log.d("TAG", "The interstitial wasn't loaded yet.");
                    }
                    // Attached on each tap after the show attempt, replacing any listener set
                    // earlier.
                    interstitialAd.setAdListener(new CreationsAdListener(CreationsActivity.this));
                }
            }

            // Long presses are deliberately ignored.
            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        // With no network at creation neither ad is requested, adView stays null, and the
        // lifecycle methods skip it.
        if (AppUtils.isNetworkAvailable(this)) {
            loadBannerAd();
            loadInterstitialAd();
        }
    }

    /**
     * The banner is destroyed before the activity finishes tearing down.
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The network is checked again here, so a banner created while online is not paused if the
        // connection has since dropped.
        if (AppUtils.isNetworkAvailable(this)) {
            if (adView != null) {
                adView.pause();
            }
        }
        super.onPause();
    }


    /**
     * Runs after onCreate and on every return, so the folder is listed again and the grid and
     * empty-state image follow the current file count; exceptions from the refresh are swallowed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFiles();
        try {
            adapter.notifyDataSetChanged();


            if (this.imagePaths.size() >= 1) {
                recycler.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
            } else {
                recycler.setVisibility(View.GONE);
                emptyImage.setVisibility(View.VISIBLE);
            }
        } catch (Exception exception) {
        }

        if (AppUtils.isNetworkAvailable(this)) {
            if (adView != null) {
                adView.resume();
            }
        }
    }

}
