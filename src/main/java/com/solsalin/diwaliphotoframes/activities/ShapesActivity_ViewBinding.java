/*
 * Fills ShapesActivity's six view fields by finding each id in the given root view and checking
 * its type; a missing or mismatched view fails at construction with a message naming the field.
 * unbind nulls those fields and drops the target, so the views can be released.
 */
package com.solsalin.diwaliphotoframes.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsalin.diwaliphotoframes.R;
import com.solsalin.diwaliphotoframes.views.CanvasBitmapZoom;

public class ShapesActivity_ViewBinding implements Unbinder {
  private ShapesActivity target;

  @UiThread
  public ShapesActivity_ViewBinding(ShapesActivity target, View source) {
    this.target = target;

    target.my_view_relative_layout = Utils.findRequiredViewAsType(source, R.id.my_view_relative_layout, "field 'my_view_relative_layout'", RelativeLayout.class);
    target.my_view = Utils.findRequiredViewAsType(source, R.id.my_view, "field 'my_view'", CanvasBitmapZoom.class);
    target.image_view2 = Utils.findRequiredViewAsType(source, R.id.image_view2, "field 'image_view2'", ImageView.class);
    target.shape_image = Utils.findRequiredViewAsType(source, R.id.shape_image, "field 'shape_image'", ImageView.class);
    target.frame_recycler_view = Utils.findRequiredViewAsType(source, R.id.frame_recycler_view, "field 'frame_recycler_view'", RecyclerView.class);
    target.adContainerView = Utils.findRequiredViewAsType(source, R.id.ad_view_container, "field 'adContainerView'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShapesActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.my_view_relative_layout = null;
    target.my_view = null;
    target.image_view2 = null;
    target.shape_image = null;
    target.frame_recycler_view = null;
    target.adContainerView = null;
  }
}
