/*
 * Hosts a two-tab sticker editor and keeps the sticker being edited in a single CustomSticker that
 * both interfaces share. onCreate restores that sticker from the "edit_custom_sticker" preference
 * or resets it, then links a TabLayout and ViewPager so swipes and taps stay in step. Callers
 * holding this activity as a ShapeFragment.FormEditorListener or PositionFragment.PositionListener
 * read the sticker through getStickerConfig or getFormState and write the template, layers, scale,
 * alignment and padding back into it. The done item validates and saves it; backing out asks
 * before leaving.
 */
package com.solridex.stampy;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.solridex.stampy.adapter.EditorPagerAdapter;
import com.solridex.stampy.sticker.CustomSticker;
import com.solridex.stampy.sticker.FontText;
import com.solridex.stampy.sticker.StampTemplate;
import com.solridex.stampy.sticker.Sticker;
import com.solridex.stampy.sticker.StickerStorage;

import java.util.List;

public class SimpleCustomActivity extends AppCompatActivity
                implements ShapeFragment.FormEditorListener,
                            PositionFragment.PositionListener {

    @BindView(R.id.containerLayout)
    ConstraintLayout mContainerLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    private Unbinder unbinder;
    private EditorPagerAdapter pagerAdapter;

    /**
     * Created in onCreate before the pager exists; every callback writes into this one object, and
     * both getters return it directly.
     */
    private CustomSticker stickerEditor;
    /**
     * Handed back unchanged with RESULT_OK. It is -1 when the extra is missing, and stays at the
     * field default 0 if getIntent returns null.
     */
    private int customStickerIndex;

    /**
     * Calls super.onBackPressed rather than this class's override, which would only show the same
     * dialog again; only the positive button leaves.
     */
    private void onUnsavedDialogClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            dialog.dismiss();
            super.onBackPressed();
        }
    }

    /**
     * Skips null or empty messages. If restyling the snackbar view fails, the snackbar is still
     * shown with its default background.
     */
    private void showSnackbar(String message) {
        if (mContainerLayout != null && message != null && message.length() > 0) {
            Snackbar snackbar = Snackbar.make(mContainerLayout, message, Snackbar.LENGTH_LONG);

            try {
                View view = snackbar.getView();
                view.setBackgroundColor(ContextCompat.getColor(this, R.color.color_picker_white));
            } catch (Exception e) {
            }
            snackbar.show();
        }
    }

    @Override
    public void onScaleAndPositionChanged(float scale, int align) {
        // Scale is kept as the initial scale. The grid index is row-major: align 5 gives
        // horizontal 5 % 3 = 2 and vertical 5 / 3 = 1, so values 0 to 8 cover the grid.
        stickerEditor.setInitScale(scale);
        // align is an index into a 3x3 grid
        stickerEditor.setHorizontalAlign(align % 3);
        stickerEditor.setVerticalAlign(align / 3);
    }

    @Override
    public void onPaddingChanged(float left, float top, float right, float bottom) {
        stickerEditor.setLeftPadding(left);
        stickerEditor.setTopPadding(top);
        stickerEditor.setRightPadding(right);
        stickerEditor.setBottomPadding(bottom);
    }

    @Override
    public void updatePreview(StampTemplate template, Sticker background, Sticker illustration, List<FontText> fontTextList) {
        // These four parts are what onPageSelected reads back to build the preview bitmap.
        stickerEditor.setForm(template);
        stickerEditor.setBackground(background);
        stickerEditor.setIllustration(illustration);
        stickerEditor.setTextList(fontTextList);
    }

    @Override
    public CustomSticker getStickerConfig() {
        return stickerEditor;
    }

    /**
     * Returns the same object as getStickerConfig; each interface asks for it under its own name.
     */
    @Override
    public CustomSticker getFormState() {
        return stickerEditor;
    }

    @Override
    public void onBackPressed() {
        // If the current page implements Eligibility and isEligible returns true, the back press
        // is consumed with no dialog; any other page or a false result leads to the
        // unsaved-sticker dialog.
        Fragment fragment = pagerAdapter.getFragment(mViewPager.getCurrentItem());
        if (fragment instanceof Eligibility) {
            if (((Eligibility) fragment).isEligible()) {
                return;
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(this.getString(R.string.custom_dialog_unsaved_sticker_title));
        builder.setMessage(this.getString(R.string.custom_dialog_unsaved_sticker_content));
        builder.setPositiveButton(this.getString(R.string.custom_dialog_unsaved_sticker_positive_button),
                (dialog,which) -> {
                    onUnsavedDialogClick(dialog, which);
                });
        // A null listener still closes the dialog and leaves the editor open.
        builder.setNegativeButton(this.getString(R.string.custom_dialog_unsaved_sticker_negative_button),
                null);
        builder.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_simple_custom);
        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);

            actionBar.setTitle(this.getString(R.string.custom_title));

            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_no_shadow);
            if (drawable != null) {
                drawable.setColorFilter(ContextCompat.getColor(this, R.color.toolbar_menu_icon), PorterDuff.Mode.SRC_IN);
                actionBar.setHomeAsUpIndicator(drawable);
            }
        }

        Intent intent = this.getIntent();
        if (intent != null) {
            customStickerIndex = intent.getIntExtra("custom_sticker_index", -1);
        }

        this.stickerEditor = new CustomSticker(this);
        // A null preference means nothing was saved yet, so the sticker starts from reset(null,
        // null, null). Otherwise it loads the JSON the done item wrote, and editing resumes from
        // there.
        String jsonString = PreferenceStore.getPreference(this, "edit_custom_sticker");
        if (jsonString == null) {
            this.stickerEditor.reset(null, null, null);
        } else {
            this.stickerEditor.loadFromJson(jsonString);
        }

        TabLayout.Tab tab;

        // Tab positions double as page indices, so tab 1 must be the page that onPageSelected
        // checks for PositionFragment.
        tab = mTabLayout.newTab();
        tab.setText("Shape");
        mTabLayout.addTab(tab);

        tab = mTabLayout.newTab();
        tab.setText("Position");
        mTabLayout.addTab(tab);

        pagerAdapter = new EditorPagerAdapter(this.getSupportFragmentManager());
        mViewPager.setAdapter(pagerAdapter);

        // This listener moves the tab indicator on swipes, while the tab listener below moves the
        // pager on taps.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
                // Refresh the preview when the position page is shown
                if (position == 1) {
                    // The bitmap is rebuilt from the current template, background, illustration
                    // and texts each time the page is shown. With no template, the fragment gets
                    // null.
                    Fragment fragment = pagerAdapter.getFragment(position);
                    if (fragment instanceof PositionFragment) {
                        if (stickerEditor != null) {
                            StampTemplate template = stickerEditor.getForm();
                            Bitmap bitmap = null;
                            if (template != null) {
                                bitmap = template.createBitmap(stickerEditor.getBackground(), stickerEditor.getIllustration(), stickerEditor.getTextList());
                            }

                            ((PositionFragment) fragment).setSticker(bitmap);
                        }
                    }
                }
            }
        });


        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition());
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_default, menu);

        for (int i = 0; menu != null && i < menu.size(); ++i) {
            MenuItem item = menu.getItem(i);
            Drawable drawable = item.getIcon();
            if (drawable != null) {
                // mutate gives this item its own drawable state, so the tint does not spread to
                // other users of the same drawable resource.
                drawable.mutate();
                drawable.setColorFilter(ContextCompat.getColor(this, R.color.toolbar_menu_icon), PorterDuff.Mode.SRC_ATOP);
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Goes through this class's onBackPressed, so the toolbar arrow gets the same page
            // check and dialog as the system back key.
            this.onBackPressed();
            return true;
        }

        switch (id) {
            case R.id.doneItem:
                if (this.stickerEditor != null) {
                    // checkForm returns a message when the sticker is not ready, or null when it
                    // is; a message keeps the screen open.
                    String error = this.stickerEditor.checkForm(this);
                    if (error != null) {
                        this.showSnackbar(error);
                        return true;
                    }

                    // The image is saved first, then the JSON is written under the key onCreate
                    // reads, so the next session starts from this state.
                    StickerStorage.saveStickerImage(this.getApplicationContext(), this.stickerEditor);

                    PreferenceStore.putPreference(this, "edit_custom_sticker", this.stickerEditor.toJson2());

                    Intent intent = new Intent();
                    intent.putExtra("custom_sticker_index", customStickerIndex);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                // The item is consumed even when stickerEditor is null and nothing else happens.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
