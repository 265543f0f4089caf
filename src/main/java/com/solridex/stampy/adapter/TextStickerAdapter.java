package com.solridex.stampy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.solridex.stampy.R;
import com.solridex.stampy.sticker.StickerStorage;
import com.solridex.stampy.sticker.TextSticker;

import java.util.LinkedList;
import java.util.List;

/**
 * Shows pinned stickers first, then recent ones, in one position space: pinned at 0..P-1, recent
 * at P..P+R-1.
 */
public class TextStickerAdapter extends RecyclerView.Adapter<TextStickerAdapter.TextStickerHolder> {
    private final Context context;
    private final RequestManager requestManager;
    private final LinkedList<TextSticker> pinnedStickers;
    private final LinkedList<TextSticker> recentStickers;
    private ItemPickListener<TextSticker> pinnedSelectedListener;
    private ItemPickListener<TextSticker> favoriteListener;
    private ItemPickListener<TextSticker> deleteListener;

    private OnStickerListChangedListener pinnedChangedListener;
    private OnStickerListChangedListener recentChangedListener;

    /**
     * Passed to every icon load task in onBindViewHolder.
     */
    private int iconSize = 128;

    public TextStickerAdapter(Context context) {
        this.context = context;
        this.requestManager = Glide.with(context);
        this.pinnedStickers = new LinkedList<>();
        this.recentStickers = new LinkedList<>();
    }

    /**
     * The limit 5 is also hard-coded in canAddPinnedSticker, so both must change together.
     */
    public int getMaxPinnedCount() { return 5; }
    public boolean canAddPinnedSticker() { return this.pinnedStickers.size() < 5; }

    /**
     * 새로운 ViewHolder를 생성합니다. (각 스티커 항목의 View 레이아웃을 만듭니다.)
     *
     * @param parent ViewGroup 객체
     * @param viewType 항목의 ViewType
     * @return 기본 ViewHolder 객체
     */
    @Override
    public TextStickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_text_sticker, parent, false);
        return new TextStickerHolder(itemView);
    }

    /**
     * 새롭게 만들어진 TextStickerHolder에 데이터를 연결합니다.
     *
     * @param holder TextStickerHolder 객체
     * @param position 항목의 위치값
     */
    @Override
    public void onBindViewHolder(TextStickerHolder holder, int position) {
        TextSticker item = null;

        // Click and delete listeners are reassigned on every bind because a holder may be reused
        // across the two sections.
        if (position < this.pinnedStickers.size()) {
            item = this.pinnedStickers.get(position);
            holder.setContainerClickListener((id) -> onPinnedClicked(id));
            holder.setDeleteClickListener((id) -> removeSticker(id));
            holder.getFavoriteImageView().setVisibility(View.VISIBLE);
        } else {
            // Converts to an index into recentStickers. Example: with 3 pinned, position 4 is
            // recent item 1.
            position -= this.pinnedStickers.size();

            item = this.recentStickers.get(position);
            holder.setContainerClickListener((id) -> onRecentClicked(id));
            holder.setDeleteClickListener((id) -> removeSticker(id));
            holder.getFavoriteImageView().setVisibility(View.INVISIBLE);
        }

        if (item != null) {
            StickerStorage.StickerImageTask task = new StickerStorage.StickerImageTask(context, requestManager, holder.getIconView(), item);
            task.execute(this.iconSize);
        }
    }

    /**
     * 항목을 삭제합니다.
     *
     * @param position 항목의 pinned 및 recent 리스트상에서의 위치
     */
    private void removeSticker(int position) {
        // Negative positions are ignored.
        if (position < 0) {
            return;
        }

        TextSticker item = null;

        // 1. 즐겨찾기에서 삭제
        if (position < this.pinnedStickers.size()) {
            // Removing a pinned sticker deletes its files and notifies only pinnedChangedListener.
            // deleteListener is not called.
            item = this.pinnedStickers.remove(position);
            StickerStorage.deleteStickerFiles(context, item);

            if (this.pinnedChangedListener != null) {
                this.pinnedChangedListener.onListChanged(this.pinnedStickers);
            }
        } else if (position < this.pinnedStickers.size() + this.recentStickers.size()) {
            // position is a combined index, so the pinned count is subtracted. Example: with 2
            // pinned, position 5 removes recent item 3.
            int recentPosition = position - this.pinnedStickers.size();

            item = this.recentStickers.remove(recentPosition);
            StickerStorage.deleteStickerFiles(context, item);

            // deleteListener fires after the sticker's files are deleted and before
            // recentChangedListener.
            if (this.deleteListener != null) {
                this.deleteListener.onItemPicked(item);
            }

            if (this.recentChangedListener != null) {
                this.recentChangedListener.onListChanged(this.recentStickers);
            }
        }

        this.notifyItemRemoved(position);
    }

    public void setRecentChangedListener(OnStickerListChangedListener l) {
        this.recentChangedListener = l;
    }

    /**
     * 즐겨찾기 항목을 선택했을 때 호출되는 콜백 입니다.
     *
     * @param id 선택된 항목 id ( pinned (+ recent ) 리스트상에서의 위치 )
     */
    private void onPinnedClicked(Integer id) {
        // id is a combined position, and only values inside the pinned range pick anything.
        if (id < 0 || id >= this.pinnedStickers.size()) {
            return;
        }

        if (this.pinnedSelectedListener != null) {
            this.pinnedSelectedListener.onItemPicked(this.pinnedStickers.get(id));
        }
    }

    /**
     * 즐겨 찾기 (pinned) 이벤트 리스너를 설정합니다.
     *
     * @param favoriteListener 즐겨 찾기 클릭시 실행할 리스너 객체
     */
    public void setPinnedSelectedListener(ItemPickListener<TextSticker> favoriteListener) {
        this.pinnedSelectedListener = favoriteListener;
    }

    /**
     * onPinnedChanged 리스너 객체를 설정합니다.
     * @param l OnStickerListChangedListener 객체
     */
    public void setPinnedChangedListener(OnStickerListChangedListener l) {
        this.pinnedChangedListener = l;
    }

    public void setPinnedStickers(List<TextSticker> items) {
        this.pinnedStickers.clear();
        // Copies the elements into the adapter's own list. A null argument makes addAll throw.
        this.pinnedStickers.addAll(items);

        notifyDataSetChanged();
    }

    public interface OnStickerListChangedListener {
        void onListChanged(List<TextSticker> items);
    }

    public void setRecentStickers(List<TextSticker> items) {
        this.recentStickers.clear();
        this.recentStickers.addAll(items);

        notifyDataSetChanged();
    }

    /**
     * 최근 항목 클릭 이벤트 리스너를 설정합니다.
     *
     * @param l 최근 항목 클릭시 실행할 리스너 객체
     */
    public void setFavoriteListener(ItemPickListener<TextSticker> l) {
        this.favoriteListener = l;
    }

    /**
     * 최근 목록에서 항목을 삭제했을 때 호출할 리스너 객체를 설정합니다.
     * @param l 최근 항목 삭제 이벤트 리스너
     */
    public void setDeleteListener(ItemPickListener<TextSticker> l) {
        this.deleteListener = l;
    }

    /**
     * 최근 항목을 선택했을 때 호출되는 콜백 입니다.
     * @param id 선택된 항목 id ( pinned + recent 리스트 상에서의 위치 )
     */
    private void onRecentClicked(Integer id) {
        // Converts the combined position to a recent index. Positions inside the pinned range
        // become negative and are ignored.
        id -= this.pinnedStickers.size();

        if (id < 0 || id >= this.recentStickers.size()) {
            return;
        }

        if (this.favoriteListener != null) {
            this.favoriteListener.onItemPicked(this.recentStickers.get(id));
        }
    }

    /**
     * 최근 항목 (recent)에 새 항목을 추가합니다.
     *
     * @param item 추가할 항목
     */
    public void addRecentSticker(TextSticker item) {
        if (item == null) {
            return;
        }

        // 이미 추가된 항목은 중복해서 추가하지 않습니다.
        for (TextSticker sticker : this.recentStickers) {
            // isSameAs decides duplicates, and a match returns before any image is saved.
            if (item.isSameAs(sticker)) {
                return;
            }
        }

        StickerStorage.saveStickerImage(this.context, item);

        int removed = 0;
        // Newest first, so trimming from the tail drops the oldest.
        this.recentStickers.addFirst(item);

        // 만약 recent 항목의 개수가 기준 개수보다 많을 경우, 초과된 만큼은 삭제합니다.
        if (this.recentStickers.size() > 10) {
            removed = this.recentStickers.size() - 10;

            while (this.recentStickers.size() > 10) {
                // Each dropped sticker also has its files deleted.
                TextSticker removedItem = this.recentStickers.pollLast();
                StickerStorage.deleteStickerFiles(this.context, removedItem);
            }
        }

        // The listener sees the list after trimming.
        if (this.recentChangedListener != null) {
            this.recentChangedListener.onListChanged(this.recentStickers);
        }

        // 새 항목이 추가된 위치를 알립니다.
        this.notifyItemInserted(this.pinnedStickers.size());

        if (removed > 0) {
            // After the insert the dropped rows follow the 10 kept recent rows. Example: 2 pinned
            // with one sticker dropped gives 12 and 1.
            this.notifyItemRangeRemoved(this.pinnedStickers.size() + 10, removed);
        }
    }

    /**
     * 즐겨 찾기 (pinned) 항목을 추가합니다.
     * @param item 즐겨 찾기 항목
     */
    public void addPinnedSticker(TextSticker item) {
        // The cap is checked before the null check. Pinned stickers get no duplicate check.
        if (!this.canAddPinnedSticker()) {
            return;
        }

        if (item == null) {
            return;
        }

        StickerStorage.saveStickerImage(this.context, item);
        // New pinned stickers go to the top, at position 0.
        this.pinnedStickers.addFirst(item);

        if (this.pinnedChangedListener != null) {
            this.pinnedChangedListener.onListChanged(this.pinnedStickers);
        }

        this.notifyItemInserted(0);
    }

    /**
     * 계산된 항목의 개수를 반환합니다. (Pinned, Recent의 총 합)
     * @return 항목의 개수
     */
    @Override
    public int getItemCount() {
        int count = this.pinnedStickers.size() + this.recentStickers.size();
        return count;
    }

    /**
     * Click listeners on the views are attached once here. Binding only swaps which
     * ItemPickListener receives the position.
     */
    static class TextStickerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        View mContainer;
        @BindView(R.id.favoriteImageView)
        ImageView mFavoriteImageView;
        @BindView(R.id.iconView)
        ImageView mIconView;
        @BindView(R.id.deleteButton)
        View mDeleteButton;

        private ItemPickListener<Integer> containerClickListener;
        private ItemPickListener<Integer> deleteClickListener;

        /**
         * TextStickerHolder 클래스의 생성자, 주어진 view와 바인딩합니다.
         * @param view 바인딩할 view
         */
        TextStickerHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.mContainer.setOnClickListener((v) -> onContainerClicked(v));
            this.mDeleteButton.setOnClickListener((v) -> onDeleteClicked(v));
        }

        // 컨테이너 클릭시 이벤트 리스너 호출
        private void onContainerClicked(View v) {
            // The position is read at click time, not captured at bind time.
            if (this.containerClickListener != null) {
                this.containerClickListener.onItemPicked(this.getAdapterPosition());
            }
        }

        // Delete 버튼 클릭시 이벤트 리스너 호출
        private void onDeleteClicked(View v) {
            if (this.deleteClickListener != null) {
                this.deleteClickListener.onItemPicked(this.getAdapterPosition());
            }
        }

        public ImageView getFavoriteImageView() {
            return this.mFavoriteImageView;
        }

        public ImageView getIconView() {
            return this.mIconView;
        }

        public void setContainerClickListener(ItemPickListener<Integer> containerClickListener) {
            this.containerClickListener = containerClickListener;
        }

        public void setDeleteClickListener(ItemPickListener<Integer> deleteClickListener) {
            this.deleteClickListener = deleteClickListener;
        }
    }
}
