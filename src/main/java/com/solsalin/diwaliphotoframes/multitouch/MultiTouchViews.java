package com.solsalin.diwaliphotoframes.multitouch;

import android.content.Context;
import android.view.View;

import com.solsalin.diwaliphotoframes.classes.PhotoView;

/**
 * Makes the touch-movable views of the editor; type 0 is a PhotoView, the only type there is.
 */
public class MultiTouchViews {

    public static View create(int type, Context context) {
        if (type == 0) {
            return new PhotoView(context);
        }
        return null;
    }
}
