package photo.editor.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes bitmaps from the app's assets.
 */
public class AssetBitmapLoader {

    /**
     * Decodes the asset, halving its sampling until it fits within size {maxWidth, maxHeight}, e.g.
     * a 2048x1024 image within 512x512 is decoded at 512x256. Returns null if the asset cannot be
     * read.
     */
    public static Bitmap loadFromAsset(Context context, int[] size, String assetPath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getAssets().open(assetPath);
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inSampleSize = 1;
            while (options.outWidth / options.inSampleSize > size[0]
                    || options.outHeight / options.inSampleSize > size[1]) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            in = context.getAssets().open(assetPath);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }
}
