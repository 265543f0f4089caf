/*
 * Lists date-time text templates as rows of formatted text. On each bind,
 * DateTextFormatter.formatLocalDateTime renders a template using its own locale, the adapter's
 * time (or the current time when none is set) and the result of DDayActivity.loadOrCreate. Any tag
 * is then appended. Tapping a row hands its TaggedText to the ItemPickListener.
 */
package com.solridex.stampy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solridex.stampy.DDayActivity;
import com.solridex.stampy.R;
import com.solridex.stampy.gl.DateTextFormatter;
import com.solridex.stampy.sticker.TaggedText;

import java.util.List;

import org.joda.time.DateTime;

public class DateTimeTextAdapter extends RecyclerView.Adapter<DateTimeTextAdapter.DateTimeTextHolder> {

    static class DateTimeTextHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        FrameLayout mContainer;

        @BindView(R.id.textView)
        TextView mTextView;

        DateTimeTextHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }

        public FrameLayout getContainer(){
            return this.mContainer;
        }

        public TextView getTextView(){
            return mTextView;
        }
    }

    private final Context context;
    /**
     * Not copied; getItemCount treats null as empty.
     */
    private final List<TaggedText> items;

    /**
     * When null, each bind uses the clock at that moment, so rows bound at different times may
     * show different times.
     */
    private DateTime time;
    private ItemPickListener<TaggedText> listener;

    public DateTimeTextAdapter(final Context context, final List<TaggedText> items){
        this.context = context;
        this.items = items;
    }

    private void onItemClick(final TaggedText text, final View view){
        if(this.listener != null){
            this.listener.onItemPicked(text);
        }
    }

    @Override
    public void onBindViewHolder(DateTimeTextHolder holder, int position){
        final TaggedText text = this.items.get(position);
        final String rawText = text.getText();
        // The joda DateTime is turned into a LocalDateTime in its own zone before formatting.
        final DateTime currentTime = this.time == null? new DateTime() : this.time;
        final String timeText = DateTextFormatter.formatLocalDateTime(
                rawText, false, text.getLocale(), currentTime.toLocalDateTime(),
                DDayActivity.loadOrCreate(this.context));

        String displayText;
        final String tag = text.getTag();
        // A null or empty tag shows the formatted text alone. Otherwise the tag goes in
        // parentheses after it, so formatted text X with tag home becomes X (home).
        if(tag == null || tag.length() <= 0){
            displayText = timeText;
        }else{
            displayText = timeText + " (" + text.getTag() + ")";
        }
        holder.getTextView().setText(displayText);

        holder.getContainer().setOnClickListener(view -> this.onItemClick(text, view));
    }

    @Override
    public DateTimeTextHolder onCreateViewHolder(ViewGroup parent, int viewType){
        final View view = LayoutInflater
                .from(this.context)
                .inflate(R.layout.item_text, parent, false);
        return new DateTimeTextHolder(view);
    }

    /**
     * Does not notify the adapter; bound rows keep their text until they are rebound.
     */
    public void setTime(final DateTime time){
        this.time = time;
    }

    public void setListener(final ItemPickListener<TaggedText> listener){
        this.listener = listener;
    }

    @Override
    public int getItemCount(){
        return this.items == null? 0 : this.items.size();
    }
}
