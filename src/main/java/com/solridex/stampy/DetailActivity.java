/*
 * Shows one image file, named by the "file_path" extra, with share, edit, info and delete actions
 * and a banner ad. onCreate binds the views, sizes and loads the ad, and hides share buttons for
 * apps that are not installed. It then loads the image and fills infoDialog with name, path,
 * times, size, orientation and pixel size read from the file and its EXIF data. filePath is the
 * shared state: doShare builds send intents from it, goToEdit hands it on, and the delete dialog
 * removes it. The ad view follows the activity's pause, resume and destroy calls.
 */
package com.solridex.stampy;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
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
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solridex.materialdesign.views.ButtonFloat;
import com.solridex.stampy.dialogs.InfoDialog;
import com.solridex.stampy.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DetailActivity extends AppCompatActivity {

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
   * Created with the activity and filled only during onCreate. The info menu item just shows it,
   * so its values describe the file as it was when the screen opened.
   */
  private final InfoDialog infoDialog = new InfoDialog();
  /**
   * Set from the intent in onCreate and read by every action; it stays null when no intent is
   * present.
   */
  private String filePath;

  private Intent createShareIntent(final String pkg) {
    final Intent intent = new Intent();
    intent.setAction(Intent.ACTION_SEND);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    final File file = new File(filePath);
    if (!file.exists()) {
      return null;
    }
    Uri originalUri;
    // Below Android N a plain file Uri is sent. From N on, the file goes through the FileProvider
    // with the authority from resources, because file Uris passed to other apps are refused there.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      originalUri = Uri.fromFile(file);
    } else {
      final String authority = getString(R.string.file_provider_authority);
      originalUri = FileProvider.getUriForFile(this, authority, file);
    }
    intent.putExtra(Intent.EXTRA_STREAM, originalUri);
    intent.setType("image/*");
    if (pkg != null) {
      intent.setPackage(pkg);
    }
    return Intent.createChooser(intent, getString(R.string.share));
  }

  /**
   * getApplicationInfo throws NameNotFoundException for an unknown package, and that is read as
   * not installed.
   */
  private boolean isAppInstalled(String packagename) {
    boolean installed = true;
    final PackageManager pm = getPackageManager();
    try {
      pm.getApplicationInfo(packagename, 0);
    } catch (final PackageManager.NameNotFoundException e) {
      installed = false;
    }
    return installed;
  }

  /**
   * b is true only when the positive button was pressed and FileUtils.deleteFile returned false;
   * then a toast is shown and the screen stays open. Any other outcome sets the "need_to_update"
   * preference to "true" and finishes.
   */
  private void onDeleteConfirmed(final DialogInterface dialogInterface, final int i) {
    boolean b = false;
    if (i == DialogInterface.BUTTON_POSITIVE) {
      b = !FileUtils.deleteFile(getApplicationContext(), filePath);
    }
    if (dialogInterface != null) {
      dialogInterface.dismiss();
    }
    if (b) {
      final String message = getString(R.string.message_failed_to_delete);
      Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    } else {
      PreferenceStore.putPreference(this, "need_to_update", Boolean.toString(true));
      finish();
    }
  }

  private void showDeleteDialog() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(this,
        R.style.AppCompatAlertDialogStyle);
    builder.setTitle(getString(R.string.dialog_delete_title));
    builder.setMessage(getString(R.string.dialog_delete_description));
    final String positive = getString(R.string.dialog_delete_positive_button);
    // Only the positive button gets a listener; the negative one just closes the dialog.
    final DialogInterface.OnClickListener listener = (dialog, which) -> onDeleteConfirmed(dialog, which);
    builder.setPositiveButton(positive, listener);
    final String negative = getString(R.string.dialog_delete_negative_button);
    builder.setNegativeButton(negative, null);
    builder.show();
  }

  /**
   * Maps the clicked button's id to a target package. The general share button passes null, so the
   * chooser lists every app that accepts images. An id that matches no case leaves intent null,
   * and nothing starts.
   */
  @OnClick
  public void doShare(final View view) {
    Intent intent = null;
    switch (view.getId()) {
      case R.id.bandButton:
        intent = createShareIntent("com.nhn.android.band");
        break;
      case R.id.facebookButton:
        intent = createShareIntent("com.facebook.katana");
        break;
      case R.id.instagramButton:
        intent = createShareIntent("com.instagram.android");
        break;
      case R.id.kakaoButton:
        intent = createShareIntent("com.kakao.talk");
        break;
      case R.id.shareButton:
        intent = createShareIntent(null);
        break;
      case R.id.twitterButton:
        intent = createShareIntent("com.twitter.android");
        break;
    }
    if (intent != null) {
      startActivity(intent);
    }
  }

  /**
   * Hands the same path to EditActivity with destination_for_result 1, then finishes, so going
   * back from the editor does not return here.
   */
  @OnClick
  public void goToEdit() {
    final Intent intent = new Intent(this, EditActivity.class);
    intent.putExtra("file_path", filePath);
    intent.putExtra("destination_for_result", 1);
    startActivity(intent);
    finish();
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    float dpHeight;
    float scaleFactor;
    long fileSize;
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_detail);
    unbinder = ButterKnife.bind(this);
    setSupportActionBar(mToolbar);
    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setTitle(getString(R.string.detail_title));
      Drawable navIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_no_shadow);
      if (navIcon != null) {
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
        navIcon.setColorFilter(ContextCompat.getColor(this, R.color.toolbar_menu_icon),
            mode);
        actionBar.setHomeAsUpIndicator(navIcon);
      }
    }
    // Ad banner height depends on the screen height in dp
    int dpAdHeight = 0;
    try {
      final DisplayMetrics dpm = getResources().getDisplayMetrics();
      // densityDpi / 160 gives pixels per dp, and dividing the screen height by it gives that
      // height in dp.
      scaleFactor = dpm.densityDpi / 160.0f;
      dpHeight = (float) dpm.heightPixels / scaleFactor;
      // Screens up to 400 dp tall get a 32 dp banner, screens up to 720 dp get 50 dp, and taller
      // ones get 90 dp.
      if (dpHeight <= 400.0f) {
        dpAdHeight = 32;
      } else if (dpHeight <= 720.0f) {
        dpAdHeight = 50;
      } else {
        dpAdHeight = 90;
      }
      // Converted back to pixels with rounding. At 480 dpi the factor is 3, so a 1920 px screen is
      // 640 dp, and its 50 dp banner becomes 150 px.
      dpAdHeight = (int) (dpAdHeight * scaleFactor + 0.5f);
    } catch (Exception ignored) {
    }
    // A failure above leaves 0, and the height from the layout is kept.
    if (dpAdHeight > 0) {
      final ViewGroup.LayoutParams layoutParams = mAdView.getLayoutParams();
      if (layoutParams != null) {
        layoutParams.height = dpAdHeight;
        mAdView.setLayoutParams(layoutParams);
      }
    }
    final AdRequest.Builder builder;
    builder = new AdRequest.Builder();
    // When this flag is true, the fixed device ids are registered as test devices so those devices
    // receive test ads.
    if (PreferenceStore.FALSE_BOXED) {
      builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
      builder.addTestDevice("465583D53383B7B88C6C8C48161474B1");
      builder.addTestDevice("6E3BB167A3C4DF3699A569F534A1F0D3");
      builder.addTestDevice("E8C704A725D4F90FB420F40FB3007CAC");
    }
    mAdView.loadAd(builder.build());
    // Each app-specific share button is shown only when its package is installed. Hidden buttons
    // take no clicks, so their branches in doShare are not reached.
    if (isAppInstalled("com.nhn.android.band")) {
      mBandButton.setVisibility(View.VISIBLE);
    } else {
      mBandButton.setVisibility(View.GONE);
    }
    if (isAppInstalled("com.facebook.katana")) {
      mFacebookButton.setVisibility(View.VISIBLE);
    } else {
      mFacebookButton.setVisibility(View.GONE);
    }
    if (isAppInstalled("com.instagram.android")) {
      mInstagramButton.setVisibility(View.VISIBLE);
    } else {
      mInstagramButton.setVisibility(View.GONE);
    }
    if (isAppInstalled("com.kakao.talk")) {
      mKakaoButton.setVisibility(View.VISIBLE);
    } else {
      mKakaoButton.setVisibility(View.GONE);
    }
    if (isAppInstalled("com.twitter.android")) {
      mTwitterButton.setVisibility(View.VISIBLE);
    } else {
      mTwitterButton.setVisibility(View.GONE);
    }
    final Intent intent = getIntent();
    if (intent != null) {
      filePath = intent.getStringExtra("file_path");
      File file = null;
      // A missing extra makes new File(null) throw. The catch leaves file null, so the image and
      // the info fields are skipped.
      try {
        file = new File(filePath);
      } catch (Exception e) {
      }
      if (file != null && file.exists()) {
        ((RequestBuilder) Glide.with(this).load(file).fitCenter()).into(mImageView);
        final boolean ko = Locale.KOREAN.getLanguage().equals(Locale.getDefault().getLanguage());
        infoDialog.setName(file.getName());
        infoDialog.setPath(file.getAbsolutePath());
        String pattern;
        Locale locale;
        // Korean-language devices get a Korean date pattern and all others a short numeric one
        // with the US locale. The same formatter prints both the modified and the taken time.
        if (ko) {
          pattern = "yyyy년 MM월 dd일 HH시 mm분 ss초";
          locale = Locale.KOREAN;
        } else {
          pattern = "yy-MM-dd HH:mm:ss";
          locale = Locale.US;
        }
        final java.text.SimpleDateFormat formatter = new java.text.SimpleDateFormat(pattern, locale);
        final Date lastModifiedAsUtcDate = new Date(file.lastModified());
        infoDialog.setModified(formatter.format(lastModifiedAsUtcDate));
        fileSize = file.length();
        infoDialog.setSize(FileUtils.formatFileSize(fileSize));
        Date takenAsLocalDate = null;
        int orientation = ExifInterface.ORIENTATION_UNDEFINED;
        ExifInterface exif = null;
        // Unreadable EXIF leaves exif null. The taken time then stays null, and the undefined
        // orientation falls through to the normal rotation text.
        try {
          exif = new ExifInterface(filePath);
        } catch (Exception e) {
        }
        if (exif != null) {
          final String date = exif.getAttribute(ExifInterface.TAG_DATETIME);
          try {
            // EXIF DateTime uses colons in its date part. A missing tag makes parse fail on null
            // and a malformed value fails to parse; both are caught and leave the taken time null.
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
            takenAsLocalDate = sdf.parse(date);
          } catch (Exception e) {
          }
          orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
        }
        if (takenAsLocalDate != null) {
          infoDialog.setTaken(formatter.format(takenAsLocalDate));
        } else {
          infoDialog.setTaken(null);
        }
        String rotation = getString(R.string.dialog_info_rotation_normal);
        boolean swap = false;
        // Orientations that turn the image a quarter turn set swap, because the stored width and
        // height are then the displayed height and width.
        switch (orientation) {
          case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
            rotation = getString(R.string.dialog_info_rotation_mirror_horizontal);
            break;
          case ExifInterface.ORIENTATION_ROTATE_180:
            rotation = getString(R.string.dialog_info_rotation_rotate_180);
            break;
          case ExifInterface.ORIENTATION_FLIP_VERTICAL:
            rotation = getString(R.string.dialog_info_rotation_mirror_vertical);
            break;
          case ExifInterface.ORIENTATION_TRANSPOSE:
            rotation = getString(R.string.dialog_info_rotation_mirror_horizontal_rotate_270);
            swap = true;
            break;
          case ExifInterface.ORIENTATION_ROTATE_90:
            rotation = getString(R.string.dialog_info_rotation_rotate_90);
            swap = true;
            break;
          case ExifInterface.ORIENTATION_TRANSVERSE:
            rotation = getString(R.string.dialog_info_rotation_mirror_horizontal_rotate_90);
            swap = true;
            break;
          case ExifInterface.ORIENTATION_ROTATE_270:
            rotation = getString(R.string.dialog_info_rotation_rotate_270);
            swap = true;
            break;
        }
        infoDialog.setRotation(rotation);
        // inJustDecodeBounds reads only the image header into outWidth and outHeight, without
        // building a bitmap.
        final BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opt);
        // With swap, a file stored as 4000x3000 with rotate-90 is reported as 3000x4000.
        if (swap) {
          infoDialog.setResolution(String.format(Locale.US, "%dx%d", opt.outHeight, opt.outWidth));
        } else {
          infoDialog.setResolution(String.format(Locale.US, "%dx%d", opt.outWidth, opt.outHeight));
        }
      }
    }
  }

  @Override
  public boolean onCreateOptionsMenu(final Menu menu) {
    getMenuInflater().inflate(R.menu.menu_image, menu);
    for (int i = 0; menu != null && i < menu.size(); ++i) {
      final MenuItem menuItem = menu.getItem(i);
      final Drawable menuIcon = menuItem.getIcon();
      if (menuIcon != null) {
        // mutate gives this icon its own state, so the tint does not reach other users of the same
        // drawable resource.
        menuIcon.mutate();
        menuIcon.setColorFilter(ContextCompat.getColor(this, R.color.toolbar_menu_icon), PorterDuff.Mode.SRC_ATOP);
      }
    }
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  protected void onDestroy() {
    // The ad view is destroyed before the activity's own teardown. unbind runs afterwards and
    // nulls the field.
    if (mAdView != null) {
      mAdView.destroy();
    }
    super.onDestroy();
    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Up goes straight to the superclass back handling, with no extra saving.
    if (id == android.R.id.home) {
      super.onBackPressed();
      return true;
    } else if (id == R.id.infoItem) {
      final FragmentManager fm = getSupportFragmentManager();
      // Shows the dialog that onCreate already filled; if the file was missing, its values were
      // never set.
      infoDialog.show(fm, "info_dialog");
      return true;
    } else if (id == R.id.deleteItem) {
      showDeleteDialog();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void onPause() {
    super.onPause();
    // The banner is paused with the activity and resumed with it, so it does not refresh while the
    // screen is hidden.
    mAdView.pause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    mAdView.resume();
  }

}
