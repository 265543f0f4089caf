/*
 * Shows one row per sticker group, drawing the group's first sticker as its thumbnail and
 * reporting a tap on a row to an optional ItemClickListener with the whole group and its position.
 * One Glide RequestManager, made from the context at construction, is shared by every image task
 * the binds start.
 */
package com.solridex.stampy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public class StickerListAdapter extends RecyclerView.Adapter<StickerListAdapter.StickerListHolder> {
    private final Context context;
    private final RequestManager requestManager;
    private final List<List<BitmapSticker>> stickerGroups;
    /**
     * Optional; while it is null, row taps are ignored.
     */
    private ItemClickListener<List<BitmapSticker>> itemClickListener;

    public StickerListAdapter(Context context, List<List<BitmapSticker>> stickerGroups) {
        this.context = context;
        this.requestManager = Glide.with(context);
        this.stickerGroups = stickerGroups;
    }

    @Override
    public StickerListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent for layout params but not attached, since RecyclerView adds the
        // view itself.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_sticker_list, parent, false);
        return new StickerListHolder(itemView);
    }

    @Override
    public void onBindViewHolder(StickerListHolder holder, int position) {
        ImageView imageView = holder.getImageView();
        List<BitmapSticker> group = this.stickerGroups.get(position);

        // A null or empty group starts no image task.
        if (group != null && group.size() > 0) {
            BitmapSticker first = group.get(0);
            StickerStorage.StickerImageTask task = new StickerStorage.StickerImageTask(this.context, this.requestManager, imageView, first);
            task.execute(new Integer[0]);
        }

        // The lambda captures position as it was at bind time, so a tap reports that value even if
        // rows shift without a rebind.
        holder.getContainer().setOnClickListener(view -> {
            this.onItemClicked(group, position, view);
        });
    }

    private void onItemClicked(List<BitmapSticker> items, int position, View view) {
        if (this.itemClickListener != null) {
            this.itemClickListener.onItemClick(items, position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return this.stickerGroups == null ? 0 : this.stickerGroups.size();
    }

    public void setOnItemClickListener(ItemClickListener<List<BitmapSticker>> listener) {
        this.itemClickListener = listener;
    }

    /**
     * Holds the row's tap container and thumbnail view, both filled by ButterKnife.bind in the
     * constructor.
     */
    static class StickerListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        ImageView mImageView;
        @BindView(R.id.container)
        FrameLayout mContainer;

        /**
         * StickerListHolder 클래스의 생성자, 주어진 view와 바인딩합니다.
         * @param view 바인딩할 view
         */
        StickerListHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public FrameLayout getContainer() {
            return this.mContainer;
        }

        public ImageView getImageView() {
            return this.mImageView;
        }
    }
}
