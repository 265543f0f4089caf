/*
 * Scans the public DCIM and Pictures folders on an io thread with RxJava and posts the results to
 * the main thread. The results fill a horizontal folder strip and a grid for the selected folder.
 * selectDirectory stores the folder and reloads it. All subscriptions live in one composite that
 * onDestroy disposes. The grid adapter receives flat entries whose type picks the item: 0 for an
 * image, 1 for a header and 2 for an ad. Images take one of three columns, and the other types
 * take the whole row. Ad views are paused, resumed and destroyed with the activity.
 */
package com.solridex.stampy;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.solridex.stampy.adapter.GalleryAdapter;
import com.solridex.stampy.adapter.ImageDirectoryAdapter;
import com.solridex.stampy.filterdata.GalleryEntry;
import com.solridex.stampy.filterdata.HeaderEntry;
import com.solridex.stampy.filterdata.ImageDirectory;
import com.solridex.stampy.filterdata.ImageFile;
import com.solridex.stampy.filterdata.ImageGroup;
import com.solridex.stampy.util.Logger;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Shows the photos of one folder grouped by day, newest first, under a header with each day's
 * count. DCIM/Stampy is shown first; other folders under DCIM and Pictures can be picked.
 */
public class GalleryActivity extends AppCompatActivity {
    private static final String TAG = "GalleryActivity";
    private static final int SPAN_COUNT = 3;

    private final CompositeDisposable disposables = new CompositeDisposable();
    private Disposable imageLoad;

    private GalleryAdapter galleryAdapter;
    private ImageDirectoryAdapter directoryAdapter;
    private ImageDirectory directory;

    private static boolean isImageFile(File file) {
        // Extensions match regardless of case. Locale.US keeps the lower-casing independent of the
        // device language.
        String name = file.getName().toLowerCase(Locale.US);
        return file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"));
    }

    /**
     * Newest first by modification time. A missing or unreadable folder gives an empty list.
     */
    private static List<File> listImageFiles(File dir) {
        File[] files = dir.listFiles(GalleryActivity::isImageFile);
        List<File> list = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
        // The comparator compares b to a, giving descending modification time.
        Collections.sort(list, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return list;
    }

    private static ImageDirectory createDirectory(File dir) {
        // The newest file becomes the thumbnail. An empty folder keeps a count of 0 and has no
        // thumbnail.
        ImageDirectory imageDirectory = new ImageDirectory(dir.getName(), dir.getPath());
        List<File> files = listImageFiles(dir);
        imageDirectory.setNumOfImages(files.size());
        if (!files.isEmpty()) {
            imageDirectory.setThumbnailPath(files.get(0).getPath());
        }
        return imageDirectory;
    }

    private static File getStampyDirectory() {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Stampy");
    }

    /**
     * DCIM/Stampy always comes first; then DCIM, Pictures and their visible sub-folders that hold
     * images.
     */
    private List<ImageDirectory> findDirectories() {
        List<ImageDirectory> directories = new ArrayList<>();
        // DCIM/Stampy is added even when it is missing or empty, so it always has the first slot.
        directories.add(createDirectory(getStampyDirectory()));

        for (String type : new String[]{Environment.DIRECTORY_DCIM, Environment.DIRECTORY_PICTURES}) {
            File root = Environment.getExternalStoragePublicDirectory(type);
            List<File> dirs = new ArrayList<>();
            // Each root counts as a folder, followed by its visible direct sub-folders in path
            // order. Names starting with a dot are skipped, and deeper levels are not scanned.
            dirs.add(root);
            File[] children = root.listFiles(file -> file.isDirectory() && !file.getName().startsWith("."));
            if (children != null) {
                Arrays.sort(children);
                dirs.addAll(Arrays.asList(children));
            }

            for (File dir : dirs) {
                ImageDirectory imageDirectory = createDirectory(dir);
                // contains relies on ImageDirectory.equals to judge duplicates. DCIM/Stampy is
                // visited again here as a child of DCIM.
                if (imageDirectory.getNumOfImages() > 0 && !directories.contains(imageDirectory)) {
                    directories.add(imageDirectory);
                }
            }
        }
        return directories;
    }

    /**
     * One group per day of modification, sorted newest first; files keep their newest-first order
     * inside a group.
     */
    private List<ImageGroup> groupImages(ImageDirectory imageDirectory) {
        Map<String, ImageGroup> groups = new LinkedHashMap<>();
        for (File file : listImageFiles(new File(imageDirectory.getPath()))) {
            long modified = file.lastModified();
            // File.lastModified returns 0 when the time cannot be read. Such files share one group
            // with the unknown-date title and a null date.
            DateTime day = modified > 0 ? new DateTime(modified).withTimeAtStartOfDay() : null;
            String title = day != null ? DateTimeFormat.mediumDate().print(day) : getString(R.string.gallery_unknown_date);

            // Groups are keyed by their title. LinkedHashMap keeps first-seen order, so each
            // group's files stay newest first.
            ImageGroup group = groups.get(title);
            if (group == null) {
                group = new ImageGroup(title);
                group.setDate(day);
                groups.put(title, group);
            }
            group.addImage(new ImageFile(file));
        }

        List<ImageGroup> list = new ArrayList<>(groups.values());
        // The groups are ordered by ImageGroup's own compareTo.
        Collections.sort(list);
        return list;
    }

    private AdView createAdView() {
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.gallery_ad_unit_id));
        adView.loadAd(new AdRequest.Builder().build());
        return adView;
    }

    /**
     * Flattens the groups into the adapter's entries: a header, then the group's images; one ad
     * banner follows the first group.
     */
    private void showGroups(List<ImageGroup> groups) {
        List<GalleryEntry> entries = new ArrayList<>();
        List<ImageFile> images = new ArrayList<>();
        List<HeaderEntry> headers = new ArrayList<>();
        List<AdView> ads = new ArrayList<>();

        for (ImageGroup group : groups) {
            // Each entry holds its type and an index into its own list, taken before the add so it
            // matches the item's position. Two groups of 2 and 1 images give entries H0, I0, I1,
            // A0, H1, I2.
            entries.add(new GalleryEntry(1, headers.size()));
            headers.add(new HeaderEntry(group.getName(), group.getImages().size()));
            for (ImageFile image : group.getImages()) {
                entries.add(new GalleryEntry(0, images.size()));
                images.add(image);
            }
            // Only one ad is made, right after the first group. With no groups, there is no ad.
            if (ads.isEmpty()) {
                entries.add(new GalleryEntry(2, ads.size()));
                ads.add(createAdView());
            }
        }

        // The ads list that updateItems returns is destroyed.
        destroyAds(galleryAdapter.updateItems(entries, images, headers, ads));
    }

    private static void destroyAds(List<AdView> ads) {
        if (ads == null) {
            return;
        }
        for (AdView adView : ads) {
            adView.destroy();
        }
    }

    private void loadDirectories() {
        // Scan errors are only logged, so the folder strip keeps its previous items.
        disposables.add(Single.fromCallable(this::findDirectories)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(directories -> directoryAdapter.setItems(directories),
                        error -> Logger.logError(TAG, String.valueOf(error))));
    }

    private void loadImages() {
        // The folder is captured before the background work, so a later selection cannot change
        // what this load reads.
        final ImageDirectory imageDirectory = directory;
        if (imageLoad != null) {
            // CompositeDisposable.remove also disposes the earlier load. A slower earlier scan
            // therefore cannot overwrite the grid of a newer selection.
            disposables.remove(imageLoad);
        }
        imageLoad = Single.fromCallable(() -> groupImages(imageDirectory))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showGroups, error -> Logger.logError(TAG, String.valueOf(error)));
        disposables.add(imageLoad);
    }

    private void selectDirectory(ImageDirectory imageDirectory) {
        directory = imageDirectory;
        loadImages();
    }

    /**
     * The "after_selecting_photo" setting picks the screen: "1" shows the details, anything else
     * opens the editor, which returns to the details after saving.
     */
    private void openImage(ImageFile image) {
        Intent intent;
        // The setting is stored and compared as a string.
        if ("1".equals(PreferenceStore.getPreference(this, "after_selecting_photo"))) {
            intent = new Intent(this, DetailActivity.class);
            intent.putExtra("file_path", image.getFile().getPath());
        } else {
            intent = new Intent(this, EditActivity.class);
            intent.putExtra("file_path", image.getFile().getPath());
            intent.putExtra("destination_for_result", 1);
        }
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.gallery_title));
            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_no_shadow);
            if (drawable != null) {
                drawable.setColorFilter(ContextCompat.getColor(this, R.color.toolbar_menu_icon), PorterDuff.Mode.SRC_IN);
                actionBar.setHomeAsUpIndicator(drawable);
            }
        }

        galleryAdapter = new GalleryAdapter(this);
        // Thumbnails are a third of the screen width: 1080 px gives 360.
        galleryAdapter.setThumbnailSize(getResources().getDisplayMetrics().widthPixels / SPAN_COUNT);
        galleryAdapter.setOnItemClickListener(this::openImage);
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The span lookup reads the adapter's current entries. Images take 1 column, and
                // headers and the ad take all 3.
                return galleryAdapter.getItems().get(position).getType() == 0 ? 1 : SPAN_COUNT;
            }
        });
        RecyclerView galleryView = findViewById(R.id.galleryView);
        galleryView.setLayoutManager(layoutManager);
        galleryView.setAdapter(galleryAdapter);

        directoryAdapter = new ImageDirectoryAdapter(this);
        directoryAdapter.setOnItemClickListener(this::selectDirectory);
        RecyclerView directoryView = findViewById(R.id.directoryView);
        directoryView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        directoryView.setAdapter(directoryAdapter);

        File stampyDirectory = getStampyDirectory();
        // The initial folder is built directly, without a count, so the images can load without
        // waiting for the folder scan.
        directory = new ImageDirectory(stampyDirectory.getName(), stampyDirectory.getPath());

        // This first load already shows any change made before the screen opened.
        PreferenceStore.removePreference(this, "need_to_update");
        loadDirectories();
        loadImages();
    }

    /**
     * A photo deleted in the details screen or saved by the editor sets "need_to_update"; the
     * folders and photos are then read again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is stored as the string form of true, so only an exact match triggers a reload.
        if (Boolean.toString(true).equals(PreferenceStore.getPreference(this, "need_to_update"))) {
            PreferenceStore.removePreference(this, "need_to_update");
            loadDirectories();
            loadImages();
        }
        // The ads list may be null until the first showGroups.
        if (galleryAdapter.getAds() != null) {
            for (AdView adView : galleryAdapter.getAds()) {
                adView.resume();
            }
        }
    }

    @Override
    protected void onPause() {
        if (galleryAdapter.getAds() != null) {
            for (AdView adView : galleryAdapter.getAds()) {
                adView.pause();
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Disposing first stops pending loads from calling showGroups after the ads are destroyed.
        disposables.dispose();
        destroyAds(galleryAdapter.getAds());
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
