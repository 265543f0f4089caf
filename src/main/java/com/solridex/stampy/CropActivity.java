/*
 * Crops, rotates and flips an image file and returns the result through the activity result.
 * onCreate reads the source path and an optional crop rectangle as JSON from the launching intent.
 * cropAndSave then decodes that region on an io thread, applies the EXIF orientation, writes a
 * temporary JPEG and hands it to SimpleCropView on the main thread. The buttons and dialog adjust
 * aspect ratio, rotation and flips on that view, and the done item calls startSave, whose listener
 * puts dest_file_path into the launching intent and finishes. Pending background work is held in
 * disposables and dropped in onDestroy.
 */
package com.solridex.stampy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.os.Bundle;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.solridex.materialdesign.views.ButtonIconRect;
import com.solridex.stampy.gl.GlUtils;
import com.solridex.stampy.gl.ResourceBitmapLoader;
import com.solridex.stampy.dialogs.AspectRatioDialog;
import com.solridex.stampy.image.view.SimpleCropView;
import com.solridex.stampy.util.FileUtils;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CropActivity extends AppCompatActivity {
  private static final String TAG = CropActivity.class.getSimpleName();

  /**
   * Holds the crop subscription so onDestroy can dispose it before the views are unbound.
   */
  private final CompositeDisposable disposables = new CompositeDisposable();

  private Unbinder unbinder;

  /**
   * Two layouts for the ratio container, both cloned from mMainLayout in onCreate; showRatio
   * animates between them, and ratioExpanded records which one is applied, starting with the
   * collapsed one.
   */
  private final ConstraintSet collapsedRatioConstraints = new ConstraintSet();
  private final ConstraintSet expandedRatioConstraints = new ConstraintSet();
  private boolean ratioExpanded = false;

  @BindView(R.id.mainLayout)
  ConstraintLayout mMainLayout;
  @BindView(R.id.toolbar)
  Toolbar mToolbar;
  @BindView(R.id.simpleCropView)
  SimpleCropView mSimpleCropView;
  @BindView(R.id.progressView)
  FrameLayout mProgressView;
  @BindView(R.id.horizontalFlipButton)
  ButtonIconRect mHorizontalFlipButton;
  @BindView(R.id.verticalFlipButton)
  ButtonIconRect mVerticalFlipButton;
  @BindView(R.id.rotateButton)
  ButtonIconRect mRotateButton;

  /**
   * Runs writeCroppedFile off the main thread and delivers its file to showSourceFile on the main
   * thread; any emitted error goes to onCropFailed. A null srcRect means the whole image is used.
   */
  private void cropAndSave(final String srcFilePath, final Rect srcRect, final Bitmap.CompressFormat format, final int quality) {
    Disposable disposable = Single.<File>create(e -> writeCroppedFile(srcFilePath, srcRect, format, quality, e))
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(dstFile -> showSourceFile(dstFile), error -> onCropFailed(error));
    disposables.add(disposable);
  }

  /**
   * Produces a file for the crop view through the emitter. With no rectangle and an orientation
   * tag that is missing or normal, the source path itself is emitted without decoding. Otherwise
   * the region, or the whole image, is decoded as mutable ARGB_8888, downsampled by the sample
   * size from ResourceBitmapLoader, turned upright by GlUtils.orientBitmap and compressed into a
   * new temp file in the images cache directory.
   */
  private void writeCroppedFile(final String srcFilePath, final Rect srcRect, final Bitmap.CompressFormat format, final int quality, SingleEmitter<File> e) throws IOException {
    ExifInterface exif;
    // Stays 0, which is ORIENTATION_UNDEFINED, when the EXIF data cannot be read, so an unreadable
    // header just skips rotation.
    int orientation = 0;
    try {
      exif = new ExifInterface(srcFilePath);
      orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
    } catch (IOException e2) {
      // NOP
    }

    // Nothing to crop or rotate: the source file is used as is.
    if (srcRect == null && (orientation == ExifInterface.ORIENTATION_UNDEFINED || orientation == ExifInterface.ORIENTATION_NORMAL)) {
      e.onSuccess(new File(srcFilePath));
      return;
    }

    Bitmap cropped = null;
    // Only the rectangle is decoded, so the full image never has to be held in memory; a rect from
    // (10,20) to (110,70), for example, decodes a 100 by 50 region, further reduced by
    // inSampleSize.
    if (srcRect != null) {
      BitmapRegionDecoder brd = null;
      try {
        brd = BitmapRegionDecoder.newInstance(srcFilePath, false);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        // The sample size is computed from the region's size, not from the whole image's size.
        options.inSampleSize = ResourceBitmapLoader.calculateMemorySampleSize(srcRect.width(), srcRect.height());
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        cropped = brd.decodeRegion(srcRect, options);
      } catch (Exception e2) {
        //NO_OP
      } finally {
        // Released in finally so the decoder is freed on both success and failure.
        if (brd != null) {
          brd.recycle();
        }
      }
    } else {
      try {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight without allocating pixels; the second
        // decode uses them to pick the sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcFilePath, options);
        options.inMutable = true;
        options.inSampleSize = ResourceBitmapLoader.calculateMemorySampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        cropped = BitmapFactory.decodeFile(srcFilePath, options);
      } catch (Exception e2) {
        //NO_OP
      }
    }

    // Both decode branches swallow their exceptions and leave cropped null, so this check is where
    // a decode failure becomes an error for onCropFailed.
    if (cropped == null) {
      e.onError(new IOException("There was an error loading the image."));
      return;
    }

    // Applies the EXIF orientation read above, so the written file is upright whatever the tag
    // said.
    cropped = GlUtils.orientBitmap(cropped, orientation);

    File cacheDir = FileUtils.getCacheDir(this, "images");
    // JPEG gets .jpg; any other format gets .png.
    String extension = format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".png";
    File dstFile = File.createTempFile("temp_", extension, cacheDir);
    BufferedOutputStream bos = null;
    try {
      bos = new BufferedOutputStream(new FileOutputStream(dstFile));
      cropped.compress(format, quality, bos);
    } catch (IOException ex) {
      e.onError(ex);
    } finally {
      if (bos != null) {
        try {
          bos.close();
        } catch (IOException e2) {
          // NOP
        }
      }
      // The bitmap is recycled after compressing, whether or not the write succeeded.
      cropped.recycle();
    }

    e.onSuccess(dstFile);
  }

  /**
   * Guards against a result arriving after unbind has set the view to null.
   */
  private void showSourceFile(final File srcFile) {
    if (mSimpleCropView != null) {
      mSimpleCropView.setSrcFile(srcFile.getAbsolutePath());
    }
  }

  /**
   * An InterruptedException is ignored and the screen stays open; any other error is logged and
   * the activity finishes with result 0, RESULT_CANCELED.
   */
  private void onCropFailed(final Throwable error) {
    if (error instanceof InterruptedException) {
      return;
    }

    Log.e(TAG, error.getMessage());
    setResult(0);
    finish();
  }

  /**
   * Receives the width and height chosen in AspectRatioDialog.
   */
  private void applyRatio(final int ratioWidth, final int ratioHeight) {
    if (mSimpleCropView != null) {
      mSimpleCropView.setAspectRatio(ratioWidth, ratioHeight);
    }
  }

  /**
   * Click handler shared by the five ratio buttons; the view id picks the ratio, and an unknown id
   * does nothing. The full button takes the ratio from the image and the transpose button swaps
   * the current one.
   */
  @OnClick
  public void doRatio(final View view) {
    if (mSimpleCropView == null) {
      return;
    }

    int id = view.getId();
    switch (id) {
      case R.id.fullRatioButton:
        mSimpleCropView.setAspectRatioFromImage();
        break;
      case R.id.transposeRatioButton:
        mSimpleCropView.swapAspectRatio();
        break;
      case R.id.oneOneRatioButton:
        mSimpleCropView.setAspectRatio(1, 1);
        break;
      case R.id.fourThreeRatioButton:
        mSimpleCropView.setAspectRatio(4, 3);
        break;
      case R.id.sixteenNineRatioButton:
        mSimpleCropView.setAspectRatio(16, 9);
        break;
    }
  }

  /**
   * Shared by the flip and rotate buttons; the state listener set in onCreate then updates each
   * button's activated look from the view's new state.
   */
  @OnClick
  public void doRotate(final View view) {
    if (mSimpleCropView == null) {
      return;
    }

    int id = view.getId();
    switch (id) {
      case R.id.verticalFlipButton:
        mSimpleCropView.toggleVerticalFlip();
        break;
      case R.id.horizontalFlipButton:
        mSimpleCropView.toggleHorizontalFlip();
        break;
      case R.id.rotateButton:
        mSimpleCropView.rotateBy90();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_crop);

    // Binding must follow setContentView because the views are looked up in the inflated layout.
    unbinder = ButterKnife.bind(this);

    setSupportActionBar(mToolbar);
    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setDisplayShowHomeEnabled(true);
      actionBar.setTitle(getString(R.string.crop_title));

      // The back arrow is tinted with the toolbar icon color before it becomes the up indicator.
      Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_no_shadow);
      if (drawable != null) {
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.toolbar_menu_icon), PorterDuff.Mode.SRC_IN);
        actionBar.setHomeAsUpIndicator(drawable);
      }
    }

    collapsedRatioConstraints.clone(mMainLayout);
    expandedRatioConstraints.clone(mMainLayout);
    // The expanded set drops the container's top constraint and pins its bottom to the top of
    // topMenuLayout.
    expandedRatioConstraints.clear(R.id.ratioContainer, ConstraintSet.TOP);
    expandedRatioConstraints.connect(R.id.ratioContainer, ConstraintSet.BOTTOM, R.id.topMenuLayout, ConstraintSet.TOP);

    mSimpleCropView.setBackgroundColor(ContextCompat.getColor(this, R.color.background));
    mSimpleCropView.setOnStateChangeListener(new SimpleCropView.OnStateChangeListener() {
      @Override
      public void onRotationChanged(float degrees) {
        // The button shows as active for any rotation that is not a whole turn: 90 or -90 activate
        // it, while 0 and 360 do not.
        mRotateButton.setActivatedState(degrees % 360 != 0);
      }

      @Override
      public void onHorizontalFlipChanged(boolean isFlipped) {
        mHorizontalFlipButton.setActivatedState(isFlipped);
      }

      @Override
      public void onVerticalFlipChanged(boolean isFlipped) {
        mVerticalFlipButton.setActivatedState(isFlipped);
      }
    });
    // startSave, triggered from the done item, reports through this listener.
    mSimpleCropView.setOnSaveListener(new SimpleCropView.OnSaveListener() {
      @Override
      public void onSaveStart() {
        mProgressView.setVisibility(View.VISIBLE);
      }

      @Override
      public void onSaveComplete(boolean success, String filePath) {
        if (mProgressView != null) {
          mProgressView.setVisibility(View.INVISIBLE);
        }

        // The launching intent is reused as result data, so the caller gets its own extras back
        // plus dest_file_path; -1 is RESULT_OK.
        Intent data = getIntent();
        data.putExtra("dest_file_path", filePath);
        setResult(success ? -1 : 255, data);
        finish();
      }
    });

    boolean fileExists = false;

    Intent intent = getIntent();
    if (intent != null) {
      String srcPath = intent.getStringExtra("src_file_path");
      if (srcPath != null) {
        if(new File(srcPath).exists()) {
          fileExists = true;

          mSimpleCropView.setImageType(1);

          Rect srcRect = null;
          // crop_rect is Rect JSON keyed by its field names, for example
          // {"left":0,"top":0,"right":400,"bottom":300}; malformed JSON leaves srcRect null, so
          // the whole image is used.
          String json = intent.getStringExtra("crop_rect");
          if (json != null) {
            Gson gson = new Gson();
            try {
              srcRect = gson.fromJson(json, Rect.class);
            } catch (JsonSyntaxException e) {
              // NO_OP
            }
          }

          // The prepared image is always written as JPEG at quality 90 and loaded asynchronously,
          // so setDestFilePath below runs before it arrives.
          cropAndSave(srcPath, srcRect, Bitmap.CompressFormat.JPEG, 90);
        }
      }
    }

    if (fileExists) {
      // Without a destination from the caller, a new temp .jpg in the images cache is used; if
      // creating it throws, destPath stays null.
      String destPath = intent.getStringExtra("dest_file_path");
      if (destPath == null) {
        File cacheDir = FileUtils.getCacheDir(this, "images");
        try {
          File dstFile = File.createTempFile("temp_", ".jpg", cacheDir);
          destPath = dstFile.getAbsolutePath();
        } catch (IOException e) {
          // NO_OP
        }
      }
      mSimpleCropView.setDestFilePath(destPath);
    } else {
      // A missing extra or a missing file ends the screen at once with result 0.
      Toast.makeText(this, "The file does not exist.", Toast.LENGTH_SHORT).show();
      setResult(0, intent);
      finish();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.menu_crop, menu);

    for (int i = 0; i < menu.size(); i++) {
      Drawable drawable = menu.getItem(i).getIcon();
      if (drawable != null) {
        // mutate gives each icon its own state so the tint does not spread to other users of the
        // same drawable.
        drawable.mutate();
        drawable.setColorFilter(ContextCompat.getColor(this, R.color.toolbar_menu_icon), PorterDuff.Mode.SRC_ATOP);
      }
    }

    return true;
  }

  @Override
  protected void onDestroy() {
    // Disposed before unbinding so no crop result is delivered to views that are being cleared.
    disposables.dispose();
    super.onDestroy();

    if (unbinder != null) {
      unbinder.unbind();
    }
  }

  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    switch (item.getItemId()) {
      case R.id.doneItem:
        if (mSimpleCropView != null) {
          mSimpleCropView.startSave();
        }
        return true;
      case android.R.id.home:
        // Up acts like the back button and sets no result here.
        super.onBackPressed();
        return true;
    }

    return super.onOptionsItemSelected(item);
  }

  @OnClick
  public void showInputDialog() {
    AspectRatioDialog inputDialog = new AspectRatioDialog(this);
    inputDialog.setSelectionColor(ContextCompat.getColor(this, R.color.dialog_size_divider));
    inputDialog.setRatioListener((width, height) -> applyRatio(width, height));
    inputDialog.show();
  }

  @OnClick
  public void showRatio() {
    // beginDelayedTransition animates the constraint change that follows; the flag then flips to
    // match the set just applied.
    TransitionManager.beginDelayedTransition(mMainLayout);
    if (ratioExpanded) {
      collapsedRatioConstraints.applyTo(mMainLayout);
    } else {
      expandedRatioConstraints.applyTo(mMainLayout);
    }
    ratioExpanded = !ratioExpanded;
  }
}
