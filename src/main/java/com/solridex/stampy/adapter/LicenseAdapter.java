package com.solridex.stampy.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solridex.stampy.R;
import com.solridex.stampy.filterdata.SortedEntry;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.List;

public class LicenseAdapter extends RecyclerView.Adapter<LicenseAdapter.LicenseHolder> {
    private static final String TAG = "LicenseAdapter";
    private final Context context;
    private List<SortedEntry> licenses;

    public LicenseAdapter(Context context) {
        this.context = context;
    }

    /**
     * Close failures are ignored, so cleanup in a finally block cannot hide the result or the
     * original error.
     */
    private static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (IOException ignored) {}
    }

    /**
     * Reads the resource line by line and adds the platform line separator after each line, the
     * last one included, so "a", "b" becomes "a", separator, "b", separator. On an IOException it
     * logs and returns whatever had been read so far, which may be empty.
     */
    private String loadRawText(int resId) {
        String newLine = System.getProperty("line.separator");

        Resources resources = context.getResources();
        StringBuilder sb = new StringBuilder();

        InputStream is = null;
        BufferedReader bufferedReader = null;

        try {
            is = resources.openRawResource(resId);
            bufferedReader = new BufferedReader(new InputStreamReader(is));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
                sb.append(newLine);
            }
        } catch (IOException e) {
            // The entry name is looked up only for the log message; when the id is unknown the
            // numeric id is logged instead.
            String name = null;
            try {
                name = resources.getResourceEntryName(resId);
            } catch (Resources.NotFoundException ignored) {}

            if(name == null) {
                Log.w(TAG, "Not found resource: " + resId);
            } else {
                Log.w(TAG, "Failed to open raw text file: " + name);
            }
        } finally {
            // The reader and the stream are closed separately, and each may still be null if
            // opening failed.
            closeQuietly(bufferedReader);
            closeQuietly(is);
        }

        return sb.toString();
    }

    static class LicenseHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.titleTextView) TextView mTitleView;
        @BindView(R.id.contentTextView) TextView mContentView;

        LicenseHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public TextView getContentView() {
            return mContentView;
        }

        public TextView getTitleView() {
            return mTitleView;
        }
    }

    @Override
    public void onBindViewHolder(LicenseHolder holder, int position) {
        // A null entry leaves the holder showing its previous row.
        SortedEntry license = licenses.get(position);
        if(license == null)
            return;

        TextView titleView = holder.getTitleView();
        if(titleView != null)
            titleView.setText(license.getName());

        TextView contentView = holder.getContentView();
        if(contentView == null)
            return;

        if(license.getCount() != 0) {
            contentView.setText(loadRawText(license.getCount()));
            return;
        }

        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append(context.getString(R.string.copyright));
        textBuilder.append(' ');
        textBuilder.append(license.getPath());

        if(license.getIndex() == 33) {
            // reserved font name notice followed by the open font license text
            textBuilder.append('\n');
            textBuilder.append(context.getString(R.string.copyright_reserved));
            textBuilder.append(' ');
            textBuilder.append('"');
            textBuilder.append(license.getName());
            textBuilder.append('"');
            textBuilder.append('\n');
            textBuilder.append('\n');
            textBuilder.append(context.getString(R.string.open_font_license));
        }

        contentView.setText(textBuilder.toString());
    }

    @Override
    public LicenseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_license, parent, false);
        return new LicenseHolder(view);
    }

    /**
     * A null argument keeps the current list; otherwise the caller's list is sorted in place by
     * SortedEntry's natural order, which both sides then see.
     */
    public void setLicenses(List<SortedEntry> licenses) {
        if(licenses == null)
            return;

        this.licenses = licenses;
        // Sorting after the assignment still works because the adapter holds the same list object.
        Collections.sort(licenses);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return licenses == null? 0 : licenses.size();
    }
}
