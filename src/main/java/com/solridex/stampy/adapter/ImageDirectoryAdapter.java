/*
 * Lists image directories, each with a square thumbnail, its name on a button and its image count.
 * setItems supplies the list and rebinds everything, and onBindViewHolder fills one row per
 * directory. Tapping a name passes that directory to the pick listener.
 */
package com.solridex.stampy.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solridex.stampy.R;
import com.solridex.stampy.filterdata.ImageDirectory;

import java.io.File;
import java.util.List;

public class ImageDirectoryAdapter extends RecyclerView.Adapter<ImageDirectoryAdapter.ImageDirectoryHolder> {
    private final Context context;

    private List<ImageDirectory> items;
    private ItemPickListener<ImageDirectory> clickListener;

    /**
     * Passed to Glide as both thumbnail dimensions, so each thumbnail is decoded to 96 by 96.
     */
    private int thumbnailSize = 96;

    public ImageDirectoryAdapter(Context context) {
        this.context = context;
    }

    static class ImageDirectoryHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container) View mContainer;
        @BindView(R.id.thumbnailView) ImageView mThumbnailView;
        @BindView(R.id.textButton) Button mTextButton;
        @BindView(R.id.numberView) TextView mNumberView;

        ImageDirectoryHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public TextView getNumberView() {
            return mNumberView;
        }

        public Button getTextButton() {
            return mTextButton;
        }

        public ImageView getThumbnailView() {
            return mThumbnailView;
        }
    }

    private void onItemClick(ImageDirectory imageDirectory, View view) {
        if(clickListener != null)
            clickListener.onItemPicked(imageDirectory);
    }

    @Override
    public void onBindViewHolder(ImageDirectoryHolder holder, int position) {
        ImageDirectory imageDirectory = items.get(position);

        ImageView thumbnailView = holder.getThumbnailView();
        File thumbnailFile = null;

        // The File constructor throws on a null path; the exception is swallowed, thumbnailFile
        // stays null, and the error icon is shown without going through Glide.
        try {
            thumbnailFile = new File(imageDirectory.getThumbnailPath());
        } catch (Exception e) {}

        if(thumbnailFile == null) {
            thumbnailView.setImageResource(R.drawable.baseline_error_outline_black_48dp);
        } else {
            // centerCrop fills the whole square and cuts off the excess, unlike the fitCenter used
            // in the gallery.
            Glide.with(context)
                    .load(thumbnailFile)
                    .override(thumbnailSize, thumbnailSize)
                    .centerCrop()
                    .error(R.drawable.baseline_error_outline_black_48dp)
                    .into(thumbnailView);
        }

        Button textButton = holder.getTextButton();
        // Holders are reused, so the style is reset to normal on each bind rather than left from
        // an earlier row.
        textButton.setTypeface(null, Typeface.NORMAL);
        textButton.setText(imageDirectory.getName());
        // The listener captures this row's directory, and each bind replaces it so recycled
        // buttons pick the right item.
        textButton.setOnClickListener((view) -> onItemClick(imageDirectory, view));

        String numberString = Integer.toString(imageDirectory.getNumOfImages());
        holder.getNumberView().setText(numberString);
    }

    @Override
    public ImageDirectoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_image_directory,
                parent, false);
        return new ImageDirectoryHolder(view);
    }

    /**
     * The list is kept by reference and every row is rebound; null empties the list because
     * getItemCount then returns 0.
     */
    public void setItems(List<ImageDirectory> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemPickListener<ImageDirectory> listener) {
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null? 0 : items.size();
    }
}
