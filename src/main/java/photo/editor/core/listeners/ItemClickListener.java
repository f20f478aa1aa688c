package photo.editor.core.listeners;

import android.view.View;

/**
 * Receives a tap or a long press on a RecyclerView item, with the item's view and adapter position.
 */
public interface ItemClickListener {
    void onClick(View view, int position);

    void onLongClick(View view, int position);
}
