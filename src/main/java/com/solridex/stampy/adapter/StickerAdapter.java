/*
 * Shows stickers as image rows, highlights one selected row and reports taps to an
 * ItemClickListener. onBindViewHolder clears each image and starts an asynchronous load task for
 * it. onStickerClick moves the selection and rebinds the old and new rows so their highlight
 * changes.
 */
package com.solridex.stampy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solridex.stampy.R;
import com.solridex.stampy.sticker.BitmapSticker;
import com.solridex.stampy.sticker.StickerStorage;

import java.util.List;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerHolder> {
    private final Context context;
    private final RequestManager glide;
    private List<BitmapSticker> stickers;
    private ItemClickListener<BitmapSticker> clickListener;
    /**
     * Starts at 0, so the first sticker is drawn selected before any tap.
     */
    private int selectedPosition = 0;

    public StickerAdapter(Context context) {
        this.context = context;
        glide = Glide.with(context);
    }

    /**
     * With no click listener set, a click neither notifies nor changes the selection. The listener
     * is told even when the same sticker is tapped again. The old index goes to notifyItemChanged only while it is
     * still inside the list.
     */
    private void onStickerClick(BitmapSticker sticker, int position, View view) {
        if (clickListener != null) {
            clickListener.onItemClick(sticker, position);
            int previousPosition = selectedPosition;
            // Tapping the selected sticker again reports the click but leaves the selection and
            // rows unchanged.
            if (position == previousPosition) {
                return;
            }
            selectedPosition = position;
            if (previousPosition >= 0 && stickers != null && previousPosition < stickers.size()) {
                notifyItemChanged(previousPosition);
            }
            // Rebinding the new row shows its highlight. The old row was rebound above to remove
            // its highlight.
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public void onBindViewHolder(StickerHolder holder, int position) {
        // A null entry gets no click handler and a cleared image.
        BitmapSticker sticker = stickers.get(position);
        // The selection is drawn for every row, whether or not its entry is null.
        holder.getContainer().setSelected(position == selectedPosition);
        if (sticker != null) {
            holder.getContainer().setOnClickListener(v -> onStickerClick(sticker, position, v));
            // The image is cleared before the load starts, so a recycled row does not keep showing
            // the previous sticker.
            holder.getImageView().setImageResource(android.R.color.transparent);
            new StickerStorage.StickerImageTask(context, glide, holder.getImageView(), sticker).execute();
        } else {
            holder.getContainer().setOnClickListener(null);
            holder.getImageView().setImageResource(android.R.color.transparent);
        }
    }

    @Override
    public StickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_form_image, parent, false);
        StickerHolder holder = new StickerHolder(itemView);
        return holder;
    }

    public void setOnStickerClickListener(ItemClickListener<BitmapSticker> clickListener) {
        this.clickListener = clickListener;
    }

    public void setStickers(List<BitmapSticker> stickers) {
        // Compares references only. Changing the contents of the same list and passing it again
        // does not refresh the rows.
        if (stickers != this.stickers) {
            this.stickers = stickers;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return stickers == null ? 0 : stickers.size();
    }

    static class StickerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        View mContainer;
        @BindView(R.id.imageView)
        ImageView mImageView;

        StickerHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public View getContainer() {
            return mContainer;
        }

        public ImageView getImageView() {
            return mImageView;
        }
    }
}
