/*
 * Shows one tile per sticker list, previewing each list by its first sticker. Tapping a tile hands
 * the whole list to an ItemPickListener. The lists are fixed at construction. Each preview is
 * rendered off the main thread by FormImageAdapter.ImageLoadTask.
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

import com.solridex.stampy.R;
import com.solridex.stampy.sticker.Sticker;

import java.util.List;

public class FormImageListAdapter extends RecyclerView.Adapter<FormImageListAdapter.FormImageListHolder> {

	private final Context context;
	private final List<List<Sticker>> lists;
	private ItemPickListener<List<Sticker>> listener;

	public FormImageListAdapter(Context context, List<List<Sticker>> lists) {
		super();
		this.context = context;
		this.lists = lists;
	}

	private void onItemClicked(List<Sticker> stickers, View view) {
		if (this.listener != null) this.listener.onItemPicked(stickers);
	}

	@Override
	public void onBindViewHolder(final FormImageListHolder holder, final int position) {
		ImageView imageView = holder.getImageView();
		List<Sticker> stickers = lists.get(position);
		// A null or empty list clears the tile so no recycled preview shows. The tile still gets a
		// click handler, and a tap reports that list, which may be null.
		if (stickers != null && stickers.size() > 0) {
			Sticker sticker = stickers.get(0);
			new FormImageAdapter.ImageLoadTask(imageView).execute(sticker);
		} else {
			imageView.setImageDrawable(null);
		}
		// Re-set on every bind so the handler captures this position's list, not the one a
		// recycled holder last showed.
		imageView.setOnClickListener(v -> onItemClicked(stickers, v));
	}

	@Override
	public FormImageListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_form_image_list, parent, false);
		return new FormImageListHolder(v);
	}

	public void setOnListClickListener(ItemPickListener<List<Sticker>> listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		// A null lists field shows no tiles.
		return this.lists == null ? 0 : this.lists.size();
	}

	static class FormImageListHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.imageView) ImageView mImageView;

		FormImageListHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public ImageView getImageView() {
			return mImageView;
		}
	}
}
