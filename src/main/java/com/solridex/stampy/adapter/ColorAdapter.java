/*
 * Shows a fixed list of colour values as a grid of ColorButtons and keeps one of them checked. The
 * selection is held as a colour value, not a position. onBindViewHolder checks each button whose
 * colour equals that value. A click and setSelectedColor both use indexOf to find the old and new
 * positions, so only those two rows are rebound. A click also reports the picked colour to the
 * optional ItemPickListener.
 */
package com.solridex.stampy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solridex.materialdesign.views.ColorButton;
import com.solridex.stampy.R;

import java.util.List;

public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorHolder> {

    private final Context context;
    private final List<Integer> colors;

    private ItemPickListener<Integer> listener;
    /**
     * Starts at 0, so a list entry equal to 0 shows as checked before any pick.
     */
    private int selectedColor;

    public ColorAdapter(final Context context, final List<Integer> colors){
        this.context = context;
        this.colors = colors;
    }

    static class ColorHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.colorButton)
        ColorButton mColorButton;

        ColorHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

        public ColorButton getColorButton(){
            return mColorButton;
        }
    }

    private void onColorButtonClick(final ColorButton colorButton, final int position, final View view){
        // Looked up before selectedColor changes; it is -1 when nothing in the list matched, and
        // then only the clicked row is refreshed.
        final int oldPosition = this.colors.indexOf(this.selectedColor);
        this.selectedColor = colorButton.getColor();
        if(oldPosition >= 0){
            notifyItemChanged(oldPosition);
        }
        notifyItemChanged(position);

        if(this.listener != null){
            this.listener.onItemPicked(this.selectedColor);
        }
    }

    @Override
    public void onBindViewHolder(ColorHolder holder, int position){
        final ColorButton colorButton = holder.getColorButton();
        if(colorButton != null){
            final int color = this.colors.get(position);
            colorButton.setBackgroundColor(color);
            colorButton.setChecked(color == this.selectedColor);
            // The lambda captures the position this row had when it was bound.
            colorButton.setOnClickListener(view -> this.onColorButtonClick(colorButton, position, view));
        }
    }

    @Override
    public ColorHolder onCreateViewHolder(ViewGroup parent, int viewType){
        final View view = LayoutInflater
                .from(this.context)
                .inflate(R.layout.item_color, parent, false);
        return new ColorHolder(view);
    }

    public void setListener(final ItemPickListener<Integer> listener){
        this.listener = listener;
    }

    public void setSelectedColor(int color){
        // A colour absent from the list is ignored entirely, and the old selection stays in place.
        final int newPosition = this.colors.indexOf(color);
        if(newPosition >= 0){
            final int oldPosition = this.colors.indexOf(this.selectedColor);
            this.selectedColor = color;
            if(oldPosition >= 0){
                notifyItemChanged(oldPosition);
            }
            notifyItemChanged(newPosition);
        }
    }

    @Override
    public int getItemCount(){
        return this.colors == null? 0 : this.colors.size();
    }

}
