/*
 * Shows filter choices as rows with a circular image, a name, and a marker on the selected row.
 * setFilters replaces the NamedCount list and rebinds everything. Each bind loads
 * namedCount.getCount() through Glide with the shared circle transformation and shows the marker
 * only on the row at selectedIndex. A tap reports namedCount.getCategory() and the position to the
 * ItemClickListener, then moves the marker by rebinding the old and new rows.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solridex.stampy.R;
import com.solridex.stampy.filter.StampBaseFilter;
import com.solridex.stampy.filterdata.NamedCount;
import com.solridex.stampy.util.CircleTransformation;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    private final Context context;
    /**
     * Built once, so every row reuses the same CircleTransformation.
     */
    private final RequestOptions requestOptions;

    private List<NamedCount> filters;
    private ItemClickListener<StampBaseFilter> listener;
    /**
     * A position in filters; it starts at 0, so the first row is marked before any tap.
     */
    private int selectedIndex;

    public FilterAdapter(final Context context){
        this.selectedIndex = 0;
        this.context = context;
        this.requestOptions = RequestOptions.bitmapTransform(new CircleTransformation());
    }

    private void onFilterClick(final NamedCount namedCount, final int index, final View view){
        // Without a listener a tap does nothing, not even moving the selection.
        if(this.listener != null){
            this.listener.onItemClick(namedCount.getCategory(), index);
            final int OLD_INDEX = this.selectedIndex;
            if(index != OLD_INDEX){
                this.selectedIndex = index;
                // The old index is range-checked because the list may have been replaced by a
                // shorter one since the index was set. For example, with selection 2 and a tap on
                // 5, rows 2 and 5 are rebound and row 5 gets the marker.
                if(OLD_INDEX >= 0 && this.filters != null && OLD_INDEX < this.filters.size()){
                    notifyItemChanged(OLD_INDEX);
                }
                notifyItemChanged(this.selectedIndex);
            }
        }
    }

    static class FilterHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        View mContainer;
        @BindView(R.id.imageView)
        ImageView mImageView;
        @BindView(R.id.textView)
        TextView mTextView;
        @BindView(R.id.selectedView)
        ImageView mSelectedView;

        FilterHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

        public View getContainer(){
            return mContainer;
        }

        public ImageView getImageView(){
            return mImageView;
        }

        public TextView getTextView(){
            return mTextView;
        }

        public ImageView getSelectedView(){
            return mSelectedView;
        }
    }

    public int getSelectedIndex(){
        return this.selectedIndex;
    }

    @Override
    public void onBindViewHolder(FilterHolder holder, int position){
        // A null entry leaves the recycled row showing whatever it showed before.
        final NamedCount namedCount = this.filters.get(position);
        if(namedCount != null){
            holder.getContainer().setOnClickListener(view -> this.onFilterClick(namedCount, position, view));
            holder.getTextView().setText(namedCount.getName());

            final ImageView imageView = holder.getImageView();
            Glide.with(this.context)
                    .load(namedCount.getCount())
                    .apply(this.requestOptions)
                    .into(imageView);

            final ImageView selectedView = holder.getSelectedView();
            selectedView.setVisibility(this.selectedIndex == position? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType){
        final View view = LayoutInflater.from(this.context)
                .inflate(R.layout.item_filter, parent, false);
        return new FilterHolder(view);
    }

    public void setFilters(final List<NamedCount> filters){
        this.filters = filters;
        notifyDataSetChanged();
    }

    public void setListener(final ItemClickListener<StampBaseFilter> listener){
        this.listener = listener;
    }

    /**
     * Does not notify, so the marker moves only when rows are next bound.
     */
    public void setSelectedIndex(int selectedIndex){
        this.selectedIndex = selectedIndex;
    }

    @Override
    public int getItemCount(){
        // A null list counts as empty, so onBindViewHolder is never reached before setFilters.
        return this.filters == null? 0 : this.filters.size();
    }
}
