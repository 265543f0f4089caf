/*
 * Lists custom stickers in a grid, followed by one add tile while there is room for more.
 * getItemCount caps the rows at maxCount. onBindViewHolder treats the row just past the last
 * sticker as the add tile and wires it to addClickListener. Other rows load their image through
 * StickerStorage.StickerImageTask and report clicks to the ItemClickListener. setStickers swaps
 * the list and rebinds every row.
 */
package com.solridex.stampy.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solridex.stampy.R;
import com.solridex.stampy.sticker.CustomSticker;
import com.solridex.stampy.sticker.StickerStorage;

import java.util.List;

public class CustomStickerAdapter extends RecyclerView.Adapter<CustomStickerAdapter.CustomStickerHolder> {

    static class CustomStickerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        FrameLayout mContainer;
        @BindView(R.id.imageView)
        ImageView mImageView;

        CustomStickerHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

        public FrameLayout getContainer(){
            return this.mContainer;
        }

        public ImageView getImageView(){
            return this.mImageView;
        }
    }

    private final Context context;
    private final RequestManager glide;

    private List<CustomSticker> stickers;
    /**
     * Upper bound on the row count, with the add tile included.
     */
    private final int maxCount;
    private Runnable addClickListener;
    private ItemClickListener<CustomSticker> listener;

    public CustomStickerAdapter(final Context context, final int maxCount){
        this.context = context;
        // One Glide request manager, tied to the context, is shared by every image task this
        // adapter starts.
        this.glide = Glide.with(context);
        this.maxCount = maxCount;
    }

    private void onAddClicked(final View view){
        if(this.addClickListener != null){
            this.addClickListener.run();
        }
    }

    private void onStickerClicked(final CustomSticker sticker, final int position, final View view){
        if(this.listener != null){
            this.listener.onItemClick(sticker, position);
        }
    }

    @Override
    public void onBindViewHolder(CustomStickerHolder holder, int position){
        final FrameLayout container = holder.getContainer();
        final ImageView imageView = holder.getImageView();
        // With a null list, getItemCount gives at most one row, position 0, and that row is the
        // add tile.
        if(this.stickers == null || position == this.stickers.size()){
            container.setOnClickListener(this::onAddClicked);
            imageView.setImageResource(R.drawable.ic_add_box_black_48dp);
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.menu_text), PorterDuff.Mode.SRC_ATOP);
        }else{
            final CustomSticker sticker = this.stickers.get(position);
            container.setOnClickListener(view -> this.onStickerClicked(sticker, position, view));

            // Clears the tint that the add tile set, since holders are recycled between both kinds
            // of row.
            imageView.setColorFilter(null);
            // A new task is started on each bind; loading and setting the image is left to it.
            new StickerStorage.StickerImageTask(this.context, this.glide, imageView, sticker).execute();
        }
    }

    @Override
    public CustomStickerHolder onCreateViewHolder(ViewGroup parent, int viewType){
        final View view = LayoutInflater
                .from(this.context)
                .inflate(R.layout.item_custom_sticker, parent, false);
        return new CustomStickerHolder(view);
    }

    public void setStickers(final List<CustomSticker> stickers){
        this.stickers = stickers;
        notifyDataSetChanged();
    }

    public void setAddClickListener(final Runnable addClickListener){
        this.addClickListener = addClickListener;
    }

    public void setListener(final ItemClickListener<CustomSticker> listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount(){
        final int count = this.stickers == null? 0 : this.stickers.size();
        // Example with maxCount 5: three stickers give 4 rows, the fourth being the add tile at
        // position 3. Five or more stickers give 5 rows and no add tile, since the position never
        // reaches the list size.
        return count < this.maxCount? count + 1 : this.maxCount;
    }

}
