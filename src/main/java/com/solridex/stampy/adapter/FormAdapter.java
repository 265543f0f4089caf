/*
 * Lists stamp templates in a RecyclerView, one row per StampTemplate with its icon and name, and
 * reports taps to an ItemClickListener. setItems swaps the backing list and redraws every row.
 * Each bind attaches a click handler that goes through onItemClicked, which forwards the template
 * and its position and then asks RecyclerView to rebind the old and new selected rows. A null list
 * shows zero rows.
 */
package com.solridex.stampy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solridex.stampy.R;
import com.solridex.stampy.sticker.StampTemplate;

import java.util.List;

public class FormAdapter extends RecyclerView.Adapter<FormAdapter.FormHolder> {

	private final Context context;
	private List<StampTemplate> items;
	private ItemClickListener<StampTemplate> listener;
	/**
	 * Starts at 0, so a first tap on row 0 counts as already selected and rebinds nothing.
	 */
	private int selectedPosition;

	public FormAdapter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * With no listener set, taps neither report nor move the selection. Otherwise a tap on row 2
	 * while row 0 is selected rebinds rows 0 and 2. The previous row is skipped when it is out of
	 * range of the current list, for example after setItems shortened it.
	 */
	private void onItemClicked(StampTemplate form, int position, View v) {
		if (listener == null) return;
		this.listener.onItemClick(form, position);
		if (position == this.selectedPosition) return;
		int lastPosition = this.selectedPosition;
		this.selectedPosition = position;
		if (lastPosition >= 0 && items != null && lastPosition < items.size()) notifyItemChanged(lastPosition);
		notifyItemChanged(this.selectedPosition);
	}

	@Override
	public void onBindViewHolder(final FormHolder holder, final int position) {
		final StampTemplate stamp = items.get(position);
		// A null entry returns before the click handler is set, so the row keeps whatever handler
		// and content it last had.
		if (stamp == null) return;
		holder.getContainer().setOnClickListener(v -> onItemClicked(stamp, position, v));
		int imageRes = stamp.getIconRes();
		// Icon res 0 means no icon, and the ImageView keeps its previous image.
		if (imageRes != 0) {
			holder.getImageView().setImageResource(imageRes);
		}
		holder.getTextView().setText(stamp.getName());
	}

	@Override
	public FormHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_form, parent, false);
		return new FormHolder(v);
	}

	public void setItems(List<StampTemplate> items) {
		this.items = items;
		// Any replacement, even with the same list instance, redraws all rows.
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(ItemClickListener<StampTemplate> listener) {
		this.listener = listener;
	}

	@Override
	public int getItemCount() {
		return this.items == null ? 0 : this.items.size();
	}

	static class FormHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.container) View mContainer;
		@BindView(R.id.imageView) ImageView mImageView;
		@BindView(R.id.textView) TextView mTextView;

		FormHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public View getContainer() {
			return mContainer;
		}

		public ImageView getImageView() {
			return mImageView;
		}

		public TextView getTextView() {
			return mTextView;
		}
	}
}
