/*
 * Shows a finished image, lets the user send it to another app, and displays a banner ad beneath
 * it. onCreate reads the image path from the launching intent's "result_file_path" extra into
 * filePath, previews the image, sizes and loads the ad, and reveals a share button for each target
 * package found installed. Every share button calls doShare, which reads filePath back and builds
 * an ACTION_SEND intent for that file. The ad view is paused, resumed and destroyed with the
 * activity lifecycle, and the done menu item returns to CameraActivity.
 */
package com.solridex.stampy;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solridex.materialdesign.views.ButtonFloat;

import java.io.File;

public class ShareActivity extends AppCompatActivity {

    /**
     * onCreate only ever makes the share buttons visible and never hides them, so their starting
     * visibility comes from the layout.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.adView)
    AdView mAdView;

    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.bandButton)
    ButtonFloat mBandButton;
    @BindView(R.id.facebookButton)
    ButtonFloat mFacebookButton;
    @BindView(R.id.instagramButton)
    ButtonFloat mInstagramButton;
    @BindView(R.id.kakaoButton)
    ButtonFloat mKakaoButton;
    @BindView(R.id.twitterButton)
    ButtonFloat mTwitterButton;

    private Unbinder unbinder;
    /**
     * Set once in onCreate from the intent extra, and may be null if the extra is absent; doShare
     * reads it on every click.
     */
    private String filePath;

    /**
     * Only NameNotFoundException from getApplicationInfo counts as not installed; any successful
     * lookup counts as installed.
     */
    private boolean isPackageInstalled(String packageName) {
        try {
            this.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

    }

    @OnClick
    public void doShare(View view) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }

        Uri uri = null;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file);
        } else {
            uri = FileProvider.getUriForFile(this, getString(R.string.file_provider_authority), file);
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.setType("image/*");
        switch (view.getId()) {
            case R.id.bandButton:
                shareIntent.setPackage("com.nhn.android.band");
                break;
            case R.id.facebookButton:
                shareIntent.setPackage("com.facebook.katana");
                break;
            case R.id.instagramButton:
                shareIntent.setPackage("com.instagram.android");
                break;
            case R.id.kakaoButton:
                shareIntent.setPackage("com.kakao.talk");
                break;
            case R.id.twitterButton:
                shareIntent.setPackage("com.twitter.android");
                break;
            default:
                break;
        }

        startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);

            actionBar.setTitle(this.getString(R.string.share_title));

            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_no_shadow);
            if (drawable != null) {
                drawable.setColorFilter(ContextCompat.getColor(this, R.color.toolbar_menu_icon), PorterDuff.Mode.SRC_IN);
                actionBar.setHomeAsUpIndicator(drawable);
            }
        }

        // Set height of AdView
        int adHeightDp = 0;
        // Picks a banner height from the screen height in dp (up to 400 gives 32, up to 720 gives
        // 50, taller gives 90), then converts it to pixels, so adHeightDp ends up holding pixels.
        // Example: densityDpi 480 gives density 3, and heightPixels 1920 gives 640 dp, so 50 dp
        // becomes (int)(150 + 0.5) = 150 px. Any exception leaves 0, which keeps the layout's own
        // height.
        try {
            DisplayMetrics dm = this.getResources().getDisplayMetrics();
            float dpi = dm.densityDpi;
            float density = dpi / 160.0f;
            float heightPx = dm.heightPixels;
            float heightDp = heightPx / density;

            if (heightDp <= 400) {
                adHeightDp = 32;
            } else if (heightDp <= 720) {
                adHeightDp = 50;
            } else {
                adHeightDp = 90;
            }

            // Convert to pixels, rounding to the nearest pixel
            adHeightDp = (int) (adHeightDp * density + 0.5f);
        } catch (Exception e) {

        }

        if (adHeightDp > 0) {
            ViewGroup.LayoutParams lp = mAdView.getLayoutParams();
            if (lp != null) {
                lp.height = adHeightDp;
                mAdView.setLayoutParams(lp);
            }
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        // The test device ids are added only when PreferenceStore.FALSE_BOXED is true; otherwise a
        // plain request is built.
        if (PreferenceStore.FALSE_BOXED) {
            builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
            builder.addTestDevice("465583D53383B7B88C6C8C48161474B1");
            builder.addTestDevice("6E3BB167A3C4DF3699A569F534A1F0D3");
            builder.addTestDevice("E8C704A725D4F90FB420F40FB3007CAC");
        }
        mAdView.loadAd(builder.build());

        // These checks and the cases in doShare use the same package strings, so a new target
        // needs a button, a check here and a case there.
        if (isPackageInstalled("com.nhn.android.band")) {
            mBandButton.setVisibility(View.VISIBLE);
        }
        if (isPackageInstalled("com.facebook.katana")) {
            mFacebookButton.setVisibility(View.VISIBLE);
        }
        if (isPackageInstalled("com.instagram.android")) {
            mInstagramButton.setVisibility(View.VISIBLE);
        }
        if (isPackageInstalled("com.kakao.talk")) {
            mKakaoButton.setVisibility(View.VISIBLE);
        }
        if (isPackageInstalled("com.twitter.android")) {
            mTwitterButton.setVisibility(View.VISIBLE);
        }

        // filePath is stored even when null or missing. new File throws on a null path, and the
        // catch turns that into no preview.
        Intent intent = this.getIntent();
        if (intent != null) {
            String path = intent.getStringExtra("result_file_path");
            this.filePath = path;
            File resultFile = null;
            try {
                resultFile = new File(path);
            } catch (Exception e) {

            }

            if (resultFile != null && resultFile.exists()) {
                Glide.with(this)
                        .load(resultFile)
                        .fitCenter()
                        .into(mImageView);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_crop, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // The ad is destroyed before unbinding because unbind sets mAdView to null.
        if (mAdView != null) {
            mAdView.destroy();
        }
        if (unbinder != null) {
            unbinder.unbind();
        }

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }

        switch (id) {
            // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing CameraActivity
            // in the task, and finish closes this screen too.
            case R.id.doneItem:
                Intent intent = new Intent(this, CameraActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                this.startActivity(intent);
                this.finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Ad refresh stops while the activity is in the background, and onResume starts it again.
        mAdView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAdView.resume();
        super.onResume();
    }
}
