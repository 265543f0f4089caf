/*
 * Lists the user's custom stickers and lets them be added, edited, deleted and reordered. Adding
 * and editing both open SimpleCustomActivity, and the sticker JSON travels through the
 * edit_custom_sticker preference in both directions. onActivityResult reads that preference back,
 * removes it, and adds or updates the sticker in the adapter. List changes the adapter reports go
 * to refreshStickers, which saves the list through StickerStorage and switches the layout between
 * two constraint sets by sticker count.
 */
package com.solridex.stampy;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solridex.stampy.adapter.CustomStickerMenuAdapter;
import com.solridex.stampy.adapter.ReorderSwipeCallback;
import com.solridex.stampy.sticker.CustomSticker;
import com.solridex.stampy.sticker.StickerStorage;

import java.util.List;

public class CustomStickerActivity extends AppCompatActivity {
    /**
     * Built from the container in onCreate; updateEmptyState applies one or the other on load and
     * on each reported list change.
     */
    private ConstraintSet fewStickersConstraints = new ConstraintSet();
    private ConstraintSet manyStickersConstraints = new ConstraintSet();

    @BindView(R.id.container)
    ConstraintLayout mContainer;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private Unbinder unbinder;

    /**
     * Holds the sticker list after onCreate; edits, deletions and drags all go through it.
     */
    private CustomStickerMenuAdapter adapter;

    /**
     * Clears the shared preference first so no earlier sticker is left under the key; request code
     * 240 marks an add.
     */
    @OnClick
    public void doAdd() {
        PreferenceStore.removePreference(this, "edit_custom_sticker");
        Intent intent = new Intent(this, SimpleCustomActivity.class);
        startActivityForResult(intent, 240);
    }

    /**
     * The sticker goes in as JSON under the shared preference and its list position as an extra;
     * request code 241 marks an edit.
     */
    private void editSticker(CustomSticker sticker, int index) {
        PreferenceStore.putPreference(this, "edit_custom_sticker", sticker.toJson2());
        Intent intent = new Intent(this, SimpleCustomActivity.class);
        intent.putExtra("custom_sticker_index", index);
        startActivityForResult(intent, 241);
    }

    /**
     * Shows a confirmation; only the positive button removes the sticker, and either button
     * dismisses the dialog.
     */
    private void confirmDelete(CustomSticker sticker, int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.delete_sticker_dialog_title));
        builder.setMessage(getString(R.string.delete_sticker_dialog_description));
        builder.setPositiveButton(getString(R.string.delete_sticker_dialog_positive_button), (dialog, which) -> onDeleteConfirmed(index, dialog, which));
        builder.setNegativeButton(getString(R.string.delete_sticker_dialog_negative_button), (dialog, which) -> {
            if (dialog != null) {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        // The buttons are colored in the show listener because an AlertDialog creates them only
        // when it is shown; before that, getButton returns null.
        dialog.setOnShowListener(dialogInterface -> {
            if (dialogInterface instanceof AlertDialog) {
                AlertDialog alertDialog = (AlertDialog) dialogInterface;
                Button positiveButton = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                if (positiveButton != null) {
                    positiveButton.setTextColor(ContextCompat.getColor(alertDialog.getContext(), R.color.color_picker_white));
                }
                Button negativeButton = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                if (negativeButton != null) {
                    negativeButton.setTextColor(ContextCompat.getColor(alertDialog.getContext(), R.color.color_picker_white));
                }
            }
        });

        dialog.show();
    }

    /**
     * Removal is by position, using the index captured when the dialog was opened.
     */
    private void onDeleteConfirmed(int index, DialogInterface dialog, int which) {
        if (adapter != null) {
            adapter.removeSticker(index);
        }
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches act only on RESULT_OK and only when the preference still holds JSON, and
        // they remove it once read so a later result cannot reuse it.
        if (requestCode == 240) {
            if (resultCode == Activity.RESULT_OK) {
                String obj = PreferenceStore.getPreference(this, "edit_custom_sticker");
                if (obj != null) {
                    PreferenceStore.removePreference(this, "edit_custom_sticker");
                    CustomSticker sticker = new CustomSticker(this);
                    sticker.loadFromJson(obj);
                    if (adapter != null) {
                        adapter.addSticker(sticker);
                    }
                }
            }
        } else if (requestCode == 241) {
            if (resultCode == Activity.RESULT_OK) {
                String obj = PreferenceStore.getPreference(this, "edit_custom_sticker");
                if (obj != null) {
                    PreferenceStore.removePreference(this, "edit_custom_sticker");
                    CustomSticker sticker = new CustomSticker(this);
                    sticker.loadFromJson(obj);

                    // The index comes back from the result intent; if the intent or the extra is
                    // missing it stays -1 and nothing is updated.
                    int index = -1;
                    if (data != null) {
                        index = data.getIntExtra("custom_sticker_index", -1);
                    }
                    if (index >= 0 && adapter != null) {
                        adapter.updateSticker(index, sticker);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_custom_sticker);

        unbinder = ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(getString(R.string.custom_sticker_title));

            Drawable drawable = ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_black_no_shadow);
            if (drawable != null) {
                drawable.setColorFilter(ContextCompat.getColor(this, R.color.toolbar_menu_icon), PorterDuff.Mode.SRC_IN);
                actionBar.setHomeAsUpIndicator(drawable);
            }
        }

        // Few stickers: the add button is shown at the bottom of the container.
        fewStickersConstraints.clone(mContainer);
        // Clearing the top anchor before connecting the bottom lets the button sit at the
        // container's bottom edge.
        fewStickersConstraints.clear(R.id.addButton, ConstraintSet.TOP);
        fewStickersConstraints.connect(R.id.addButton, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        fewStickersConstraints.setVisibility(R.id.addButton, ConstraintSet.VISIBLE);

        // Many stickers: the add button is moved below the container and hidden.
        manyStickersConstraints.clone(mContainer);
        // Its top is tied to the parent's bottom, placing it just outside the visible area, and it
        // is also made invisible.
        manyStickersConstraints.clear(R.id.addButton, ConstraintSet.BOTTOM);
        manyStickersConstraints.connect(R.id.addButton, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        manyStickersConstraints.setVisibility(R.id.addButton, ConstraintSet.INVISIBLE);

        // The layout is set for the loaded list before the adapter exists; later changes arrive
        // through the list-changed listener.
        List<CustomSticker> stickers = StickerStorage.listCustomStickers(this);
        updateEmptyState(stickers);

        adapter = new CustomStickerMenuAdapter(this, stickers);
        adapter.setEditListener((sticker, index) -> editSticker(sticker, index));
        adapter.setDeleteListener((sticker, index) -> confirmDelete(sticker, index));
        adapter.setListChangedListener((stickers2) -> refreshStickers(stickers2));

        // The touch helper runs ReorderSwipeCallback on the recycler, and the adapter's drag
        // listener lets an item start a drag through this same helper.
        ReorderSwipeCallback reorderCallback = new ReorderSwipeCallback(adapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(reorderCallback);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);
        adapter.setDragListener(itemTouchHelper::startDrag);
        mRecyclerView.setAdapter(adapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Each list change the adapter reports is written to storage at once, so adds, edits,
     * deletions and reorders persist without a separate save step.
     */
    private void refreshStickers(List<CustomSticker> stickers) {
        updateEmptyState(stickers);
        StickerStorage.saveCustomStickers(this, stickers);
    }

    private void updateEmptyState(List<CustomSticker> stickers) {
        if (mContainer != null) {
            // A null list or fewer than three stickers (0, 1 or 2) keeps the add button visible at
            // the bottom; three or more use the set that hides it.
            if (stickers == null || stickers.size() < 3) {
                fewStickersConstraints.applyTo(mContainer);
            } else {
                manyStickersConstraints.applyTo(mContainer);
            }
        }
    }
}
