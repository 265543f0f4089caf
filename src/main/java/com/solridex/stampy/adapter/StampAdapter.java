/*
 * Feeds a RecyclerView a list of stamp buttons built from ShapeGroup items. The first item is
 * always at position 0. When favorites exist, one row per favorite name follows, then a separator,
 * then the remaining items. Private helpers translate between adapter positions, indexes in items
 * and rows in the favorite block, and state changes report the affected positions through notify
 * calls. A click selects one item by name and tells the item listener; a long click toggles a
 * favorite and hands the favorite list, as JSON, to the selection listener.
 */
package com.solridex.stampy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solridex.materialdesign.views.ButtonIconRect;
import com.solridex.stampy.R;
import com.solridex.stampy.sticker.ShapeGroup;
import com.solridex.stampy.util.ResourceUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class StampAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context         context;
    /**
     * Stored by reference, not copied; getItems returns this same list.
     */
    private       List<ShapeGroup> items;
    /**
     * Name of the selected item; rows are matched by getName, so two items sharing a name are
     * highlighted together.
     */
    private       String          selectedKey;
    /**
     * Favorite names in display order; each one adds a row at adapter positions 1..n.
     */
    private final List<String>    selectedKeys;

    private SelectionListener            selectionListener;
    private ItemClickListener<ShapeGroup> itemListener;

    /**
     * Width and height in pixels passed to Glide's override for every icon; itemSize 0 keeps the
     * inflated layout size.
     */
    private int iconSize = 96;
    private int itemSize = 0;

    public StampAdapter(Context context) {
        this.context = context;
        selectedKeys = new LinkedList<>();
    }

    /**
     * Adapter position of a name inside the favorite block, which is its list index plus one
     * because position 0 holds the first item: for favorites [a, b], b gives 2, and a name that is
     * not a favorite gives -1.
     */
    private int getSelectionRow(String selected) {
        if(selected != null && items != null && items.size() > 0 && selectedKeys.size() > 0) {
            int row = selectedKeys.indexOf(selected);
            return row >= 0 ? row + 1 : -1;
        }
        return -1;
    }

    /**
     * Linear search by name; the first match wins, and its index in items, not an adapter
     * position, is returned.
     */
    private int indexOfItem(String name) {
        if(name != null && items != null && items.size() > 0) {
            for(int i = 0; i < items.size(); i++) {
                ShapeGroup item = items.get(i);
                if(item != null && name.equals(item.getName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Equals getItemCount() - 1: with 5 items and 2 favorites it is 4 + 3 = 7, or -1 when there
     * are no items.
     */
    private int getLastPosition() {
        int index = -1;
        if(items != null && items.size() > 0) {
            index = items.size() - 1;
            if(selectedKeys.size() > 0) {
                index += selectedKeys.size() + 1;
            }
        }
        return index;
    }

    /**
     * Maps a name to its row in the main part of the list, never to the favorite block: index 0
     * stays at 0, and any other index is shifted past the n favorite rows and the separator, so
     * with 2 favorites index 3 lands at 3 + 3 = 6.
     */
    private int getAdapterPosition(String name) {
        if(name != null && items != null && items.size() > 0) {
            int originPos = 0;
            if(selectedKeys.size() > 0) {
                originPos += selectedKeys.size() + 1;
            }
            int index = indexOfItem(name);
            if(index == 0) {
                return 0;
            } else if(index > 0) {
                return originPos + index;
            }
        }
        return -1;
    }

    // 0: 첫 항목, 1..n: 즐겨찾기, n+1: 구분선, 이후: 나머지 항목
    private ShapeGroup getItemAt(int position) {
        if(items != null && items.size() > 0) {
            if(position == 0) {
                return items.get(0);
            }
            int index = position;
            if(selectedKeys.size() > 0) {
                int selectedCount = selectedKeys.size() + 1;
                // Positions 1..n resolve through the favorite name; a name not found in items
                // leaves index -1, so null is returned.
                if(position > 0 && position < selectedCount) {
                    String key = selectedKeys.get(position - 1);
                    if(key != null) {
                        for(ShapeGroup item : items) {
                            if(item != null && key.equals(item.getName())) {
                                return item;
                            }
                        }
                    }
                    index = -1;
                } else if(position > selectedCount) {
                    // Past the separator, subtract n + 1: with 2 favorites, position 4 gives index
                    // 1, the second item of the list.
                    index = position - selectedCount;
                } else {
                    // This is the separator position n + 1, which has no item.
                    index = -1;
                }
            }
            if(index < 0 || index >= items.size()) {
                return null;
            }
            return items.get(index);
        }
        return null;
    }

    /**
     * The position passed on is holder.getAdapterPosition(), taken when the click happens.
     */
    private void onItemClick(@NonNull RecyclerView.ViewHolder holder, View view) {
        // The position is read when the click happens, not captured at bind time, so it stays
        // right after favorite rows are inserted or removed.
        ShapeGroup item = getItemAt(holder.getAdapterPosition());
        if(item == null || item.getName() == null) {
            return;
        }

        // Clicking the already selected item does nothing, so neither the listener nor a redraw
        // fires.
        if(item.getName().equals(selectedKey)) {
            return;
        }

        // 선택 업데이트
        int oldSelection = getAdapterPosition(selectedKey);
        // An item can appear twice, in the favorite block and in the main part. Both positions are
        // needed for the old and the new selection, and the old ones must be read before
        // selectedKey changes.
        int oldSelectedSelection = getSelectionRow(selectedKey);
        selectedKey = item.getName();
        int newSelection = getAdapterPosition(selectedKey);
        int newSelectedSelection = getSelectionRow(selectedKey);

        if(itemListener != null) {
            // The listener receives the index in items, not the adapter position that was clicked.
            itemListener.onItemClick(item, indexOfItem(item.getName()));
        }

        if(oldSelection != -1) {
            notifyItemChanged(oldSelection);
        }
        if(oldSelectedSelection != -1) {
            notifyItemChanged(oldSelectedSelection);
        }
        if(newSelection != -1) {
            notifyItemChanged(newSelection);
        }
        if(newSelectedSelection != -1) {
            notifyItemChanged(newSelectedSelection);
        }

    }

    private boolean onItemLongClick(@NonNull RecyclerView.ViewHolder holder, View view) {
        ShapeGroup item = getItemAt(holder.getAdapterPosition());
        if(item == null || item.getName() == null) {
            return false;
        }

        // 선택 업데이트
        int idx = getSelectionRow(item.getName());
        // idx was read before the removal, while the row still existed.
        if(selectedKeys.contains(item.getName())) {
            // 삭제
            selectedKeys.remove(item.getName());
            // When the last favorite goes, its row at idx (then 1) and the separator disappear
            // together, hence a range of 2.
            if(selectedKeys.size() == 0) {
                notifyItemRangeRemoved(idx, 2);
            } else {
                notifyItemRemoved(idx);
            }
            // The item's main row is redrawn so its favorite mark hides; this position is computed
            // after the removal, so it already reflects the shorter block.
            notifyItemChanged(getAdapterPosition(item.getName()));
        } else {
            // 추가
            selectedKeys.add(item.getName());
            // The first favorite brings in its row at position 1 and the separator at 2; a later
            // one appends a row at position n, just before the separator.
            if(selectedKeys.size() == 1) {
                notifyItemRangeInserted(1, 2);
            } else {
                notifyItemInserted(selectedKeys.size());
            }

            // Every row from the item's main position to the end is rebound, which redraws its
            // favorite mark: with 5 items and a first favorite at index 3, this covers positions 5
            // and 6.
            int insertPos = getAdapterPosition(item.getName());
            notifyItemRangeChanged(insertPos, getLastPosition() - insertPos + 1);
        }

        if(selectionListener != null) {
            // The favorite names are written as a JSON array of strings; if serialization throws,
            // the listener is not called.
            Type listType = new TypeToken<List<String>>() {}.getType();
            Gson gson = new Gson();
            String json = null;
            try {
                json = gson.toJson(selectedKeys, listType);
            } catch (Exception e) {
            }
            if(json != null) {
                selectionListener.onSelectionChanged(json);
            }
        }

        // Returning true consumes the long click, so no click follows it.
        return true;
    }

    public int getSelectedPosition() {
        // Index in items of the selected name, or -1 when it is null or absent.
        return indexOfItem(selectedKey);
    }

    public List<ShapeGroup> getItems() {
        return items;
    }

    /**
     * Takes an index into items, not an adapter position, and redraws the same rows a click would,
     * without calling the item listener.
     */
    public void selectItem(int position) {
        if(items != null && items.size() > 0) {
            if(position < 0 || position >= items.size()) {
                return;
            }

            ShapeGroup item = items.get(position);
            if(item == null || item.getName() == null) {
                return;
            }

            if(item.getName().equals(selectedKey)) {
                return;
            }

            // 선택 업데이트
            int oldSelection = getAdapterPosition(selectedKey);
            int oldSelectedSelection = getSelectionRow(selectedKey);
            selectedKey = item.getName();
            int newSelection = getAdapterPosition(selectedKey);
            int newSelectedSelection = getSelectionRow(selectedKey);

            if (oldSelection != -1) {
                notifyItemChanged(oldSelection);
            }
            if (oldSelectedSelection != -1) {
                notifyItemChanged(oldSelectedSelection);
            }
            if (newSelection != -1) {
                notifyItemChanged(newSelection);
            }
            if (newSelectedSelection != -1) {
                notifyItemChanged(newSelectedSelection);
            }
        }
    }

    /**
     * Replaces the list and rebuilds the favorites from the given names, keeping only those found
     * in items, in their given order; a null or empty name list clears them.
     */
    public void setItems(List<ShapeGroup> items, List<String> selectedKeys) {
        this.items = items;

        // 기본 선택
        if(items != null && items.size() > 0) {
            String firstKey = this.items.get(0).getName();
            // An existing selection is kept even if its name is gone from the new list; only when
            // none exists does the first item become selected.
            if(selectedKey == null && firstKey != null) {
                selectedKey = firstKey;
            }
        }

        // 즐겨 선택 업데이트
        this.selectedKeys.clear();
        if(this.items != null && this.items.size() > 0 && selectedKeys != null && selectedKeys.size() > 0) {
            for(String key : selectedKeys) {
                if(key == null) {
                    continue;
                }
                for(ShapeGroup item : this.items) {
                    if(key.equals(item.getName())) {
                        this.selectedKeys.add(key);
                        break;
                    }
                }
            }
        }

        // Any position may have shifted, so the whole list is redrawn.
        notifyDataSetChanged();
    }

    public void setSelectionListener(SelectionListener l) {
        selectionListener = l;
    }

    public void setItemListener(ItemClickListener<ShapeGroup> l) {
        itemListener = l;
    }

    public void setItemSize(int size) {
        itemSize = size;
    }

    public void setIconSize(int size) {
        iconSize = size;
    }

    @Override
    public int getItemCount() {
        // One row per item, plus n favorite rows and a separator when there are n favorites: 5
        // items and 2 favorites give 8.
        if(items != null && items.size() > 0) {
            int i = items.size();
            if(selectedKeys.size() > 0) {
                i += selectedKeys.size() + 1;
            }
            return i;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if(items == null) {
            return 0;
        }
        if(selectedKeys.size() > 0) {
            // Type 1 marks the separator right after the favorite block; every other position is a
            // stamp row.
            if(position == selectedKeys.size()+1) {
                return 1;
            }
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(items == null || items.size() == 0) {
            return;
        }

        // The separator position resolves to no item and returns here.
        ShapeGroup item = getItemAt(position);
        if(item == null) {
            return;
        }

        if(holder instanceof StampHolder) {
            StampHolder stampHolder = (StampHolder)holder;

            ButtonIconRect stamp = stampHolder.getStampItemButton();
            if(stamp != null) {
                boolean selected;
                // Position 0 also shows as selected while nothing is selected.
                if(position == 0) {
                    selected = selectedKey == null || selectedKey.equals(item.getName());
                } else {
                    selected = selectedKey != null && selectedKey.equals(item.getName());
                }
                stamp.setActivatedState(selected);
                // Group id 0 looks up a drawable whose resource name is the group label; group id
                // 1 treats the label as a file path and loads the file only if it exists.
                if (item.getGroupId() == 0) {
                    int iconId = ResourceUtils.getResourceId(context, item.getGroupLabel(), "drawable");
                    Glide.with(context)
                            .load(iconId)
                            .override(iconSize, iconSize)
                            .fitCenter()
                            .into(stamp.getIcon());
                } else if (item.getGroupId() == 1) {
                    File file = null;
                    try {
                        file = new File(item.getGroupLabel());
                    } catch(Exception e) {
                        // NO-OP
                    }
                    if (file != null && file.exists()) {
                        Glide.with(context)
                                .load(file)
                                .override(iconSize, iconSize)
                                .fitCenter()
                                .into(stamp.getIcon());
                    }
                }
                stamp.setOnClickListener(v -> onItemClick(holder, v));
                // Position 0 gets no long-click handler, so the first item cannot be favorited
                // from there; the old handler is cleared because holders are reused across
                // positions.
                if(position > 0) {
                    stamp.setOnLongClickListener(v -> onItemLongClick(holder, v));
                } else {
                    stamp.setOnLongClickListener(null);
                }
            }

            ImageView favoriteImageView = stampHolder.getFavoriteImageView();
            if(favoriteImageView != null) {
                // The favorite mark shows on both the item's favorite row and its main row.
                favoriteImageView.setVisibility(selectedKeys.contains(item.getName()) ? View.VISIBLE : View.GONE);
            }

            ImageView logoImageView = stampHolder.getLogoImageView();
            if(logoImageView != null) {
                logoImageView.setVisibility(item.hasSpecialItem() ? View.VISIBLE : View.GONE);
            }

            ImageView dDayImageView = stampHolder.getDDayImageView();
            if(dDayImageView != null) {
                dDayImageView.setVisibility(item.isHidden() ? View.VISIBLE : View.GONE);
            }

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Separator rows use their own layout and holder.
        if(viewType == 1) {
            View holderView = LayoutInflater.from(context).inflate(R.layout.item_separator, parent, false);
            return new SeparatorHolder(holderView);
        }

        View holderView = LayoutInflater.from(context).inflate(R.layout.item_stamp, parent, false);
        // A positive itemSize makes the container square at that size and the icon 65% of it, so
        // 100 gives 65; it only affects holders created after setItemSize.
        if(itemSize > 0) {
            ConstraintLayout container = holderView.findViewById(R.id.container);
            if (container != null) {
                ViewGroup.LayoutParams params = container.getLayoutParams();
                params.width = params.height = itemSize;
                container.setLayoutParams(params);
            }

            ButtonIconRect button = holderView.findViewById(R.id.stampItemButton);
            if(button != null) {
                button.setIconSize((int)((float)itemSize * 0.65f));
            }
        }
        return new StampHolder(holderView);
    }

    /**
     * ButterKnife.bind in the constructor fills the four annotated view fields by id.
     */
    static class StampHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.stampItemButton)
        ButtonIconRect mStampItemButton;

        @BindView(R.id.favoriteImageView)
        ImageView mFavoriteImageView;

        @BindView(R.id.logoImageView)
        ImageView mLogoImageView;

        @BindView(R.id.dDayImageView)
        ImageView mDDayImageView;

        StampHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public ButtonIconRect getStampItemButton() {
            return mStampItemButton;
        }

        public ImageView getFavoriteImageView() {
            return mFavoriteImageView;
        }

        public ImageView getLogoImageView() {
            return mLogoImageView;
        }

        public ImageView getDDayImageView() {
            return mDDayImageView;
        }

    }

    /**
     * The separator row holds no bound views.
     */
    static class SeparatorHolder extends RecyclerView.ViewHolder {
        SeparatorHolder(View view) {
            super(view);
        }
    }

    /**
     * Receives the favorite names, serialized as a JSON array, after each long click that adds or
     * removes one.
     */
    public interface SelectionListener {
        void onSelectionChanged(String selection);
    }

}
