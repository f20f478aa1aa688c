/*
 * Drives three screens under Robolectric. The creations grid should show its empty-state image
 * until a saved JPEG appears in the app folder, and a tapped cell should open the share screen
 * with that file's path. The share screen should display the file and send it through a chooser as
 * a content URI whose bytes match the file. The wishes list takes its rows and its shared text
 * from WishMessages.messages. The image helper writes the sample files that the first two tests
 * depend on.
 */
package com.solsalin.diwaliphotoframes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solsalin.diwaliphotoframes.activities.CreationShareActivity;
import com.solsalin.diwaliphotoframes.activities.CreationsActivity;
import com.solsalin.diwaliphotoframes.activities.WishesActivity;
import com.solsalin.diwaliphotoframes.classes.WishMessages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

/** The creations grid, the share screen and the wishes list. */
@RunWith(RobolectricTestRunner.class)
public class CreationsTest {
    /** A green 80x80 image in the app folder, saved in the given format. */
    private static File image(String name, Bitmap.CompressFormat format) throws Exception {
        // This is the folder the grid is expected to list. mkdirs returns false when the folder
        // already exists, and that result is ignored, so image can be called more than once in a
        // test.
        File folder = new File(Environment.getExternalStorageDirectory(), "Diwali Photo Frames");
        folder.mkdirs();
        // A solid green fill lets share() check a pixel by colour alone. Its bounds of green above
        // 200 and red below 50 leave room for JPEG loss at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        File file = new File(folder, name);
        // Try-with-resources closes the stream, so the file is complete before any activity reads
        // it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(format, 90, out);
        }
        return file;
    }

    @Test
    public void creations() throws Exception {
        // setup() runs create, start and resume before any image is written, so the screen must
        // begin in its empty state.
        ActivityController<CreationsActivity> controller = Robolectric.buildActivity(CreationsActivity.class).setup();
        CreationsActivity creations = controller.get();
        RecyclerView grid = creations.findViewById(R.id.card_recycler);
        assertEquals(View.VISIBLE, creations.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());

        File jpg = image("Image-1.jpg", Bitmap.CompressFormat.JPEG);
        // A PNG is written next to the JPEG, so the item count of one below also checks that the
        // PNG is left out of the grid.
        image("cut.png", Bitmap.CompressFormat.PNG);
        // Pausing and resuming makes the activity look at the folder again. Idling the main looper
        // lets work it posted run before the asserts.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, creations.findViewById(R.id.image).getVisibility());
        assertEquals(1, grid.getAdapter().getItemCount());
        View cell = grid.getChildAt(0);
        // A DOWN and an UP at the centre of the first cell make a tap. Both events carry time 0,
        // so no time passes between them and the grid sees a tap, not a long press.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, cell.getX() + cell.getWidth() / 2f, cell.getY() + cell.getHeight() / 2f, 0));
        }
        // getNextStartedActivity takes the next recorded start intent, which must target
        // CreationShareActivity and carry the JPEG's path.
        Intent share = shadowOf(creations).getNextStartedActivity();
        assertEquals(CreationShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(jpg.getPath(), share.getStringExtra("final_image_path"));
    }

    @Test
    public void share() throws Exception {
        File jpg = image("Image-2.jpg", Bitmap.CompressFormat.JPEG);
        Activity screen = Screens.open(CreationShareActivity.class,
                new Intent().putExtra("final_image_path", jpg.getPath()));
        // The cast to BitmapDrawable fails the test if the share image holds any other kind of
        // drawable.
        Bitmap shown = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.share_image)).getDrawable()).getBitmap();
        assertTrue(Color.green(shown.getPixel(5, 5)) > 200 && Color.red(shown.getPixel(5, 5)) < 50);
        // Share should start a chooser. The real SEND intent is wrapped inside it as EXTRA_INTENT.
        screen.findViewById(R.id.share_button).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI must be a content URI under the file provider authority. Reading it back through
        // the content resolver must return the file's exact bytes.
        assertEquals("content", stream.getScheme());
        assertEquals("com.solsalin.diwaliphotoframes.fileprovider", stream.getAuthority());
        try (InputStream in = screen.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(jpg.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void wishes() {
        WishesActivity wishes = Screens.open(WishesActivity.class, new Intent());
        ListView list = wishes.findViewById(R.id.wishes_list);
        // Idling lets the list lay out its rows before they are read as children.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WishMessages.messages.length, list.getAdapter().getCount());
        assertEquals(WishMessages.messages[0], ((TextView) list.getChildAt(0)).getText().toString());
        // Clicks the third row with position 2 and id 2. The started intent wraps a SEND in
        // EXTRA_INTENT, and only that inner intent's action, type and text are checked.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent send = shadowOf(wishes).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(WishMessages.messages[2], send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
