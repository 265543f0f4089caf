/*
 * Shows a mixed gallery list of image thumbnails, section headers and banner ads in one
 * RecyclerView. Every row comes from a gallery entry, whose type selects the holder layout and
 * whose index points into the image, header or ad list. updateItems swaps all four lists together
 * and triggers a full rebind, and onBindViewHolder resolves each entry against the current lists.
 * Tapping a thumbnail passes its image file to the pick listener, and a thumbnail that fails to
 * load can no longer be tapped.
 */
package com.solridex.stampy.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdView;
import com.solridex.stampy.R;
import com.solridex.stampy.filterdata.GalleryEntry;
import com.solridex.stampy.filterdata.HeaderEntry;
import com.solridex.stampy.filterdata.ImageFile;
import com.solridex.stampy.util.Logger;

import java.util.List;
import java.util.Locale;

public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private final Context context;

    private ItemPickListener<ImageFile> clickListener;

    /**
     * Row order and row kind come from this list alone; the other three lists are looked up only
     * through each entry's index.
     */
    private List<GalleryEntry> items;
    private List<ImageFile> images;
    private List<HeaderEntry> headers;
    private List<AdView> ads;

    /**
     * Used as both width and height of the decoded thumbnail, so the default gives a 128 by 128
     * bounding box.
     */
    private int thumbnailSize = 128;

    public GalleryAdapter(Context context) {
        this.context = context;
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageButton) ImageButton mImageButton;

        ImageHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public ImageButton getImageButton() {
            return mImageButton;
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView) TextView mTitleTextView;
        @BindView(R.id.countTextView) TextView mCountTextView;

        HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public TextView getCountTextView() {
            return mCountTextView;
        }

        public TextView getTitleTextView() {
            return mTitleTextView;
        }
    }

    static class AdHolder extends  RecyclerView.ViewHolder {
        @BindView(R.id.adBannerLayout) ViewGroup mContainer;

        AdHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public ViewGroup getContainer() {
            return mContainer;
        }
    }

    /**
     * The clicked view is not used; only the image reaches the listener, and a tap does nothing
     * while no listener is set.
     */
    private void onItemClick(ImageFile image, View view) {
        if(clickListener != null)
            clickListener.onItemPicked(image);
    }

    /**
     * Returns the stored list itself, so changes made through it affect what later binds see.
     */
    public List<AdView> getAds() {
        return this.ads;
    }

    public List<GalleryEntry> getItems() {
        return this.items;
    }

    @Override
    public int getItemCount() {
        return items == null? 0 : items.size();
    }

    public void setThumbnailSize(int size) {
        this.thumbnailSize = size;
    }

    @Override
    public int getItemViewType(int position) {
        // Only called for positions below getItemCount, so items is non-null here; the entry type
        // is handed to onCreateViewHolder as viewType.
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GalleryEntry galleryEntry = items.get(position);

        // entry types: 0 = image, 1 = header, 2 = ad banner
        switch (galleryEntry.getType()) {
            case 1: {
                // An index that is not below the header list size, or a missing list, binds
                // nothing and leaves the holder's views unchanged.
                if(headers != null && headers.size() > galleryEntry.getIndex()) {
                    HeaderEntry headerEntry = headers.get(galleryEntry.getIndex());
                    if(headerEntry != null && holder instanceof HeaderHolder) {
                        HeaderHolder headerHolder = (HeaderHolder) holder;
                        headerHolder.getTitleTextView().setText(headerEntry.getTitle());
                        // The US locale keeps the count in plain ASCII digits whatever the device
                        // locale is.
                        headerHolder.getCountTextView().setText(
                                String.format(Locale.US, "%d", headerEntry.getCount()));
                    }
                }
            } break;

            case 0: {
                if(images != null && images.size() > galleryEntry.getIndex()) {
                    ImageFile imageFile = images.get(galleryEntry.getIndex());
                    if(imageFile != null && holder instanceof ImageHolder) {
                        final ImageButton imageButton = ((ImageHolder) holder).getImageButton();
                        // Set again on every bind, replacing the listener left by the holder's
                        // previous row.
                        imageButton.setOnClickListener((v) -> onItemClick(imageFile, v));

                        RequestListener<Drawable> requestListener = new RequestListener<Drawable>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model,
                                                      Target<Drawable> target, boolean isFirstResource) {
                                // A failed load leaves the error drawable visible but removes the
                                // click listener, so an unloadable image cannot be picked.
                                imageButton.setOnClickListener(null);

                                // Returning false lets Glide carry on with its normal handling,
                                // which shows the error drawable.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model,
                                                         Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                return false;
                            }
                        };

                        // fitCenter scales the image inside the square without cropping, so for
                        // example a 1024 by 512 photo at size 128 becomes 128 by 64.
                        Glide.with(context)
                                .load(imageFile.getFile())
                                .override(thumbnailSize, thumbnailSize).fitCenter()
                                .error(R.drawable.baseline_error_outline_black_48dp)
                                .listener(requestListener)
                                .into(imageButton);
                    }
                }
            } break;

            case 2: {
                // With no ad list, ad rows stay as whatever the holder last held.
                if(ads == null)
                    break;

                if(ads.size() > galleryEntry.getIndex()) {
                    AdView adView= ads.get(galleryEntry.getIndex());
                    if(adView != null && holder instanceof AdHolder) {
                        ViewGroup container = ((AdHolder) holder).getContainer();

                        // An AdView can have only one parent, so it is detached from any earlier
                        // container, such as a recycled holder, before being added here; any
                        // exception during the swap is caught and the row is left as it is.
                        try {
                            if (container.getChildCount() > 0)
                                container.removeAllViews();

                            if (adView.getParent() != null) {
                                ((ViewGroup) adView.getParent()).removeView(adView);
                            }

                            container.addView(adView);
                        } catch (Exception e) {

                        }
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types 1 and 2 get header and ad layouts; any other value, including 0, gets the image
        // layout.
        switch (viewType) {
            case 1: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_gallery_header,
                        parent, false);
                return new HeaderHolder(view);
            }

            case 2: {
                View view = LayoutInflater.from(context).inflate(R.layout.item_ad_banner,
                        parent, false);
                return new AdHolder(view);
            }
        }

        View view = LayoutInflater.from(context).inflate(R.layout.item_image, parent, false);
        return new ImageHolder(view);
    }

    /**
     * Stores the four lists by reference and returns the ads list that was replaced, or null on
     * the first call, so the caller can deal with the old banners.
     */
    public List<AdView> updateItems(List<GalleryEntry> newEntries, List<ImageFile> newImages,
                                    List<HeaderEntry> newHeaders, List<AdView> newAds) {
        List<AdView> oldAds = this.ads;

        items = newEntries;
        images = newImages;
        headers = newHeaders;
        ads = newAds;

        // Every row is rebound because the positions and indexes of the old entries no longer
        // hold.
        notifyDataSetChanged();

        Logger.logInfo("GalleryActivity", "update item list!!");

        return oldAds;
    }

    public void setOnItemClickListener(ItemPickListener<ImageFile> listener) {
        clickListener = listener;
    }
}
