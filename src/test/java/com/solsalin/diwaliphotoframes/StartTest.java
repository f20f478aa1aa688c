/*
 * Checks the start screen, MainActivity, under Robolectric. On a fresh device it requests both
 * storage permissions. Each of three buttons opens an image picker, and the picked URI is
 * forwarded to a matching screen; two further buttons open the two lists. With permissions already
 * granted nothing is requested, and a cancelled pick starts nothing. A file that is no image makes
 * each photo screen close with a toast.
 */
package com.solsalin.diwaliphotoframes;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.solsalin.diwaliphotoframes.activities.CreationsActivity;
import com.solsalin.diwaliphotoframes.activities.CustomCropActivity;
import com.solsalin.diwaliphotoframes.activities.FramesEditingActivity;
import com.solsalin.diwaliphotoframes.activities.MainActivity;
import com.solsalin.diwaliphotoframes.activities.ShapesActivity;
import com.solsalin.diwaliphotoframes.activities.WishesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The start asks for storage, hands a picked photo to each photo screen and opens both lists. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void start() throws Exception {
        // No permissions are granted beforehand, so the request below is expected.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity start = shadowOf(main);
        assertArrayEquals(new String[]{READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE},
                start.getLastRequestedPermission().requestedPermissions);
        Uri photo = Uri.fromFile(Screens.photo());
        int[] buttons = {R.id.frames_button, R.id.shapes_button, R.id.cut_button};
        // The arrays pair by index: frames to FramesEditingActivity, shapes to ShapesActivity, cut
        // to CustomCropActivity.
        Class<?>[] screens = {FramesEditingActivity.class, ShapesActivity.class, CustomCropActivity.class};
        for (int i = 0; i < 3; i++) {
            main.findViewById(buttons[i]).performClick();
            // Reading the started activity removes it from the queue, so each round sees only the
            // picker of its own button.
            Intent picker = start.getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
            assertEquals("image/*", picker.getType());
            start.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
            Intent next = start.getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // The URI travels as its string form in "imageUri", with "postion" 0.
            assertEquals(photo.toString(), next.getStringExtra("imageUri"));
            assertEquals(0, next.getIntExtra("postion", -1));
        }
        main.findViewById(R.id.creations_button).performClick();
        assertEquals(CreationsActivity.class.getName(), start.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.wishes_button).performClick();
        assertEquals(WishesActivity.class.getName(), start.getNextStartedActivity().getComponent().getClassName());
    }

    /** With both permissions granted nothing is asked; a cancelled picker starts nothing. */
    @Test
    public void grantedAndCancelled() {
        // Screens.device grants both permissions, so the screen has nothing to ask for.
        Screens.device();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity start = shadowOf(main);
        assertNull(start.getLastRequestedPermission());
        main.findViewById(R.id.cut_button).performClick();
        // The picker intent is answered with RESULT_CANCELED and no data.
        start.receiveResult(start.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertNull(start.getNextStartedActivity());
    }

    /** A picked file that is no image closes each photo screen with a word, before it could crash. */
    @Test
    @Config(shadows = ShadowRealGetBitmap.class)
    public void unreadablePhotoClosesEachScreen() throws Exception {
        // GL and permissions are set so the screens get as far as decoding.
        Screens.device();
        File junk = new File(Environment.getExternalStorageDirectory(), "junk.png");
        // The text bytes are not an image. With ShadowRealGetBitmap the real decoder fails on them
        // instead of returning a made-up bitmap.
        Files.write(junk.toPath(), "no image".getBytes());
        for (int button : new int[]{R.id.frames_button, R.id.shapes_button, R.id.cut_button}) {
            Intent next = Screens.pick(button, junk);
            // Each screen is opened from the class that its intent names.
            Activity screen = Screens.open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
            // Each of the three screens must end itself and show this toast.
            assertTrue(screen.isFinishing());
            assertEquals("Could not load the image", ShadowToast.getTextOfLatestToast());
        }
    }
}
