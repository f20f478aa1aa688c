/*
 * Drives ShapesActivity under Robolectric after a photo is picked through the start screen's
 * shapes button. It checks that drags and pinches move the photo under the mask. It also checks
 * that the done menu writes a masked PNG to the cache and opens FramesEditingActivity with it. The
 * remaining tests cover how the static AppUtils.shapeLocks list and the app's shared preferences
 * decide which shapes are locked. The private helpers scroll the shape strip, wait out double-tap
 * timing and build touches with one or two pointers.
 */
package com.solsalin.diwaliphotoframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.solsalin.diwaliphotoframes.activities.FramesEditingActivity;
import com.solsalin.diwaliphotoframes.activities.ShapesActivity;
import com.solsalin.diwaliphotoframes.classes.AppUtils;
import com.solsalin.diwaliphotoframes.views.CanvasBitmapZoom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The shapes screen, its lock rules and its unlock through the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRealGetBitmap.class)
public class ShapesTest {
    @Before
    public void clearFlags() {
        // shapeLocks is static and outlives each test, so an unlock in one test would otherwise
        // change the next test's assertLocks.
        AppUtils.shapeLocks.clear();
    }

    @Test
    public void photoMovesUnderMaskAndDoneOpensEditorOnMaskedSquare() throws Exception {
        Screens.device();
        ShapesActivity a = open();
        View photo = a.findViewById(R.id.my_view), shown = a.findViewById(R.id.my_view_relative_layout);
        // The shown area is square, s by s, and c is its centre; the exported PNG is later
        // expected to be s high.
        int s = shown.getWidth(), c = s / 2;
        // One finger drags the photo point (30,40) to the centre.
        touch(photo, MotionEvent.ACTION_DOWN, 30, 40);
        touch(photo, MotionEvent.ACTION_MOVE, c, c);
        touch(photo, MotionEvent.ACTION_UP, c, c);
        // Two fingers start 20 apart across the centre and end 160 apart, vertical, around the
        // same midpoint. That is a scale of 160 / 20 = 8 and a quarter turn about (c,c).
        touch(photo, MotionEvent.ACTION_DOWN, c - 10, c);
        touch(photo, MotionEvent.ACTION_POINTER_DOWN, c - 10, c, c + 10, c);
        touch(photo, MotionEvent.ACTION_MOVE, c, c - 80, c, c + 80);
        touch(photo, MotionEvent.ACTION_POINTER_UP, c, c - 80, c, c + 80);
        float[] moved = {30, 40, 31, 40};
        ((CanvasBitmapZoom) photo).getImageMatrix().mapPoints(moved);
        // (30,40) stays at the centre. One photo pixel to the right lands 8 pixels lower, which
        // shows both the scale of 8 and the turn.
        assertArrayEquals(new float[] {c, c, c, c + 8}, moved, 0.01f);
        // The export is the photo at the pinch's scale 8, unturned, and leaves the view's matrix whole.
        Method export = CanvasBitmapZoom.class.getDeclaredMethod("getBitmap");
        // setAccessible lets the test call getBitmap through reflection whatever its access.
        export.setAccessible(true);
        Bitmap out = (Bitmap) export.invoke(photo);
        assertEquals(960, out.getWidth(), 1);
        assertEquals(640, out.getHeight(), 1);
        // At scale 8 the photo's red-blue boundary falls at x = 60 * 8 = 480, so x 400 is red and
        // x 900 is blue.
        assertEquals(Color.RED, out.getPixel(400, 600));
        assertEquals(Color.BLUE, out.getPixel(900, 20));
        // The same two points are mapped again after the export.
        moved = new float[] {30, 40, 31, 40};
        ((CanvasBitmapZoom) photo).getImageMatrix().mapPoints(moved);
        assertArrayEquals(new float[] {c, c, c, c + 8}, moved, 0.01f);
        Bitmap screen = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
        shown.draw(new Canvas(screen));
        assertEquals(Color.RED, screen.getPixel(c, c));
        // The centre shows the photo through the shape, and the corner shows the mask's white.
        assertEquals(Color.WHITE, screen.getPixel(1, 1));

        shadowOf(a).clickMenuItem(R.id.action_frame_done);
        File file = new File(a.getCacheDir(), "result3.png");
        Bitmap result = BitmapFactory.decodeStream(new FileInputStream(file));
        assertEquals(s, result.getHeight());
        assertEquals(Color.RED, result.getPixel(c, c));
        // In the saved PNG the white mask area becomes fully transparent, while the photo under
        // the shape keeps its colour.
        assertEquals(0, Color.alpha(result.getPixel(1, 1)));
        // The editor is started only once the main looper's clock moves on, so the clock is
        // advanced before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(FramesEditingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("shape", next.getStringExtra("from"));
        assertEquals(file.getAbsolutePath(), next.getStringExtra("final"));
        assertEquals(0, next.getIntExtra("postion", -1));
        assertTrue(a.isFinishing());

        // The editor opened from that intent keeps the square, centre colour and transparent
        // corner, so the mask survives into it.
        ViewGroup rlend = Screens.open(FramesEditingActivity.class, next).findViewById(R.id.rlend);
        View edited = rlend.getChildAt(0);
        assertEquals(edited.getWidth(), edited.getHeight());
        Bitmap drawn = Bitmap.createBitmap(edited.getWidth(), edited.getHeight(), Bitmap.Config.ARGB_8888);
        edited.draw(new Canvas(drawn));
        assertEquals(Color.RED, drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2));
        assertEquals(0, Color.alpha(drawn.getPixel(1, 1)));
    }

    @Test
    public void freeShapeRebuildsMaskLockedShapeAsksForAdOrNetwork() throws Exception {
        // Tapping only swaps masks here, so no GL or permission setup is done.
        ShapesActivity a = open();
        ImageView mask = a.findViewById(R.id.image_view2);
        // A point a tenth of the way in from the top-left corner is white in the first mask but
        // transparent in mask 1.
        int at = mask.getWidth() / 10;
        assertEquals(Color.WHITE, maskOf(mask).getPixel(at, at));
        tap(a, 1);
        assertEquals(0, Color.alpha(maskOf(mask).getPixel(at, at)));

        // Shape 2 is locked, so tapping it asks first. Confirming requests a rewarded ad, and the
        // ad library here reports a load failure on the main looper.
        tap(a, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof ProgressDialog);
        // After the failure the spinner has been shown and dismissed, and shape 2 stays locked.
        assertFalse(spinner.isShowing());
        assertTrue(AppUtils.shapeLocks.get(2));

        shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(a, 2);
        assertEquals("Please Connect Internet.....", ShadowToast.getTextOfLatestToast());
        // Without a network the tap only toasts, and no new dialog follows the spinner.
        assertEquals(spinner, ShadowDialog.getLatestDialog());
    }

    @Test
    public void locksFollowKeyOrderAndRewardUnlocksOnlyTappedShape() throws Exception {
        SharedPreferences prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.solsalin.diwaliphotoframes", 0);
        // With "twelve" stored as false, 12 is not among the locked indices below.
        prefs.edit().putBoolean("twelve", false).commit();
        ShapesActivity a = open();
        assertLocks(2, 5, 8, 15, 16, 17, 18, 19);
        View lock = tap(a, 16).getChildAt(1);
        assertEquals(View.VISIBLE, lock.getVisibility());
        // MobileAds hands back the same ad object for this activity, so this reaches the listener
        // the screen registered. The reward goes to shape 16, the one tapped last.
        MobileAds.getRewardedVideoAdInstance(a).getRewardedVideoAdListener().onRewarded(new RewardItem() { });
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, Boolean> keys = new HashMap<>();
        keys.put("twelve", false);
        keys.put("sixteen", false);
        // The reward adds exactly one key, "sixteen" with the value false, beside the existing
        // "twelve".
        assertEquals(keys, prefs.getAll());
        assertLocks(2, 5, 8, 15, 17, 18, 19);
        assertEquals(View.GONE, holder(a, 16).getChildAt(1).getVisibility());
    }

    private static ShapesActivity open() throws Exception {
        ShapesActivity a = Screens.open(ShapesActivity.class, Screens.pick(R.id.shapes_button, Screens.photo()));
        // Work the screen posted during setup runs before a test reads its views.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static void assertLocks(Integer... locked) {
        assertEquals(26, AppUtils.shapeLocks.size());
        // Each index's flag must be true exactly when listed; for example, assertLocks(2, 5)
        // expects get(2) true and get(3) false.
        for (int i = 0; i < 26; i++) assertEquals(Arrays.asList(locked).contains(i), AppUtils.shapeLocks.get(i));
    }

    private static Bitmap maskOf(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static ViewGroup holder(ShapesActivity a, int position) {
        RecyclerView strip = a.findViewById(R.id.frame_recycler_view);
        // Only laid-out positions have a view holder, so the strip is scrolled and the looper
        // idled before the lookup.
        strip.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) strip.findViewHolderForAdapterPosition(position).itemView;
    }

    private static ViewGroup tap(ShapesActivity a, int position) {
        ViewGroup item = holder(a, position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // else two taps make a double tap
        // getX and getY are relative to the strip, so the centre is taken in the strip's
        // coordinates and the touch is sent to the strip.
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        touch((View) item.getParent(), MotionEvent.ACTION_DOWN, x, y);
        touch((View) item.getParent(), MotionEvent.ACTION_UP, x, y);
        return item;
    }

    private static void touch(View view, int action, float... xy) {
        // The last pointer's index goes into bits 8 and up of the action. With two pointers,
        // ACTION_POINTER_DOWN (5) becomes 5 | 256 = 261, meaning pointer 1 went down. With one
        // pointer the action is unchanged.
        view.dispatchTouchEvent(Screens.touch(action | (xy.length / 2 - 1) * 256, 0, 0, xy));
    }
}
