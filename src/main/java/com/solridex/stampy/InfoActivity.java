/*
 * Fills the info screen and routes its button taps. onCreate binds the views, sets up the toolbar
 * with a tinted up arrow and writes the installed version into the label. One click handler, told
 * apart by view id, opens the store listing, starts a feedback mail or shows the licence screen.
 * The ButterKnife bindings made in onCreate are released in onDestroy, and the toolbar's home item
 * acts like the back key.
 */
package com.solridex.stampy;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solridex.stampy.util.Logger;

/**
 * App information screen: version, logo, and buttons for the store page, feedback mail and licences.
 */
public class InfoActivity extends AppCompatActivity {
    private static final String TAG = InfoActivity.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.versionTextView)
    TextView mVersionTextView;
    @BindView(R.id.logoView)
    ImageView mLogoView;

    private Unbinder unbinder;

    /**
     * One handler serves the three buttons. An id outside the three reaches default and does
     * nothing.
     */
    @OnClick({R.id.latestButton, R.id.feedbackButton, R.id.licenseButton})
    void click(View view) {
        switch (view.getId()) {
            case R.id.latestButton: {
                final Intent intent = new Intent(Intent.ACTION_VIEW);
                // The market: scheme needs an app that handles it. When startActivity throws, the
                // exception is caught and ignored, so the tap then has no visible effect.
                intent.setData(Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(intent);
                } catch (Exception ignore) {
                }
                break;
            }
            case R.id.feedbackButton: {
                // ACTION_SENDTO with the address from resources offers only apps that take that
                // mail URI. The body holds the device name, build id and Android release,
                // separated by spaces.
                final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(getString(R.string.mailTo)));
                intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mailSubject));
                intent.putExtra(Intent.EXTRA_TEXT, Build.DEVICE + " " + Build.ID + " " + Build.VERSION.RELEASE);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // With no mail app installed, the ActivityNotFoundException becomes a short
                    // toast rather than a crash.
                    Toast.makeText(this, R.string.e_mail_app, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case R.id.licenseButton:
                startActivity(new Intent(this, LicenseActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // This must follow setContentView, because binding looks the ids up in the inflated
        // layout. The returned Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        final ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null; all toolbar setup is then skipped, and the title
        // and up arrow stay unset.
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getString(R.string.info_title));

            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_no_shadow);
            if (upArrow != null) {
                // SRC_IN keeps the arrow's shape and replaces its colour with the toolbar icon
                // colour.
                upArrow.setColorFilter(ContextCompat.getColor(this, R.color.toolbar_menu_icon), PorterDuff.Mode.SRC_IN);
                actionBar.setHomeAsUpIndicator(upArrow);
            }
        }

        // This fallback is shown when the package lookup throws. Otherwise the installed
        // versionName replaces it.
        String versionName = "1.0.0";
        try {
            final PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (pInfo != null) {
                versionName = pInfo.versionName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.logWarning(TAG, "Package Name cannot be found.");
        }
        mVersionTextView.setText(versionName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder is null only when onCreate did not reach the bind call.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in onCreate. It is handled as back and
        // consumed by returning true; other items go to the default handling.
        if (item != null && item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
