/*
 * Binds the frame editor's view fields from a layout root and later clears them. The constructor
 * finds each id under source, casts it to the field's type and writes it straight into the target
 * activity, so those fields cannot be private. unbind then nulls the same fields and drops the
 * target, so it has to come after the constructor and can run just once. Both methods list the
 * same fields, so a field added to one needs a matching line in the other.
 */
package com.solsalin.diwaliphotoframes.activities;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solsalin.diwaliphotoframes.R;

public class FramesEditingActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards, which is what unbind checks to reject a
     * second call.
     */
    private FramesEditingActivity target;

    /**
     * source is the root that contains every id below, usually the activity's decor view or
     * content; a layout without one of them fails here, not later when the field is used.
     */
    @UiThread
    public FramesEditingActivity_ViewBinding(FramesEditingActivity target, View source) {
        this.target = target;

        // Throws if the view is missing or has the wrong type; the message names the field.
        target.rlphoto = Utils.findRequiredViewAsType(source, R.id.rlphoto, "field 'rlphoto'", RelativeLayout.class);
        target.rlend = Utils.findRequiredViewAsType(source, R.id.rlend, "field 'rlend'", RelativeLayout.class);
        target.ivframe = Utils.findRequiredViewAsType(source, R.id.ivframe, "field 'ivframe'", ImageView.class);
        target.sparkle_layout = Utils.findRequiredViewAsType(source, R.id.sparkle_layout, "field 'sparkle_layout'", RelativeLayout.class);
        target.sticker_layout = Utils.findRequiredViewAsType(source, R.id.sticker_layout, "field 'sticker_layout'", RelativeLayout.class);
        target.effect_layout = Utils.findRequiredViewAsType(source, R.id.effect_layout, "field 'effect_layout'", RelativeLayout.class);
        target.frame_layout = Utils.findRequiredViewAsType(source, R.id.frame_layout, "field 'frame_layout'", RelativeLayout.class);
        target.edit_layout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'edit_layout'", RelativeLayout.class);
        target.flip_layout = Utils.findRequiredViewAsType(source, R.id.flip_layout, "field 'flip_layout'", RelativeLayout.class);
        target.alphabet_layout = Utils.findRequiredViewAsType(source, R.id.alphabet_layout, "field 'alphabet_layout'", RelativeLayout.class);
        // The five lists are bound as plain RecyclerView, so any LayoutManager or adapter has to
        // be set by the activity after binding.
        target.sticker_recycler_view = Utils.findRequiredViewAsType(source, R.id.sticker_recycler_view, "field 'sticker_recycler_view'", RecyclerView.class);
        target.frame_recycler_view = Utils.findRequiredViewAsType(source, R.id.frame_recycler_view, "field 'frame_recycler_view'", RecyclerView.class);
        target.effect_recycler_view = Utils.findRequiredViewAsType(source, R.id.effect_recycler_view, "field 'effect_recycler_view'", RecyclerView.class);
        target.sparkle_recycler_view = Utils.findRequiredViewAsType(source, R.id.sparkle_recycler_view, "field 'sparkle_recycler_view'", RecyclerView.class);
        target.alphabets_recycler_view = Utils.findRequiredViewAsType(source, R.id.alphabets_recycler_view, "field 'alphabets_recycler_view'", RecyclerView.class);
        target.option_txt = Utils.findRequiredViewAsType(source, R.id.option_txt, "field 'option_txt'", TextView.class);
        target.back_button = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'back_button'", ImageButton.class);
        target.save_button = Utils.findRequiredViewAsType(source, R.id.save_button, "field 'save_button'", ImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local so the fields can still be cleared after the shared
        // reference is dropped.
        FramesEditingActivity target = this.target;
        // A second unbind throws rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so even if one of the assignments below
        // failed, a repeat call would still throw.
        this.target = null;

        // Every field set in the constructor is nulled here so the activity keeps no views after
        // unbind.
        target.rlphoto = null;
        target.rlend = null;
        target.ivframe = null;
        target.sparkle_layout = null;
        target.sticker_layout = null;
        target.effect_layout = null;
        target.frame_layout = null;
        target.edit_layout = null;
        target.flip_layout = null;
        target.alphabet_layout = null;
        target.sticker_recycler_view = null;
        target.frame_recycler_view = null;
        target.effect_recycler_view = null;
        target.sparkle_recycler_view = null;
        target.alphabets_recycler_view = null;
        target.option_txt = null;
        target.back_button = null;
        target.save_button = null;
    }
}
