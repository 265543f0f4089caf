/*
 * Backs an editable, reorderable list of custom stickers. The adapter owns a mutable list, either
 * the caller's or a new one, and changes it through addSticker, updateSticker, removeSticker and
 * onItemMoved. Each successful change notifies RecyclerView and then passes that same list to the
 * OnListChangedListener. Each row loads its image via StickerStorage.StickerImageTask and forwards
 * edit and delete clicks with the sticker's current index. Pressing a row's move handle starts a
 * drag through OnDragStartListener, and the resulting moves arrive in onItemMoved through
 * ItemTouchListener.
 */
package com.solridex.stampy.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solridex.materialdesign.views.ButtonFloat;
import com.solridex.stampy.R;
import com.solridex.stampy.sticker.CustomSticker;
import com.solridex.stampy.sticker.StickerStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CustomStickerMenuAdapter extends RecyclerView.Adapter<CustomStickerMenuAdapter.CustomStickerMenuHolder>
        implements ItemTouchListener{

    /**
     * Called with the row whose move handle went down, so the owner can begin a drag on it.
     */
    public interface OnDragStartListener{
        void onStartDrag(final CustomStickerMenuHolder holder);
    }

    /**
     * Receives the adapter's own list object, not a copy, after each change.
     */
    public interface OnListChangedListener{
        void onListChanged(final List<CustomSticker> stickers);
    }

    public static class CustomStickerMenuHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        ImageView mImageView;
        @BindView(R.id.editButton)
        ButtonFloat mEditButton;
        @BindView(R.id.deleteButton)
        ButtonFloat mDeleteButton;
        @BindView(R.id.moveButton)
        ImageView mMoveButton;

        CustomStickerMenuHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

        public ImageView getImageView(){
            return this.mImageView;
        }

        public ButtonFloat getEditButton(){
            return this.mEditButton;
        }

        public ButtonFloat getDeleteButton(){
            return this.mDeleteButton;
        }

        public ImageView getMoveButton(){
            return this.mMoveButton;
        }
    }

    private final Context context;
    private final RequestManager glide;

    private final List<CustomSticker> stickers;
    private OnDragStartListener dragListener;
    private ItemClickListener<CustomSticker> editListener;
    private ItemClickListener<CustomSticker> deleteListener;
    private OnListChangedListener listChangedListener;

    public CustomStickerMenuAdapter(final Context context, final List<CustomSticker> stickers){
        this.context = context;
        this.glide = Glide.with(context);
        // A non-null list is kept as given, so this adapter changes the caller's list in place.
        this.stickers = stickers == null? new ArrayList<>() : stickers;
    }

    /**
     * Looks the sticker up at click time instead of using the bind position, so listeners see its
     * index after moves and removals. Returns -1 when the sticker is not in the list or indexOf
     * throws.
     */
    private int findIndex(final CustomSticker sticker){
        int index = -1;
        try{
            index = this.stickers.indexOf(sticker);
        }catch(Exception e){
            // ignore this error
        }
        return index;
    }

    private void onEditClicked(final CustomSticker sticker, final View view){
        if(this.editListener != null){
            this.editListener.onItemClick(sticker, this.findIndex(sticker));
        }
    }

    private void onDeleteClicked(final CustomSticker sticker, final View view){
        if(this.deleteListener != null){
            this.deleteListener.onItemClick(sticker, this.findIndex(sticker));
        }
    }

    /**
     * Returns false so the touch is not consumed and the move handle's own touch handling still
     * runs.
     */
    private boolean onMenuTouch(final CustomStickerMenuHolder holder, final View view, final MotionEvent event){
        if(this.dragListener != null){
            if(event.getActionMasked() == MotionEvent.ACTION_DOWN){
                this.dragListener.onStartDrag(holder);
            }
        }
        return false;
    }

    /**
     * No limit on size or duplicates is enforced here.
     */
    public void addSticker(final CustomSticker sticker){
        this.stickers.add(sticker);
        // The new sticker is last, so its position is the size minus one.
        this.notifyItemInserted(this.stickers.size() - 1);
        if(this.listChangedListener != null){
            this.listChangedListener.onListChanged(this.stickers);
        }
    }

    public void updateSticker(final int index, final CustomSticker sticker){
        // Out-of-range indexes are ignored, with no notification.
        if(index >= 0 && index < this.stickers.size()){
            this.stickers.set(index, sticker);
            notifyItemChanged(index);
            if(this.listChangedListener != null){
                this.listChangedListener.onListChanged(this.stickers);
            }
        }
    }

    public void removeSticker(final int index){
        if(index >= 0 && index < this.stickers.size()){
            CustomSticker sticker = null;
            try{
                sticker = this.stickers.remove(index);
            }catch(Exception e){
                // ignore this error
            }
            // A null entry is still removed from the list, but no files are deleted and no
            // notification is sent.
            if(sticker != null){
                // Deletes the sticker's stored files before the row removal is announced.
                StickerStorage.deleteStickerFiles(this.context, sticker);
                notifyItemRemoved(index);
                if(this.listChangedListener != null){
                    this.listChangedListener.onListChanged(this.stickers);
                }
            }
        }
    }

    /**
     * Listeners are reassigned on every bind because holders are reused for other stickers.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(CustomStickerMenuHolder holder, int position){
        final ImageView imageView = holder.getImageView();
        final ButtonFloat editButton = holder.getEditButton();
        final ButtonFloat deleteButton = holder.getDeleteButton();

        // A null entry still gets a move handle, but no image and no button listeners.
        final CustomSticker sticker = this.stickers.get(position);
        if(sticker != null){
            // set image as sticker's image
            new StickerStorage.StickerImageTask(this.context, this.glide, imageView, sticker).execute();

            // set edit button
            editButton.setOnClickListener(view -> this.onEditClicked(sticker, view));

            // set delete button
            deleteButton.setOnClickListener(view -> this.onDeleteClicked(sticker, view));
        }

        // set move button
        holder.getMoveButton().setOnTouchListener((view, event) -> this.onMenuTouch(holder, view, event));
    }

    @Override
    public CustomStickerMenuHolder onCreateViewHolder(ViewGroup parent, int viewType){
        final View view = LayoutInflater
                .from(this.context)
                .inflate(R.layout.item_custom_sticker_menu, parent, false);
        return new CustomStickerMenuHolder(view);
    }

    public void setDeleteListener(final ItemClickListener<CustomSticker> deleteListener){
        this.deleteListener = deleteListener;
    }

    public void setEditListener(final ItemClickListener<CustomSticker> editListener){
        this.editListener = editListener;
    }

    public void setListChangedListener(final OnListChangedListener listChangedListener){
        this.listChangedListener = listChangedListener;
    }

    public void setDragListener(final OnDragStartListener dragListener){
        this.dragListener = dragListener;
    }

    /**
     * Swipes leave the list unchanged.
     */
    @Override
    public void onItemSwiped(final int position){
        // do nothing
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition){
        // A move that reaches past the end of the list is ignored.
        if(fromPosition < this.stickers.size() && toPosition < this.stickers.size()){
            // Adjacent swaps shift the item one step at a time. Moving 1 to 3 swaps (1,2) and then
            // (2,3), so the item lands at 3 and the two items in between move up by one; this
            // matches the single notifyItemMoved call.
            if(fromPosition < toPosition){
                for(int i = fromPosition; i < toPosition; i++){
                    Collections.swap(this.stickers, i, i + 1);
                }
            }else{
                for(int i = fromPosition; i > toPosition; i--){
                    Collections.swap(this.stickers, i, i - 1);
                }
            }
            this.notifyItemMoved(fromPosition, toPosition);

            if(this.listChangedListener != null){
                this.listChangedListener.onListChanged(this.stickers);
            }
        }
    }

    @Override
    public int getItemCount(){
        // Null entries are counted too; this list has no add tile or extra row.
        return this.stickers.size();
    }
}
