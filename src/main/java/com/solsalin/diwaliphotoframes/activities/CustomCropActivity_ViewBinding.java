/*
 * Fills and clears the three view fields of CustomCropActivity. The constructor looks up each id
 * under the given root view and casts it, failing with a message that names the field if the view
 * is missing or of the wrong type. unbind nulls the fields and throws if called a second time.
 */
package com.solsalin.diwaliphotoframes.activities;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.solsalin.diwaliphotoframes.R;

public class CustomCropActivity_ViewBinding implements Unbinder {
    private CustomCropActivity target;

    @UiThread
    public CustomCropActivity_ViewBinding(CustomCropActivity target, View source) {
        this.target = target;

        target.cut_toolbar = Utils.findRequiredViewAsType(source, R.id.cut_toolbar, "field 'cut_toolbar'", Toolbar.class);
        target.crop_view_layout = Utils.findRequiredViewAsType(source, R.id.crop_view_layout, "field 'crop_view_layout'", RelativeLayout.class);
        target.bottom_navigation = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottom_navigation'", BottomNavigationView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomCropActivity target = this.target;
        // target is cleared below, so a second unbind reaches this throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cut_toolbar = null;
        target.crop_view_layout = null;
        target.bottom_navigation = null;
    }
}
