/*
 * Shows Sticker previews in a RecyclerView as a list or a grid, rendering each sticker into a
 * bitmap off the main thread. onBindViewHolder blanks the row and starts an ImageLoadTask. The
 * task draws the sticker onto a canvas sized to the ImageView and posts the bitmap back if the
 * view still exists. Taps run through onItemClicked, which reports the sticker and position to the
 * listener and rebinds the old and new selected rows, so both bitmaps are rendered again.
 */
package com.solridex.stampy.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solridex.stampy.R;
import com.solridex.stampy.sticker.Sticker;

import java.lang.ref.WeakReference;
import java.util.List;

public class FormImageAdapter extends RecyclerView.Adapter<FormImageAdapter.FormImageHolder> {

	private final Context context;
	/**
	 * A value of 1 picks the grid row layout; any other value picks the list row layout.
	 */
	private final int layoutMode;
	private List<Sticker> items;
	private ItemClickListener<Sticker> listener;
	private int selectedPosition;

	public FormImageAdapter(Context context, int layoutMode) {
		super();
		this.context = context;
		this.layoutMode = layoutMode;
	}

	private void onItemClicked(Sticker sticker, int position, View v) {
		if (listener == null) return;
		this.listener.onItemClick(sticker, position);
		if (position == this.selectedPosition) return;
		int lastPosition = this.selectedPosition;
		this.selectedPosition = position;
		if (lastPosition >= 0 && items != null && lastPosition < items.size()) notifyItemChanged(lastPosition);
		notifyItemChanged(this.selectedPosition);
	}

	@Override
	public void onBindViewHolder(final FormImageHolder holder, final int position) {
		final Sticker sticker = items.get(position);
		if (sticker == null) return;
		holder.getContainer().setOnClickListener(v -> onItemClicked(sticker, position, v));
		// Clearing first keeps a recycled row from showing the previous sticker while the new
		// bitmap renders.
		holder.getImageView().setImageResource(android.R.color.transparent);
		new ImageLoadTask(holder.getImageView()).execute(sticker);
	}

	@Override
	public FormImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		int layoutId = (layoutMode == 1 ? R.layout.item_form_image_grid : R.layout.item_form_image);
		View v = LayoutInflater.from(context).inflate(layoutId, parent, false);
		return new FormImageHolder(v);
	}

	public void setItems(List<Sticker> items) {
		// Passing the same list instance again does nothing. Changes made inside that list need
		// their own notify call.
		if (items == this.items) return;
		this.items = items;
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(ItemClickListener<Sticker> listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return this.items == null ? 0 : this.items.size();
	}

	static class FormImageHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.container) View mContainer;
		@BindView(R.id.imageView) ImageView mImageView;

		FormImageHolder(View itemView) {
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

	/**
	 * Holds the ImageView only weakly, so a pending render does not keep a discarded row alive.
	 * FormImageListAdapter also uses this task.
	 */
	static class ImageLoadTask extends AsyncTask<Sticker, Void, Bitmap> {

		private final WeakReference<ImageView> imageViewRef;
		private int height;
		private int width;

		ImageLoadTask(ImageView imageView) {
			this.imageViewRef = new WeakReference<>(imageView);

			int w = imageView.getWidth();
			int h = imageView.getHeight();
			// Before layout the view reports 0, so that side falls back to 100 pixels; for
			// example, 0x240 becomes 100x240.
			this.width = (w == 0 ? 100 : w);
			this.height = (h == 0 ? 100 : h);
		}

		@Override
		protected Bitmap doInBackground(Sticker... stickers) {
			Sticker sticker = stickers[0];
			if (sticker == null) return null;
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			sticker.draw(new Canvas(bitmap));
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			ImageView imageView = imageViewRef.get();
			if (imageView == null) {
				// When the view is gone, nothing else holds the bitmap, so it is recycled at once.
				if (bitmap != null && !bitmap.isRecycled()) bitmap.recycle();
			} else {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
