/*
 * Shows a list of third-party library and font licenses in a RecyclerView under a toolbar with a
 * tinted up arrow. getLicenses builds a fixed list of SortedEntry items, and onCreate binds the
 * views, sets up the action bar and hands that list to a LicenseAdapter. onDestroy releases the
 * Butter Knife bindings made in onCreate.
 */
package com.solridex.stampy;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solridex.stampy.adapter.LicenseAdapter;
import com.solridex.stampy.filterdata.SortedEntry;

import java.util.Arrays;
import java.util.List;

public class LicenseActivity extends AppCompatActivity {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private Unbinder unbinder;

    /**
     * Static, so the list can be built without an activity instance. Each entry takes a leading
     * int, a display name and either a raw resource id or a plain text string. Arrays.asList
     * returns a fixed-size list, so an adapter that tries to add or remove items gets
     * UnsupportedOperationException.
     */
    public static List<SortedEntry> getLicenses(){
        return Arrays.asList(
                new SortedEntry(16, "Butter Knife", R.raw.butterknife),
                new SortedEntry(16, "Glide", R.raw.glide),
                new SortedEntry(16, "google-gson", R.raw.gson),
                new SortedEntry(16, "Joda-Time", R.raw.joda_time),
                new SortedEntry(16, "Lombok", R.raw.lombok),
                new SortedEntry(16, "RxAndroid", R.raw.rxandroid),
                new SortedEntry(16, "RxJava", R.raw.rxjava),

                new SortedEntry(16, "Material Design", R.raw.material_design),
                new SortedEntry(16, "Nine Old Androids", R.raw.nine_old_androids),

                // main fonts
                new SortedEntry(33, "Annie Use Your Telescope", "Avery Stone"),
                new SortedEntry(33, "Anton", "Morgan Vale"),
                new SortedEntry(33, "Bangers", "Morgan Vale"),
                new SortedEntry(33, "Fredericka the Great", "Tart Workshop"),
                new SortedEntry(33, "Fredoka One", "Lena Hart"),
                new SortedEntry(33, "Girassol", "The Girassol Project Authors (https://github.com/fontcrafter/Girassol-Display)"),
                new SortedEntry(33, "Josefin Sans", "Tomas Reyes"),
                new SortedEntry(33, "Libre Barcode 128 Text", "Niko Berg"),
                new SortedEntry(33, "Lobster", "Impallari Type & Cyreal"),
                new SortedEntry(33, "Merriweather", "Sorkin Type"),
                new SortedEntry(33, "Monoton", "Morgan Vale"),
                new SortedEntry(32, "Open Sans", R.raw.open_sans),
                new SortedEntry(33, "Patrick Hand", "Felix Crane"),
                new SortedEntry(33, "Poiret One", "Oleg Marin"),
                new SortedEntry(33, "Righteous", "Astigmatic"),
                new SortedEntry(32, "Special Elite", R.raw.special_elite),
                new SortedEntry(33, "Stardos Stencil", "Morgan Vale"),
                new SortedEntry(33, "DSEG", "2017, typecrafter (http://www.typecrafter.example)"),
                new SortedEntry(33, "Vollkorn", "Karl Weiss"),

                new SortedEntry(33, "Abril Fatface", "TypeTogether"),
                new SortedEntry(33, "Alegreya Sans", "Mateo Campos"),
                new SortedEntry(33, "Barlow Semi Condensed", "Casey Reed"),
                new SortedEntry(33, "Pompiere", "Nina Kowal"),
                new SortedEntry(33, "Quicksand", "Jordan Cruz"),

                new SortedEntry(32, "NanumMyeongjo/NanumPen", R.raw.nanum),
                new SortedEntry(32, "Baemin", R.raw.baemin),
                new SortedEntry(32, "Yanolja", R.raw.yanolja),
                new SortedEntry(32, "Cafe24 OhSquareAir/OnePrettyNight", R.raw.cafe24),
                new SortedEntry(32, "Godo", R.raw.godo),

                new SortedEntry(34, "SIL OPEN FONT LICENSE", R.raw.open_font)
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_license);
        // Binding must come after setContentView, because the fields are looked up in the layout
        // that call inflates.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so all title and up-button setup is skipped in that
        // case.
        if(actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.license_title));

            // The back arrow is recolored with SRC_IN, which keeps the drawable's shape (its
            // alpha) and replaces every visible pixel with the toolbar icon color. getDrawable may
            // return null, so the default indicator stays in place then.
            Drawable icon = androidx.core.content.ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_no_shadow);
            if(icon != null) {
                icon.setColorFilter(androidx.core.content.ContextCompat.getColor
                        (this, R.color.toolbar_menu_icon), PorterDuff.Mode.SRC_IN);
                actionBar.setHomeAsUpIndicator(icon);
            }
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);

        LicenseAdapter adapter = new LicenseAdapter(this);
        // The licenses are handed to the adapter before it is attached, so the first layout pass
        // already has data to show.
        adapter.setLicenses(getLicenses());
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers an activity that is destroyed before onCreate reached the bind
        // call.
        if(unbinder != null) unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the toolbar's up arrow, and it is treated as a back press. Every other
        // item goes to the default handling.
        if(item != null && item.getItemId() == android.R.id.home){
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
