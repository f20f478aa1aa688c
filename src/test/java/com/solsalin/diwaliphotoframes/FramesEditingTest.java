/*
 * Exercises FramesEditingActivity after the start screen hands it a photo. It covers the default
 * frame over the photo, photo drag and pinch, the frame strip with locked frames unlocked by a
 * reward, the effect strip, flip, stickers, text returned from AddTextActivity, and saving with
 * its permission and failure paths. Every test opens the editor through editor(), which stores it
 * in ed. The helpers v, shows, photo, touch and strip all read ed, so editor() must run first.
 * AppUtils.frameLocks is static, so device() clears it before each test; otherwise locks from one
 * test would carry into the next.
 */
package com.solsalin.diwaliphotoframes;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.solsalin.diwaliphotoframes.activities.*;
import com.solsalin.diwaliphotoframes.classes.AppUtils;
import com.solsalin.diwaliphotoframes.classes.PhotoView;
import com.solsalin.diwaliphotoframes.sticker.Sticker;
import com.solsalin.diwaliphotoframes.sticker.StickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

/** The frame editor opened through the start screen, and the lock and effect rules under it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRealGetBitmap.class)
public class FramesEditingTest {
    /**
     * Set by editor(); null until that call.
     */
    private FramesEditingActivity ed;

    @Before
    public void device() {
        AppUtils.frameLocks.clear();
        Screens.device();
    }

    private void editor() throws Exception {
        ed = Screens.open(FramesEditingActivity.class, Screens.pick(R.id.frames_button, Screens.photo()));
    }

    private <T extends View> T v(int id) {
        return ed.findViewById(id);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Renders the view into a bitmap of its own size. The view must already be laid out, because
     * createBitmap throws on a width or height of 0.
     */
    private static Bitmap shot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Compares the frame view's bitmap with a fresh decode of the resource, pixel by pixel, using
     * sameAs.
     */
    private boolean shows(int frame) {
        Bitmap b = ((BitmapDrawable) ((ImageView) v(R.id.ivframe)).getDrawable()).getBitmap();
        return b.sameAs(BitmapFactory.decodeResource(ed.getResources(), frame));
    }

    /** Colours drawn at the photo's left and right quarter. */
    private int[] photo() {
        // The photo is rlend's first child. Its x, y and size are used directly as positions in a
        // shot of rlphoto. For example, a photo at x 40 and 400 wide is sampled at x 140 and x 340
        // on its middle row.
        View p = ((ViewGroup) v(R.id.rlend)).getChildAt(0);
        Bitmap b = shot(v(R.id.rlphoto));
        int y = (int) (p.getY() + p.getHeight() / 2);
        return new int[]{b.getPixel((int) (p.getX() + p.getWidth() / 4), y), b.getPixel((int) (p.getX() + p.getWidth() * 3 / 4), y)};
    }

    /** Sends a touch to the window, its pointers given as x,y in v's coordinates. */
    private void touch(View v, int action, float... xy) {
        // v's offset in the window is passed to Screens.touch with the pointers given relative to
        // v. Dispatching through the activity lets every parent view see the event, as a real
        // touch does.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        ed.dispatchTouchEvent(Screens.touch(action, at[0], at[1], xy));
    }

    private void drag(View v, float x, float y, float toX, float toY) {
        touch(v, ACTION_DOWN, x, y);
        // A single MOVE jumps straight to the target, so any drag threshold is crossed in one
        // step.
        touch(v, ACTION_MOVE, toX, toY);
        touch(v, ACTION_UP, toX, toY);
    }

    private void tap(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // else two taps make a double tap
        // findViewByPosition looks the item up by adapter position, not by child index. The tap
        // lands on the item's centre, given in the list's own coordinates.
        View item = rv.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        touch(rv, ACTION_DOWN, x, y);
        touch(rv, ACTION_UP, x, y);
    }

    private RecyclerView strip(int button, int strip) {
        // Idling after the click lets the revealed strip lay out its items before they are looked
        // up.
        v(button).performClick();
        idle();
        return v(strip);
    }

    @Test
    public void opensWithFrameOverPhoto() throws Exception {
        editor();
        assertTrue(shows(R.drawable.frame1));
        View p = ((ViewGroup) v(R.id.rlend)).getChildAt(0);
        assertTrue(p instanceof PhotoView);
        // The photo sits at the top. The pixel 10 px in from its left on row 5 must be the frame's
        // own top-left colour, which shows the frame is drawn over the photo. The photo's left
        // quarter is red and its right quarter blue.
        assertTrue(p.getY() < 5);
        int frame = BitmapFactory.decodeResource(ed.getResources(), R.drawable.frame1).getPixel(0, 0);
        assertEquals(frame, shot(v(R.id.rlphoto)).getPixel((int) p.getX() + 10, 5));
        assertArrayEquals(new int[]{Color.RED, Color.BLUE}, photo());
    }

    @Test
    public void photoDragsAndPinches() throws Exception {
        editor();
        View rlend = v(R.id.rlend), p = ((ViewGroup) rlend).getChildAt(0);
        float x = p.getX() + p.getWidth() / 2f, y = p.getY() + p.getHeight() / 2f;
        drag(rlend, x, y, x + 30, y + 20);
        assertEquals(x + 30, p.getX() + p.getWidth() / 2f, 0.5f);
        assertEquals(y + 20, p.getY() + p.getHeight() / 2f, 0.5f);
        x += 30;
        y += 20;
        touch(rlend, ACTION_DOWN, x - 20, y);
        // The second finger goes down as pointer index 1. The fingers start 40 px apart
        // horizontally and move to 80 px apart vertically. The distance doubles, giving scale 2,
        // and the line between them turns by 90 degrees. Adding 360 before the modulo folds -270
        // into 90.
        touch(rlend, ACTION_POINTER_DOWN | 1 << ACTION_POINTER_INDEX_SHIFT, x - 20, y, x + 20, y);
        touch(rlend, ACTION_MOVE, x, y - 40, x, y + 40);
        assertEquals(2f, p.getScaleX(), 0.01f);
        assertEquals(90f, (p.getRotation() + 360) % 360, 0.5f);
    }

    @Test
    public void frameStripAppliesFreeFramesAndUnlocksByReward() throws Exception {
        editor();
        RecyclerView rv = strip(R.id.frame_layout, R.id.frame_recycler_view);
        // Each strip item's second child is its lock badge: hidden on item 0 and shown on item 1.
        assertEquals(View.GONE, ((ViewGroup) rv.getChildAt(0)).getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, ((ViewGroup) rv.getChildAt(1)).getChildAt(1).getVisibility());
        // Tapping free item 3 must apply frame12 and hide the strip.
        tap(rv, 3);
        assertTrue(shows(R.drawable.frame12));
        assertEquals(View.GONE, rv.getVisibility());

        strip(R.id.frame_layout, R.id.frame_recycler_view);
        // Tapping locked item 1 shows a dialog that is gone once the looper idles. The frame stays
        // locked and frame12 stays on screen.
        tap(rv, 1);
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());
        idle();
        assertFalse(spinner.isShowing());
        assertTrue(AppUtils.frameLocks.get(1));
        assertTrue(shows(R.drawable.frame12));

        // onRewarded is called on the listener the editor registered. It must store "one" as false
        // in the app's preferences, clear lock 1, apply frame2 and hide the strip. Reopening the
        // strip then shows item 1 without its badge.
        MobileAds.getRewardedVideoAdInstance(ed.getApplicationContext()).getRewardedVideoAdListener()
                .onRewarded(new RewardItem() {
                });
        assertFalse(ed.getSharedPreferences(ed.getPackageName(), 0).getBoolean("one", true));
        assertFalse(AppUtils.frameLocks.get(1));
        assertTrue(shows(R.drawable.frame2));
        assertEquals(View.GONE, rv.getVisibility());
        strip(R.id.frame_layout, R.id.frame_recycler_view);
        assertEquals(View.GONE, ((ViewGroup) rv.getChildAt(1)).getChildAt(1).getVisibility());

        // With no active network, tapping locked item 2 must only show a toast. The lock and the
        // current frame stay as they were.
        shadowOf((ConnectivityManager) ed.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(rv, 2);
        assertEquals("No internet connection....", ShadowToast.getTextOfLatestToast());
        assertTrue(AppUtils.frameLocks.get(2));
        assertTrue(shows(R.drawable.frame2));
    }

    @Test
    public void lockWalkReadsNumberWordsInPositionOrder() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // "six" is written before editor() so that it is in place when the locks are read. The
        // result must match all 17 entries in position order.
        app.getSharedPreferences(app.getPackageName(), 0).edit().putBoolean("six", false).commit();
        editor();
        assertEquals(Arrays.asList(false, true, true, false, true, false, false, false, true, false, true, true,
                false, true, false, true, false), AppUtils.frameLocks);
    }

    @Test
    public void effectStripListsThumbnails() throws Exception {
        editor();
        RecyclerView rv = strip(R.id.effect_layout, R.id.effect_recycler_view);
        // The three thumbnails are the assets thumb_effect_00001.jpg to thumb_effect_00003.jpg.
        // Each cell's image must equal its decoded file exactly.
        assertEquals(3, rv.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            Bitmap thumb = BitmapFactory.decodeStream(ed.getAssets().open("effects/thumb_effect_0000" + (i + 1) + ".jpg"));
            assertTrue(((BitmapDrawable) ((ImageView) rv.getChildAt(i)).getDrawable()).getBitmap().sameAs(thumb));
        }
    }

    @Test
    public void firstEffectPutsUnfilteredPhotoBackKeepingTheFlip() throws Exception {
        editor();
        try {
            strip(R.id.effect_layout, R.id.effect_recycler_view).getChildAt(1).performClick();
        } catch (LinkageError noGl) {
            // GPUImage's render needs EGL, which Robolectric lacks; the choice of effect is already made
        }
        // After a filter and a flip, the order must be blue then red. Choosing effect 0 must put
        // back the unfiltered photo and keep that order, so the flip survives.
        v(R.id.flip_layout).performClick();
        assertArrayEquals(new int[]{Color.BLUE, Color.RED}, photo());
        strip(R.id.effect_layout, R.id.effect_recycler_view).getChildAt(0).performClick();
        assertArrayEquals(new int[]{Color.BLUE, Color.RED}, photo());
    }

    @Test
    public void flipMirrorsAndRestores() throws Exception {
        editor();
        // Two flips in a row must restore red on the left and blue on the right.
        v(R.id.flip_layout).performClick();
        assertArrayEquals(new int[]{Color.BLUE, Color.RED}, photo());
        v(R.id.flip_layout).performClick();
        assertArrayEquals(new int[]{Color.RED, Color.BLUE}, photo());
    }

    @Test
    public void stickerAddedDraggedZoomedAndDeselected() throws Exception {
        editor();
        StickerView sv = v(R.id.single_image_sticker_view);
        // Tapping sticker 0 adds the sticker and selects it. The shot must not be transparent at
        // its bound's centre.
        tap(strip(R.id.sticker_layout, R.id.sticker_recycler_view), 0);
        Sticker s = sv.selectedSticker;
        RectF b = s.getMappedBound();
        assertNotEquals(0, shot(sv).getPixel((int) b.centerX(), (int) b.centerY()));
        // The new sticker starts centred in the view. After a drag of (30,20), its centre must be
        // the view's centre plus that offset.
        drag(sv, b.centerX(), b.centerY(), b.centerX() + 30, b.centerY() + 20);
        b = s.getMappedBound();
        assertEquals(sv.getWidth() / 2f + 30, b.centerX(), 0.5f);
        assertEquals(sv.getHeight() / 2f + 20, b.centerY(), 0.5f);

        float[] c = s.getMappedCorners();
        // c[4],c[5] is the third corner among the x,y pairs. The target takes the corner's offset
        // from the centre, turns it 90 degrees and doubles it: (dx,dy) becomes (-2dy,2dx). For
        // example, (50,50) goes to (-100,100). The corner must land on the target while the
        // centre's x stays put.
        float dx = c[4] - b.centerX(), dy = c[5] - b.centerY(), toX = b.centerX() - 2 * dy, toY = b.centerY() + 2 * dx;
        drag(sv, c[4], c[5], toX, toY);
        c = s.getMappedCorners();
        assertEquals(toX, c[4], 0.5f);
        assertEquals(toY, c[5], 0.5f);
        assertEquals(b.centerX(), s.getMappedBound().centerX(), 0.5f);

        // Clicking the sticker button again must clear the selection.
        v(R.id.sticker_layout).performClick();
        assertNull(sv.selectedSticker);
    }

    @Test
    public void textReturnsAsStickerInChosenColour() throws Exception {
        editor();
        v(R.id.edit_layout).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(ed).getNextStartedActivityForResult();
        // Adding text must start AddTextActivity for a result with request code 100.
        assertEquals(100, asked.requestCode);
        AddTextActivity add = Robolectric.buildActivity(AddTextActivity.class, asked.intent).setup().get();
        // Done with no text must keep the screen open and show the snackbar message.
        add.findViewById(R.id.done_button).performClick();
        idle();
        assertFalse(add.isFinishing());
        assertEquals("Please enter some text", ((TextView) add.findViewById(R.id.snackbar_text)).getText().toString());

        ((EditText) add.findViewById(R.id.add_text_edit)).setText("Hi");
        ((ViewGroup) add.findViewById(R.id.color_row)).getChildAt(2).performClick();
        // The third swatch sets the static AppUtils.textColor, whose exact value the pixel count
        // below searches for.
        assertEquals(Color.parseColor("#F44336"), AppUtils.textColor);
        add.findViewById(R.id.done_button).performClick();
        assertTrue(add.isFinishing());
        Intent result = shadowOf(add).getResultIntent();
        assertEquals("Hi", result.getStringExtra("editTextString"));

        // The result is delivered back to the editor by hand. More than 50 pixels of exactly that
        // colour show the text was drawn as a sticker in it.
        shadowOf(ed).receiveResult(asked.intent, shadowOf(add).getResultCode(), result);
        StickerView sv = v(R.id.single_image_sticker_view);
        Bitmap b = shot(sv);
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        assertTrue(Arrays.stream(px).filter(p -> p == AppUtils.textColor).count() > 50);
    }

    @Test
    public void saveAsksForPermissionsThenWritesFramedJpegAndShares() throws Exception {
        editor();
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // With storage denied, save must request permission with code 102. A denied result (-1 is
        // PERMISSION_DENIED) must open a dialog whose positive button goes to the app details
        // settings. Earlier starts are cleared first, so the next started activity is the settings
        // one.
        shadowOf(ed.getApplication()).denyPermissions(storage);
        v(R.id.save_button).performClick();
        assertEquals(102, shadowOf(ed).getLastRequestedPermission().requestCode);
        shadowOf(ed).clearNextStartedActivities();
        ed.onRequestPermissionsResult(102, storage, new int[]{-1, -1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(ed).getNextStartedActivity().getAction());

        // A granted result (0 is PERMISSION_GRANTED) must save exactly one file named
        // Image-ddMMyy_HHmmss.jpg and hand it to the media scanner. The channel sums at (2,2) are
        // compared within 20 to allow for JPEG loss.
        ed.onRequestPermissionsResult(102, storage, new int[]{0, 0});
        File[] saved = new File(Environment.getExternalStorageDirectory(), ed.getString(R.string.app_name)).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("Image-\\d{6}_\\d{6}\\.jpg"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getAbsolutePath()));
        int frame = BitmapFactory.decodeResource(ed.getResources(), R.drawable.frame1).getPixel(0, 0);
        int px = BitmapFactory.decodeStream(new FileInputStream(saved[0])).getPixel(2, 2);
        assertEquals(Color.red(frame) + Color.green(frame) + Color.blue(frame), Color.red(px) + Color.green(px) + Color.blue(px), 20);
        // The share screen must receive the saved file's absolute path.
        Intent share = shadowOf(ed).getNextStartedActivity();
        assertEquals(CreationShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), share.getStringExtra("final_image_path"));
    }

    /** Offline at start and online at save, a file left from the same second: the save still shares; an unwritable folder says so. */
    @Test
    public void saveSharesAfterOfflineStartAndSameSecondAndTellsOfFailure() throws Exception {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The network is off while the editor opens and is restored before the save.
        shadowOf(cm).setActiveNetworkInfo(null);
        editor();
        shadowOf(cm).setActiveNetworkInfo(online);
        File folder = new File(Environment.getExternalStorageDirectory(), ed.getString(R.string.app_name));
        long now = System.currentTimeMillis();
        // Files named for this second and the next two already exist, each one byte long, so a
        // time-named save collides with them. The save must still share an image that decodes.
        for (int s = 0; s < 3; s++) {
            String name = "Image-" + new SimpleDateFormat("ddMMyy_HHmmss").format(new Date(now + 1000 * s)) + ".jpg";
            Files.write(new File(folder, name).toPath(), new byte[]{1});
        }
        v(R.id.save_button).performClick();
        Intent share = shadowOf(ed).getNextStartedActivity();
        assertEquals(CreationShareActivity.class.getName(), share.getComponent().getClassName());
        assertNotNull(BitmapFactory.decodeFile(share.getStringExtra("final_image_path")));

        // A plain file now stands where the folder was, so the save cannot write there. It must
        // show "Image not saved" and start nothing.
        for (File f : folder.listFiles()) f.delete();
        folder.delete();
        folder.createNewFile();
        shadowOf(ed).clearNextStartedActivities();
        v(R.id.save_button).performClick();
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(ed).getNextStartedActivity());
    }
}
