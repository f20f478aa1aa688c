/*
 * Starts whatever activity the app's manifest registers as launcher and prints the text of each
 * shown TextView in its window. It then saves a PNG of the window to target/start.png. It asserts
 * nothing; its output is the console text and the file.
 */
package com.solsalin.diwaliphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/** The start: runs the launcher activity that the manifest names, prints its words and writes its picture. */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        // The package manager supplies the launch intent, so the class to start comes from the
        // manifest, not from this test.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.solsalin.diwaliphotoframes");
        // asSubclass throws if the named component is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() creates, starts, resumes and lays out the activity, so the decor view has a size
        // before it is drawn.
        View root = Robolectric.buildActivity(launcher, launch).setup().get().getWindow().getDecorView();
        printWords(root);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The path is relative to the working directory, and the write fails if there is no target
        // directory there.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: target/start.png");
    }

    private static void printWords(View view) {
        // isShown skips text whose view or any ancestor is hidden. The recursion is depth-first,
        // so lines print in view-tree order.
        if (view instanceof TextView && view.isShown()) System.out.println(((TextView) view).getText());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printWords(((ViewGroup) view).getChildAt(i));
        }
    }
}
