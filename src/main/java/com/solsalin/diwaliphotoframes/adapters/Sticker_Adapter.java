/*
 * Binds each position's drawable into a bare 64 dp ImageView. The adapter adds no click handling
 * and no scale type, so the view's default scaling fits each image into the square.
 */
package com.solsalin.diwaliphotoframes.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A strip of drawables, one 64dp square ImageView per resource id; used for the stickers, the
 * sparkles and the crackers.
 */
public class Sticker_Adapter extends RecyclerView.Adapter<Sticker_Adapter.Holder> {

    private final Context context;
    private final int[] resources;

    public Sticker_Adapter(Context context, int[] resources) {
        this.context = context;
        this.resources = resources;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Truncated to whole pixels; at density 2 a cell is 128 px.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        return new Holder(imageView);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(resources[position]);
    }

    @Override
    public int getItemCount() {
        // A zero-length array gives an empty strip.
        return resources.length;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
