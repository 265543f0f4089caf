/*
 * Opens the licence screen and binds every adapter position into a freshly created holder, so
 * every item is checked whether or not it fits on screen. It checks that the item count equals
 * LicenseActivity.getLicenses, that no text is blank, the order of the groups, and that chosen
 * entries carry the expected licence wording.
 */
package com.solridex.stampy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LicenseActivityTest {

    @Test
    public void listsLibrariesAndFontsWithTheirLicences() {
        // Opened from the Settings licence row.
        LicenseActivity activity = Robolectric.buildActivity(LicenseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LicenseActivity.class)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        // The adapter must show exactly the entries getLicenses returns, one row each.
        assertEquals(LicenseActivity.getLicenses().size(), adapter.getItemCount());

        List<String> titles = new ArrayList<>();
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // View type 0 is used for every position; binding by hand avoids relying on which rows
            // the RecyclerView has laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.titleTextView)).getText().toString());
            String content = ((TextView) holder.itemView.findViewById(R.id.contentTextView)).getText().toString();
            // The title is the failure message, so a blank entry is named in the report.
            assertFalse(titles.get(i), content.trim().isEmpty());
            contents.add(content);
        }

        // Libraries first, then fonts with their own licence file, then fonts credited by holder,
        // the OFL text last; by name within each group.
        assertEquals("Butter Knife", titles.get(0));
        assertEquals("SIL OPEN FONT LICENSE", titles.get(titles.size() - 1));
        assertTrue(titles.indexOf("RxJava") < titles.indexOf("Baemin"));
        assertTrue(titles.indexOf("Yanolja") < titles.indexOf("Abril Fatface"));

        // Library entries are checked for the licence name inside their text: Apache for
        // google-gson, MIT for Lombok.
        assertTrue(contents.get(titles.indexOf("google-gson")).contains("Apache"));
        assertTrue(contents.get(titles.indexOf("Lombok")).contains("MIT"));
        String bangers = contents.get(titles.indexOf("Bangers"));
        assertTrue(bangers.startsWith(activity.getString(R.string.copyright) + " Morgan Vale"));
        assertTrue(bangers.contains(activity.getString(R.string.copyright_reserved) + " \"Bangers\""));
        assertTrue(bangers.endsWith(activity.getString(R.string.open_font_license)));
    }
}
