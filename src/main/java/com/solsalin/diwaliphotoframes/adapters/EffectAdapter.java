/*
 * Backs an effect strip with asset paths. Cells are square and sized once, when a holder is
 * created. Each bind decodes its bitmap from assets at full size and sets a click handler that
 * passes the path to the listener.
 */
package com.solsalin.diwaliphotoframes.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.io.InputStream;

/**
 * A strip of effect thumbnails read from assets; a tap hands the item's asset path to the listener.
 * Items are height square, or 64dp when height is 0 (the strip not laid out yet).
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.Holder> {

    /**
     * Receives the tapped item's view and asset path, e.g. "effects/thumb_effect_00002.jpg".
     */
    public interface OnItemClickListener {
        void onItemClick(View view, String path);
    }

    private final String[] assetPaths;
    private final Context context;
    /**
     * Cell side in pixels; 0 or less falls back to 64 dp.
     */
    private final int height;
    /**
     * Has to be set before the first tap, because the click handler calls it with no null check.
     */
    private OnItemClickListener listener;

    public EffectAdapter(String[] assetPaths, Context context, int height) {
        this.assetPaths = assetPaths;
        this.context = context;
        this.height = height;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // For example, 64 dp at density 3 gives a 192 px cell.
        int size = height > 0 ? height : (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        final String path = assetPaths[position];
        // try-with-resources closes the asset stream even when decoding throws.
        try (InputStream in = context.getAssets().open(path)) {
            ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            // If the asset fails to open, a recycled cell keeps the bitmap it showed before.
            e.printStackTrace();
        }
        // The listener field is read when the tap happens, so a listener set after binding still
        // gets the tap.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, path));
    }

    @Override
    public int getItemCount() {
        return assetPaths.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
