/*
 * Lists text background shapes, loading each entry's drawable with Glide and tinting it with one
 * color for the selected entry and another for the rest. An entry counts as selected when its
 * element's name equals selectedKey, so selection is kept by name rather than by position. Tapping
 * a row first moves the selection with setSelectedKey, which refreshes only the old and new rows,
 * then hands the tapped Element to the optional pick listener.
 */
package com.solridex.stampy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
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
import com.solridex.stampy.sticker.Element;
import com.solridex.stampy.sticker.ShapeFactory;

import java.util.List;

public class TextBackgroundAdapter extends RecyclerView.Adapter<TextBackgroundAdapter.TextBackgroundHolder> {
    private final Context context;
    private final RequestManager requestManager;
    private final List<ShapeFactory.ShapeEntry> backgrounds;
    private ItemPickListener<Element> listener;

    /**
     * Name of the selected element; it starts empty and is kept non-null, since setSelectedKey
     * turns null into an empty key.
     */
    private String selectedKey;
    private int defaultColor = Color.BLACK;
    private int selectedColor = Color.RED;

    public TextBackgroundAdapter(Context context, List<ShapeFactory.ShapeEntry> backgrounds) {
        this.context = context;
        this.requestManager = Glide.with(context);
        this.backgrounds = backgrounds;
        this.selectedKey = "";
    }

    @Override
    public TextBackgroundHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_text_background, parent, false);
        return new TextBackgroundHolder(itemView);
    }

    @Override
    public void onBindViewHolder(TextBackgroundHolder holder, int position) {
        ShapeFactory.ShapeEntry entry = this.backgrounds.get(position);

        if (entry != null) {
            Element element = entry.getElement();
            // Entries with no element or no name get the empty key, so while selectedKey is empty
            // they are tinted with selectedColor.
            String key = "";
            if (element != null && element.getName() != null) {
                key = element.getName();
            }

            ImageView imageView = holder.getImageView();
            int selectable = this.defaultColor;

            // The color filter uses SRC_IN, so the drawable's alpha shape is kept and filled with
            // the chosen color.
            if (imageView != null) {
                if (this.selectedKey.equals(key)) {
                    selectable = this.selectedColor;
                }

                // 그리기 색상 지정
                imageView.setColorFilter(selectable, PorterDuff.Mode.SRC_IN);
            }

            final String newKey = key;
            holder.getContainer().setOnClickListener(view -> onBackgroundClicked(newKey, element, view));
            this.requestManager.load(entry.getDrawableId()).into(holder.getImageView());
        }
    }

    /**
     * 배경 리소스가 선택됐을 때 호출되는 콜백 입니다.
     *
     * @param key 변경된 배경 키
     * @param element 변경된 배경 대상
     * @param view 클릭 이벤트가 전달된 View
     */
    private void onBackgroundClicked(String key, Element element, View view) {
        this.setSelectedKey(key);

        if (this.listener != null) {
            this.listener.onItemPicked(element);
        }
    }

    /**
     * 배경 선택 리스너를 설정합니다.
     *
     * @param listener 배경 선택 시 호출할 리스너 객체
     */
    public void setOnBackgroundSelectedListener(ItemPickListener<Element> listener) {
        this.listener = listener;
    }

    /**
     * 선택된 키를 설정하고, 이전 및 새로 선택된 항목을 갱신합니다.
     * 키값은 각 배경 항목의 이름을 사용합니다.
     *
     * @param key 배경 항목의 키
     */
    public void setSelectedKey(String key) {
        // The old index is taken before selectedKey changes; both rows are then rebound so the old
        // one loses and the new one gains the selected tint. Example: moving from an empty key to
        // the element at index 3 notifies rows 0 and 3.
        int prevPosition = indexOfKey(this.selectedKey);

        if (key == null) {
            key = "";
        }

        this.selectedKey = key;

        int currentPosition = indexOfKey(key);

        // A negative index means the key matched no entry, so no row is refreshed for it.
        if (prevPosition >= 0) {
            this.notifyItemChanged(prevPosition);
        }

        if (currentPosition >= 0) {
            this.notifyItemChanged(currentPosition);
        }
    }

    /**
     * Returns the index of the first entry whose element name equals key, 0 for an empty or null
     * key without looking at the entries, or -1 when nothing matches or the list is null or empty.
     */
    private int indexOfKey(String key) {
        if (backgrounds != null && backgrounds.size() > 0) {
            if (key == null || key.length() <= 0) {
                return 0;
            }

            for (int i = 0; i < this.backgrounds.size(); i++) {
                ShapeFactory.ShapeEntry entry = this.backgrounds.get(i);
                Element element = entry.getElement();

                if (element != null && key.equals(element.getName())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Color changes apply only to rows bound afterwards; neither setter calls a notify method.
     */
    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setSelectedColor(int selectedColor) { this.selectedColor = selectedColor; }

    @Override
    public int getItemCount() {
        return this.backgrounds == null ? 0 : this.backgrounds.size();
    }

    static class TextBackgroundHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView)
        ImageView mImageView;
        @BindView(R.id.container)
        View mContainer;

        /**
         * TextBackgroundHolder 클래스의 생성자, 주어진 view와 바인딩합니다.
         * @param view 바인딩할 view
         */
        TextBackgroundHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public ImageView getImageView() {
            return this.mImageView;
        }

        public View getContainer() {
            return this.mContainer;
        }
    }
}
