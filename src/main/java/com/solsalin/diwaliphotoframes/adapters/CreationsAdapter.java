package com.solsalin.diwaliphotoframes.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * One cell per saved image file, for a two-column grid. Each image is decoded scaled down to about
 * half the screen width and keeps its aspect ratio.
 */
public class CreationsAdapter extends RecyclerView.Adapter<CreationsAdapter.Holder> {

    private final Context context;
    private final ArrayList<String> paths;

    public CreationsAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        return new Holder(imageView);
    }

    /**
     * inSampleSize is the width over half the screen, e.g. 2 for a 1080 px wide image on a 1080 px
     * screen; the decoder rounds it down to a power of two.
     */
    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(position), options);
        options.inSampleSize = options.outWidth / (context.getResources().getDisplayMetrics().widthPixels / 2);
        options.inJustDecodeBounds = false;
        ((ImageView) holder.itemView).setImageBitmap(BitmapFactory.decodeFile(paths.get(position), options));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
