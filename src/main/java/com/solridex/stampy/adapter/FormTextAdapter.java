/*
 * Edits a list of FontText entries in a RecyclerView. Each row shows the entry's text formatted
 * for a date and drawn in its chosen font, with a drag handle, a font button and a color swatch.
 * The font button opens a TextFontDialog, and the chosen font goes through applyFont, which stores
 * the path and type on the FontText and loads the typeface into the row. Adds, swipes, moves and
 * font changes change the shared items list in place and report the whole list to the
 * OnListChangedListener. The color swatch and drag handle only forward events to their listeners.
 */
package com.solridex.stampy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solridex.materialdesign.views.ColorButton;
import com.solridex.stampy.DDayActivity;
import com.solridex.stampy.R;
import com.solridex.stampy.dialogs.TextFontDialog;
import com.solridex.stampy.sticker.FontText;
import com.solridex.stampy.sticker.ShapeKey;
import com.solridex.stampy.util.FontLoadTask;

import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class FormTextAdapter extends RecyclerView.Adapter<FormTextAdapter.FormTextHolder> implements ItemTouchListener {

	/**
	 * Guards the read of customFonts in showFontDialog.
	 */
	private final Object lock = new Object();
	private final Context context;
	private final List<ShapeKey> defaultFonts;
	private final List<ShapeKey> fonts;
	private final boolean useCustomFonts;
	private List<ShapeKey> customFonts;
	private List<FontText> items;
	private DateTime date;
	private OnListChangedListener changeListener;
	private OnHolderTouchListener touchListener;
	private OnColorClickListener clickListener;
	private View.OnClickListener dialogClickListener;

	public FormTextAdapter(Context context, List<ShapeKey> fonts, List<ShapeKey> defaultFonts, boolean useCustomFonts) {
		super();
		this.context = context;
		this.fonts = fonts;
		this.defaultFonts = defaultFonts;
		this.useCustomFonts = useCustomFonts;
	}

	/**
	 * Key type 0 is stored as font type 1 and loaded from assets; key type 1 is stored as font
	 * type 2 and loaded by path. onBindViewHolder reads the stored type back the same way. Any
	 * other key type stores type 0 without changing the current typeface. A null key stores type 0
	 * with the default typeface.
	 */
	private void applyFont(FontText fontText, TextView textView, ShapeKey key) {
		if (key == null) {
			fontText.setPathAndFontType(null, 0);
			textView.setTypeface(null);
		} else if (key.getType() == 1) {
			fontText.setPathAndFontType(key.getId(), 2);
			new FontLoadTask(key.getId(), textView).execute();
		} else if (key.getType() == 0) {
			fontText.setPathAndFontType(key.getId(), 1);
			// Without a context only the stored type changes. The row keeps its current typeface,
			// and the asset load on rebind also needs a context.
			if (context != null) {
				new FontLoadTask(context.getAssets(), key.getId(), textView).execute();
			}
		} else {
			fontText.setPathAndFontType(key.getId(), 0);
		}
		if (this.changeListener != null) {
			this.changeListener.onListChanged(this.items);
		}
	}

	/**
	 * Only ACTION_DOWN on the handle is forwarded. Returning false leaves the event unconsumed, so
	 * other touch handling still sees it.
	 */
	private boolean onHolderTouch(FormTextHolder holder, View v, MotionEvent event) {
		int action = event.getActionMasked();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (touchListener != null) touchListener.onHolderTouch(holder);
				break;
		}

		return false;
	}

	private void showFontDialog(String text, FontText fontText, TextView textView, View v) {
		TextFontDialog dialog;
		// With custom fonts enabled, no dialog opens until customFonts is set.
		if (useCustomFonts) {
			synchronized (lock) {
				if (customFonts == null) {
				    dialog = null;
                } else {
                    dialog = new TextFontDialog(context, text, fonts, defaultFonts, customFonts);
                }
			}
		} else {
			// Without custom fonts, the dialog gets null for them.
			dialog = new TextFontDialog(context, text, fonts, defaultFonts, null);
		}
		if (dialog == null) return;
		dialog.setLicenseClickListener(dialogClickListener);
		// The picked font updates the FontText and TextView captured when the row was bound.
		dialog.setFontListener(key -> applyFont(fontText, textView, key));
		dialog.show();
	}

	private void onColorButtonClicked(FontText text, View view) {
		if (clickListener == null) return;
		// The listener gets -1 when the list is null or empty, the entry is absent, or indexOf
		// throws.
		int position = -1;
		if (items != null && items.size() > 0) {
			try {
				position = items.indexOf(text);
			} catch (Exception ex) {
				// ignore
			}
		}
		clickListener.onColorClick(text, position);
	}

	public void addItem(FontText newText) {
		// With no list set, the new entry is dropped. Adding to a list of 3 makes its size 4 and
		// notifies position 3.
		if (items == null) return;
		items.add(newText);
		if (changeListener != null) changeListener.onListChanged(items);
		notifyItemInserted(items.size() - 1);
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onBindViewHolder(final FormTextHolder holder, final int position) {
		final FontText text = items.get(position);
		if (text == null) return;
		TextView textView = holder.getTextView();
		// Without setDate, the text uses the current moment at bind time. setDate does not rebind,
		// so rows change only on their next bind.
		DateTime dateTime = date == null ? new DateTime() : date;
		final String formatted = text.formatText(dateTime, DDayActivity.loadOrCreate(context));
		textView.setText(formatted);
		if (text.getFontType() == 1) {
			if (context != null) {
				new FontLoadTask(context.getAssets(), text.getPath(), textView).execute();
			}
		} else if (text.getFontType() == 2) {
			new FontLoadTask(text.getPath(), textView).execute();
		} else {
			textView.setTypeface(null);
		}
		// Listeners are re-set on each bind so they capture this row's FontText and formatted
		// text.
		holder.getMoveButton().setOnTouchListener((v, event) -> onHolderTouch(holder, v, event));
		holder.getFontButton().setOnClickListener(v -> showFontDialog(formatted, text, textView, v));
		ColorButton colorButton = holder.getColorButton();
		colorButton.setBackgroundColor(text.getColor());
		colorButton.setOnClickListener(v -> onColorButtonClicked(text, v));
	}

	@Override
	public FormTextHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(context).inflate(R.layout.item_form_text, parent, false);
		return new FormTextHolder(v);
	}

	public void setOnColorClickListener(OnColorClickListener listener) {
		this.clickListener = listener;
	}

	public void setDate(DateTime date) {
		this.date = date;
	}

	public void setItems(List<FontText> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	public void setOnListChangedListener(OnListChangedListener listener) {
		this.changeListener = listener;
	}

	public void setDialogClickListener(View.OnClickListener listener) {
		this.dialogClickListener = listener;
	}

	public void setOnHolderTouchListener(OnHolderTouchListener listener) {
		this.touchListener = listener;
	}

	public void refreshItem(int position) {
		// Out-of-range positions are ignored.
		if (this.items != null && position >= 0 && position < this.items.size()) {
			notifyItemChanged(position);
		}
	}

	@Override
	public void onItemSwiped(int position) {
		if (this.items == null) return;
		// Positions at or past the end are ignored. A removal rebinds every row, since all later
		// positions shift.
		if (this.items.size() <= position) return;
		this.items.remove(position);
		if (changeListener != null) changeListener.onListChanged(items);
		notifyDataSetChanged();
	}

	@Override
	public void onItemMoved(int fromPosition, int toPosition) {
		if (this.items == null) return;
		if (fromPosition >= this.items.size() || toPosition >= this.items.size()) return;
		// Adjacent swaps carry the entry one step at a time. Moving 1 to 3 in [A,B,C,D] gives
		// [A,C,B,D] and then [A,C,D,B], which matches what notifyItemMoved reports.
		if (fromPosition < toPosition) {
			for (int i = fromPosition; i < toPosition; i++) Collections.swap(this.items, i, i + 1);
		} else {
			for (int i = fromPosition; i > toPosition; i--) Collections.swap(this.items, i, i - 1);
		}
		if (changeListener != null) changeListener.onListChanged(items);
		notifyItemMoved(fromPosition, toPosition);
	}

	@Override
	public int getItemCount() {
		return this.items == null ? 0 : this.items.size();
	}

	/**
	 * position is -1 when the entry could not be found in the list.
	 */
	public interface OnColorClickListener {

		void onColorClick(FontText text, int position);
	}

	public interface OnListChangedListener {

		void onListChanged(List<FontText> fonts);
	}

	public interface OnHolderTouchListener {

		void onHolderTouch(FormTextHolder holder);
	}

	public static class FormTextHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.colorButton) ColorButton mColorButton;
		@BindView(R.id.fontButton) View mFontButton;
		@BindView(R.id.moveButton) ImageView mMoveButton;
		@BindView(R.id.textView) TextView mTextView;

		FormTextHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}

		public ColorButton getColorButton() {
			return mColorButton;
		}

		public View getFontButton() {
			return mFontButton;
		}

		public ImageView getMoveButton() {
			return mMoveButton;
		}

		public TextView getTextView() {
			return mTextView;
		}
	}
}
