/*
 * Shows frame or shape thumbnails in one strip, each with a lock mark in its corner. Each cell is
 * a FrameLayout with the thumbnail and the lock stacked inside. The lock list is chosen by the
 * context's class, so one adapter works on two screens. Both lists are indexed by position, so
 * each needs at least as many entries as thumbnails.
 */
package com.solsalin.diwaliphotoframes.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solsalin.diwaliphotoframes.R;
import com.solsalin.diwaliphotoframes.activities.ShapesActivity;
import com.solsalin.diwaliphotoframes.classes.AppUtils;

import java.util.ArrayList;

/**
 * A strip of frame or shape thumbnails. An item whose lock flag is true shows the lock mark in its
 * corner: the flags are AppUtils.shapeLocks for ShapesActivity and AppUtils.frameLocks
 * otherwise, and must be filled before the strip binds. notifyDataSetChanged redraws the marks.
 */
public class FrameAdapter extends RecyclerView.Adapter<FrameAdapter.Holder> {

    private final Context context;
    private final int[] thumbnails;

    public FrameAdapter(Context context, int[] thumbnails) {
        this.context = context;
        this.thumbnails = thumbnails;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 64 dp truncated to whole pixels; at density 2.625 that is 168 px.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        FrameLayout item = new FrameLayout(context);
        item.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ImageView thumb = new ImageView(context);
        item.addView(thumb, new FrameLayout.LayoutParams(size, size));
        ImageView lock = new ImageView(context);
        lock.setImageResource(R.drawable.ic_lock);
        // The lock is a third of the cell, 56 of 168 px in that example, pinned to the top-end
        // corner.
        item.addView(lock, new FrameLayout.LayoutParams(size / 3, size / 3, Gravity.TOP | Gravity.END));
        return new Holder(item, thumb, lock);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The flags are read again on every bind, so a changed flag appears once the cell is bound
        // again.
        ArrayList<Boolean> flags = context instanceof ShapesActivity ? AppUtils.shapeLocks : AppUtils.frameLocks;
        holder.thumb.setImageResource(thumbnails[position]);
        // Both branches set the visibility, so a recycled cell never keeps the previous item's
        // lock.
        holder.lock.setVisibility(flags.get(position) ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return thumbnails.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Kept in the holder so that binding does not search the view tree.
         */
        final ImageView thumb;
        final ImageView lock;

        Holder(View itemView, ImageView thumb, ImageView lock) {
            super(itemView);
            this.thumb = thumb;
            this.lock = lock;
        }
    }
}
