/*
 * Makes MediaStore.Images.Media.getBitmap, in tests that list this class among their shadows, run
 * the framework's real body. The app then decodes the actual bytes of the picked file, so a real
 * photo yields real pixels and a non-image yields a failure.
 */
package com.solsalin.diwaliphotoframes;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/** Robolectric fakes MediaStore.Images.Media.getBitmap; this lets the framework's own method decode the photo. */
@Implements(MediaStore.Images.Media.class)
public class ShadowRealGetBitmap {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver cr, Uri url) {
        // The call goes through a reflector to the unshadowed method. @Direct is what keeps it
        // from landing back in this shadow and recursing.
        return reflector(MediaReflector.class).getBitmap(cr, url);
    }

    @ForType(MediaStore.Images.Media.class)
    interface MediaReflector {
        @Static
        @Direct
        Bitmap getBitmap(ContentResolver cr, Uri url);
    }
}
