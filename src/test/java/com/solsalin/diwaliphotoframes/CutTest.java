/*
 * Checks the free-hand cut flow: CustomCropActivity's cut button, its reset and confirm dialog,
 * the saved cut.png passed on to the frame editor, how a large photo is fitted on screen, and
 * CropingView's own crop arithmetic. The outline helper feeds raw touch events into a view to draw
 * a triangle. Every cropping test uses it, so its coordinates fix the sizes expected in
 * cropBoundsAndFeather. The activity test reaches the crop view through the static
 * CustomCropActivity.cropView, so the activity must be open before outline is called on it.
 */
package com.solsalin.diwaliphotoframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.solsalin.diwaliphotoframes.activities.CustomCropActivity;
import com.solsalin.diwaliphotoframes.activities.FramesEditingActivity;
import com.solsalin.diwaliphotoframes.views.CropingView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/** The cut screen and CropingView's crop bounds and feather. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowRealGetBitmap.class)
public class CutTest {
    /** Draws the triangle (20,20) (100,20) (20,bottom) on the view. */
    private static void outline(View view, int bottom) {
        // The last point repeats the third, so the UP lands where the final MOVE ended and the
        // path closes at (20,bottom). With bottom 60, the bounds run from x 20 to 100 and from y
        // 20 to 60, which is 80x40.
        float[][] points = {{20, 20}, {100, 20}, {20, bottom}, {20, bottom}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // All events carry time 0. They go through dispatchTouchEvent, the same path a real touch
        // takes into the view.
        for (int i = 0; i < 4; i++) view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], points[i][0], points[i][1], 0));
    }

    @Test
    public void cut() throws Exception {
        Screens.device();
        CustomCropActivity crop = Screens.open(CustomCropActivity.class, Screens.pick(R.id.cut_button, Screens.photo()));
        View cut = crop.findViewById(R.id.action_cut);
        // Cutting with no outline drawn must refuse with a toast instead of opening the confirm
        // dialog.
        cut.performClick();
        assertEquals("Please select area to crop", ShadowToast.getTextOfLatestToast());
        outline(CustomCropActivity.cropView, 60);
        // action_rest must empty the path, so the outline is drawn again before the real cut.
        crop.findViewById(R.id.action_rest).performClick();
        assertTrue(CustomCropActivity.cropView.getPath().isEmpty());
        outline(CustomCropActivity.cropView, 60);
        cut.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Cancel", ((Button) dialog.findViewById(R.id.btn_cancel)).getText().toString());
        Button ok = dialog.findViewById(R.id.btn_exit);
        assertEquals("Ok", ok.getText().toString());
        // Confirming must write cut.png under the hidden .chitti folder. It must also start the
        // next screen with "from" set to crop and "postion" set to 0, and finish the crop screen.
        ok.performClick();
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".chitti/cut.png").isFile());
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals("crop", next.getStringExtra("from"));
        assertEquals(0, next.getIntExtra("postion", -1));
        assertTrue(crop.isFinishing());

        // The intent that the crop screen started is replayed into the frame editor, where the cut
        // photo is rlend's first child.
        ViewGroup rlend = Screens.open(FramesEditingActivity.class, next).findViewById(R.id.rlend);
        View photo = rlend.getChildAt(0);
        Bitmap shown = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        photo.draw(new Canvas(shown));
        // The triangle covers the top-left half of its bounds. The bottom-right pixel therefore
        // lies outside the outline and must be transparent. A quarter of the way in lies inside
        // the triangle and keeps the photo's red.
        assertEquals(0, Color.alpha(shown.getPixel(shown.getWidth() - 1, shown.getHeight() - 1)));
        assertTrue(Color.red(shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 4)) > 0);
    }

    /** A photo larger than the screen is shown shrunk to fit, its aspect kept. */
    @Test
    public void largePhotoFits() throws Exception {
        Screens.device();
        // A 2400x1600 photo is 3:2. Fitted to the area's width, its shown height must be two
        // thirds of that width, within 1 px for integer rounding. For example, an area 480 wide
        // gives a height of 320.
        Bitmap big = Bitmap.createBitmap(2400, 1600, Bitmap.Config.ARGB_8888);
        File file = new File(Environment.getExternalStorageDirectory(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            big.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CustomCropActivity crop = Screens.open(CustomCropActivity.class, Screens.pick(R.id.cut_button, file));
        shadowOf(Looper.getMainLooper()).idle();
        View shown = crop.findViewById(R.id.crop_view_layout), area = (View) shown.getParent();
        assertEquals(area.getWidth(), shown.getWidth());
        assertEquals(area.getWidth() * 2 / 3, shown.getHeight(), 1);
    }

    /** Crop to the outline's bounds with a hard edge, the photo under it in place; feather blurs it and adds 30 px; a flat outline keeps the padded canvas. */
    @Test
    public void cropBoundsAndFeather() throws Exception {
        Bitmap photo = BitmapFactory.decodeStream(new FileInputStream(Screens.photo()));
        CropingView view = new CropingView(RuntimeEnvironment.getApplication(), photo);
        outline(view, 60);
        // The hard crop is exactly the outline's 80x40 bounds, and each pixel keeps its photo
        // colour at the same offset. So (2,2) is the photo's (22,22). (75,37) is the photo's
        // (95,57), which lies past the hypotenuse (x 26 on that row) and must be transparent.
        Bitmap hard = view.cropBitmap();
        assertEquals(80, hard.getWidth());
        assertEquals(40, hard.getHeight());
        assertEquals(Color.RED, hard.getPixel(2, 2));
        assertEquals(Color.BLUE, hard.getPixel(70, 1));
        assertEquals(Color.BLUE, hard.getPixel(42, 2));
        assertEquals(0, Color.alpha(hard.getPixel(75, 37)));

        // resetBitmap clears the earlier outline before the same triangle is drawn again.
        view.resetBitmap();
        outline(view, 60);
        view.setFeather(true);
        // With feather on, each side grows by 30 px: 80+30=110 and 40+30=70. A pixel near the
        // outline's edge must have alpha strictly between 0 and 255, which shows a blur and not a
        // hard cut.
        Bitmap soft = view.cropBitmap();
        assertEquals(110, soft.getWidth());
        assertEquals(70, soft.getHeight());
        int edge = Color.alpha(soft.getPixel(20, 10));
        assertTrue(edge > 0 && edge < 255);

        view.resetBitmap();
        // With bottom 24, the outline is only 4 px tall. The expected 180x140 result does not
        // follow those bounds, which is the padded-canvas case. setFeather(false) comes first
        // because the view keeps its feather setting from the case before.
        outline(view, 24);
        view.setFeather(false);
        Bitmap padded = view.cropBitmap();
        assertEquals(180, padded.getWidth());
        assertEquals(140, padded.getHeight());
    }
}
