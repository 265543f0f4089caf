/*
 * Builds the screen where a stamp sticker is edited: the user picks a layout template, a
 * background shape, a tinted illustration and up to a few date or text items, and each change
 * redraws a preview bitmap. Saved state is pulled once from the host through FormEditorListener in
 * onCreate; onCreateView then builds every picker list, fills in default choices when nothing was
 * saved, and draws the first preview. Every selection callback updates one of the shared fields
 * (form, backgroundSticker, illustrationSticker, the two colours, formTexts) and then calls
 * refreshPreview, which pushes the current combination back to the host and rebuilds the bitmap.
 * Picker panels live in one ConstraintLayout and are swapped by applying one of five
 * ConstraintSets captured from the inflated layout, with subMenuState recording which one is
 * showing.
 */
package com.solridex.stampy;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solridex.stampy.adapter.FormAdapter;
import com.solridex.stampy.adapter.FormImageAdapter;
import com.solridex.stampy.adapter.FormImageListAdapter;
import com.solridex.stampy.adapter.FormTextAdapter;
import com.solridex.stampy.adapter.ItemTouchCallback;
import com.solridex.stampy.dialogs.ColorDialog;
import com.solridex.stampy.dialogs.TextDialog;
import com.solridex.stampy.sticker.OutlineHexagon;
import com.solridex.stampy.sticker.ShapeKey;
import com.solridex.stampy.sticker.OutlineRoundSquare;
import com.solridex.stampy.sticker.OutlineSquare;
import com.solridex.stampy.sticker.TextFormItem;
import com.solridex.stampy.sticker.OutlineZigzagCircle;
import com.solridex.stampy.sticker.FontText;
import com.solridex.stampy.sticker.TwoOutlineCircle;
import com.solridex.stampy.sticker.TwoOutlineSquare;
import com.solridex.stampy.sticker.ImageLeftForm;
import com.solridex.stampy.sticker.CustomSticker;
import com.solridex.stampy.sticker.LetterOneRenderer;
import com.solridex.stampy.sticker.TaggedText;
import com.solridex.stampy.sticker.StampTemplate;
import com.solridex.stampy.sticker.FormSimpleOne;
import com.solridex.stampy.sticker.FormSimpleTwo;
import com.solridex.stampy.sticker.FillCircle;
import com.solridex.stampy.sticker.FillHexagon;
import com.solridex.stampy.sticker.FillRoundSquare;
import com.solridex.stampy.sticker.FillSquare;
import com.solridex.stampy.sticker.FillZigzagCircle;
import com.solridex.stampy.sticker.Sticker;
import com.solridex.stampy.sticker.ShapeDeserializer;
import com.solridex.stampy.sticker.DrawableShape;
import com.solridex.stampy.sticker.OutlineCircleShape;
import com.solridex.stampy.sticker.CircleBorder;
import com.solridex.stampy.sticker.SquareBorder;
import com.solridex.stampy.util.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

/**
 * Holds the editor state in plain fields rather than a view model, so the fields live only as long
 * as this fragment instance; the host sees the state only through updatePreview calls, and the
 * host's isEligible check is answered by closing an open sub-menu.
 */
public class ShapeFragment extends Fragment implements Eligibility
{
    private final static String TAG = ShapeFragment.class.getSimpleName();

    @BindView(R.id.subMenuLayout)
    ConstraintLayout mSubMenuLayout;

    @BindView(R.id.formTextContainer)
    RecyclerView mFormTextContainer;

    @BindView(R.id.backgroundRecyclerView)
    RecyclerView mBackgroundRecyclerView;

    @BindView(R.id.backgroundColorImageView)
    ImageView mBackgroundColorImageView;

    @BindView(R.id.illustrationMenuRecyclerView)
    RecyclerView mIllustrationMenuRecyclerView;

    @BindView(R.id.illustrationRecyclerView)
    RecyclerView mIllustrationRecyclerView;

    @BindView(R.id.illustrationColorImageView)
    ImageView mIllustrationColorImageView;

    @BindView(R.id.backgroundListRecyclerView)
    RecyclerView mBackgroundListRecyclerView;

    @BindView(R.id.addFormTextButton)
    View mAddFormTextButton;

    @BindView(R.id.imageView)
    ImageView mImageView;

    @BindView(R.id.formContainer)
    RecyclerView mFormContainer;

    /**
     * Grid of background shapes for the group picked in mBackgroundListRecyclerView; its click
     * handler copies the tapped shape into backgroundSticker.
     */
    private FormImageAdapter backgroundAdapter;
    /**
     * Grid of illustrations; setIllustrationItems swaps its contents when another illustration
     * group is picked, and it starts on the first group.
     */
    private FormImageAdapter illustrationAdapter;
    /**
     * Owns the editable list of text items; its list-changed callback is the only place formTexts
     * is replaced after onCreateView.
     */
    private FormTextAdapter textAdapter;

    /**
     * Snapshot of the sub-menu layout exactly as inflated, taken before any other set is applied,
     * and used to put every panel back when a menu closes.
     */
    private ConstraintSet hiddenMenuConstraints = new ConstraintSet();
    private ConstraintSet formMenuConstraints = new ConstraintSet();
    private ConstraintSet backgroundMenuConstraints = new ConstraintSet();
    private ConstraintSet illustrationMenuConstraints = new ConstraintSet();
    private ConstraintSet textMenuConstraints = new ConstraintSet();

    /**
     * 0 means no panel is showing; 1 to 4 mean the form, background, illustration and text panels,
     * matching the cases in switchSubMenu.
     */
    private int subMenuState = 0;

    private Unbinder unbinder;
    /**
     * Chosen template; it renders the preview in refreshPreview, and while it is null no bitmap is
     * made.
     */
    private StampTemplate form;
    private Sticker backgroundSticker;
    private Sticker illustrationSticker;
    private int backgroundColor = Color.WHITE;
    private int illustrationColor = Color.BLACK;
    private List<FontText> formTexts;
    /**
     * Bitmap owned by this fragment; it is recycled before each replacement and in onDestroyView.
     */
    private Bitmap previewBitmap;
    /**
     * Built in onCreate with a Sticker deserializer, and used to copy catalog stickers so colour
     * changes land on the copy.
     */
    private Gson gson;

    /**
     * Stays null when the host does not implement FormEditorListener; then no saved state is read
     * and previews are never reported.
     */
    private FormEditorListener listener;

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // The cast runs only when the host implements the interface, so other hosts leave listener
        // null instead of raising ClassCastException.
        if (context instanceof FormEditorListener) {
            this.listener = (FormEditorListener) context;
        }
    }

    /**
     * onAttach has already run, so listener is set here if the host implements FormEditorListener.
     * Without a listener or a saved form, both colours keep their white and black defaults, formTexts stays
     * null and form stays null until onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        GsonBuilder builder = new GsonBuilder();
        // Every fromJson call that asks for Sticker.class in this class goes through this
        // deserializer, while toJson serialises the runtime class of the sticker passed in.
        builder.registerTypeAdapter(Sticker.class, new ShapeDeserializer(getContext()));
        this.gson = builder.create();

        if (this.listener != null) {
            CustomSticker stickerForm = this.listener.getFormState();
            if (stickerForm == null)
                Logger.logInfo(TAG, "Not exist form sticker...");
            else {
                this.form = stickerForm.getForm();
                this.backgroundSticker = stickerForm.getBackground();
                // A saved state with no background resets the colour to the white default rather
                // than keeping a previous value; the illustration colour works the same way with
                // black.
                this.backgroundColor = (this.backgroundSticker == null ? Color.WHITE: this.backgroundSticker.getColor());
                this.illustrationSticker = stickerForm.getIllustration();
                this.illustrationColor = (this.illustrationSticker == null ? Color.BLACK: this.illustrationSticker.getColor());
                // This list may be null; it is handed straight to the text adapter and to the
                // template's createBitmap.
                this.formTexts = stickerForm.getTextList();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Bind must run before anything below touches the annotated view fields, since they are
        // null until then.
        View view = inflater.inflate(R.layout.fragment_shape, container, false);
        this.unbinder = ButterKnife.bind(this, view);

        // Fallback height used when reading the display metrics throws.
        int imgHeight = 300;

        // Set container size
        try {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            // Grids take 30 percent of the screen height, for example 1920 pixels gives (int)(1920
            // * 0.3) = 576.
            imgHeight = (int) (metrics.heightPixels * 0.3f);
        } catch (Exception ignored) {
        }

        Logger.logInfo(TAG, "Illustration Container Height: " + imgHeight);

        // Layout params can be null before the view is attached to a parent, in which case the
        // grid keeps its XML height.
        ViewGroup.LayoutParams params = mBackgroundRecyclerView.getLayoutParams();
        if (params != null) {
            params.height = imgHeight;
            mBackgroundRecyclerView.setLayoutParams(params);
        }

        params = mIllustrationRecyclerView.getLayoutParams();
        if (params != null) {
            params.height = imgHeight;
            mIllustrationRecyclerView.setLayoutParams(params);
        }

        // Setup menu constraints
        this.hiddenMenuConstraints.clone(this.mSubMenuLayout);

        // Each menu set starts from the inflated layout, drops one container's top constraint and
        // pins its bottom to the parent's bottom, so applying it moves just that container while
        // the others keep their inflated positions.
        this.formMenuConstraints.clone(this.mSubMenuLayout);
        this.formMenuConstraints.clear(R.id.formContainer, ConstraintSet.TOP);
        this.formMenuConstraints.connect(R.id.formContainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

        this.backgroundMenuConstraints.clone(this.mSubMenuLayout);
        this.backgroundMenuConstraints.clear(R.id.backgroundContainer, ConstraintSet.TOP);
        this.backgroundMenuConstraints.connect(R.id.backgroundContainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

        this.illustrationMenuConstraints.clone(this.mSubMenuLayout);
        this.illustrationMenuConstraints.clear(R.id.illustrationContainer, ConstraintSet.TOP);
        this.illustrationMenuConstraints.connect(R.id.illustrationContainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);

        this.textMenuConstraints.clone(this.mSubMenuLayout);
        this.textMenuConstraints.clear(R.id.textContainer, ConstraintSet.TOP);
        this.textMenuConstraints.connect(R.id.textContainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);


        // Create form
        List<StampTemplate> formItems = new ArrayList<>();
        // Templates appear in this order in the horizontal form picker, and the first one becomes
        // the default when no form was saved.
        formItems.add(new FormSimpleOne(getContext()));
        formItems.add(new FormSimpleTwo(getContext()));
        formItems.add(new TextFormItem(getContext()));
        formItems.add(new ImageLeftForm(getContext()));
        formItems.add(new LetterOneRenderer(getContext()));

        FormAdapter formAdapter = new FormAdapter(getContext());
        // Picking a template only replaces the form field; background, illustration and texts
        // carry over into the new template's preview.
        formAdapter.setOnItemClickListener((item, position) -> onFormSelected(item, position));
        formAdapter.setItems(formItems);

        this.mFormContainer.setAdapter(formAdapter);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.mFormContainer.setLayoutManager(llm);


        // Create background
        List<List<Sticker>> bgs = new ArrayList<>();

        // The single background group; the list-of-lists shape lets the group picker share
        // FormImageListAdapter with the illustrations.
        List<Sticker> backgrounds = new ArrayList<>();
        backgrounds.add(new FillCircle());
        backgrounds.add(new OutlineCircleShape());
        backgrounds.add(new CircleBorder());
        backgrounds.add(new TwoOutlineCircle());
        backgrounds.add(new FillSquare());
        backgrounds.add(new OutlineSquare());
        backgrounds.add(new SquareBorder());
        backgrounds.add(new TwoOutlineSquare());
        backgrounds.add(new FillRoundSquare());
        backgrounds.add(new OutlineRoundSquare());
        backgrounds.add(new FillHexagon());
        backgrounds.add(new OutlineHexagon());
        backgrounds.add(new FillZigzagCircle());
        backgrounds.add(new OutlineZigzagCircle());
        bgs.add(backgrounds);

        // The argument 1 is passed to both image grid adapters; its meaning lives in
        // FormImageAdapter.
        this.backgroundAdapter = new FormImageAdapter(getContext(), 1);
        this.backgroundAdapter.setOnItemClickListener((item, position) -> onBackgroundSelected(item, position));
        this.backgroundAdapter.setItems(backgrounds);

        this.mBackgroundRecyclerView.setAdapter(this.backgroundAdapter);
        // Clearing the item animator means replacing the grid's items with setItems does not run
        // change animations on the grid.
        this.mBackgroundRecyclerView.setItemAnimator(null);
        // Five columns, so the 14 background shapes fill three rows of 5, 5 and 4.
        GridLayoutManager glm = new GridLayoutManager(getContext(), 5);
        this.mBackgroundRecyclerView.setLayoutManager(glm);
        // The swatch shows the colour restored in onCreate or the white default, before any picker
        // is used.
        this.mBackgroundColorImageView.setImageDrawable(new ColorDrawable(this.backgroundColor));

        // Create illustration
        List<List<Sticker>> illusts = new ArrayList<>();

        List<Sticker> illusts1 = new ArrayList<>();
        // Each illustration is named by a drawable resource name and marked tinted, so the chosen
        // illustration colour is applied to it when drawn.
        DrawableShape ds = new DrawableShape(getContext(), "il_pencil_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_airplane_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_angel_wings_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_apple_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_bell_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_bicycle_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_book_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_bulb_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_cake_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_cloud_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_coffee_bean_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_coffee_cup_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_coffee_cup_02");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_crown_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_diamond_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_eighth_note_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_firework_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_heart_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_heart_02");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_heart_03");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_maple_leaf_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_medal_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_mustache_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_pot_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_rocket_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_star_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_sunny_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_treble_clef_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_umbrella_01");
        ds.setTinted(true);
        illusts1.add(ds);
        ds = new DrawableShape(getContext(), "il_dog_print_01");
        ds.setTinted(true);
        illusts1.add(ds);

        // First of three illustration groups; the grid starts on this group and the default
        // illustration is its first entry.
        illusts.add(illusts1);


        // Second illustration group, shown in the grid once its entry in the group picker is
        // tapped.
        List<Sticker> illusts2 = new ArrayList<>();
        ds = new DrawableShape(getContext(), "il_smile_baby");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_smile_boy");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_smile_girl");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_boy_with_glasses");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_smile_teen_girl");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_mustache_man");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_smile_woman");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_apple_01");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_bear_muffin_01");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_cloud_01");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_coffee_cup_01");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_flower_01");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_flower_02");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_ice_cream_01");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_ice_cream_02");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_milk_01");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_moon_01");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_quince_01");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_rainbow_01");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_rainy_01");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_snow_man_01");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_star_01");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_sunny_01");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_thunderbolt_01");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_tomato_01");
        ds.setTinted(true);
        illusts2.add(ds);
        ds = new DrawableShape(getContext(), "il_ch_windy_01");
        ds.setTinted(true);
        illusts2.add(ds);

        illusts.add(illusts2);

        // Third illustration group.
        List<Sticker> illusts3 = new ArrayList<>();
        ds = new DrawableShape(getContext(), "il_briefcase_01");
        ds.setTinted(true);
        illusts3.add(ds);
        ds = new DrawableShape(getContext(), "il_candy_01");
        ds.setTinted(true);
        illusts3.add(ds);
        ds = new DrawableShape(getContext(), "il_candy_02");
        ds.setTinted(true);
        illusts3.add(ds);
        ds = new DrawableShape(getContext(), "il_castle_01");
        ds.setTinted(true);
        illusts3.add(ds);
        ds = new DrawableShape(getContext(), "il_cocktail_01");
        ds.setTinted(true);
        illusts3.add(ds);
        ds = new DrawableShape(getContext(), "il_crown_02");
        ds.setTinted(true);
        illusts3.add(ds);
        ds = new DrawableShape(getContext(), "il_gift_box_02");
        ds.setTinted(true);
        illusts3.add(ds);
        ds = new DrawableShape(getContext(), "il_ice_crystal_01");
        ds.setTinted(true);
        illusts3.add(ds);
        ds = new DrawableShape(getContext(), "il_ice_crystal_02");
        ds.setTinted(true);
        illusts3.add(ds);
        ds = new DrawableShape(getContext(), "il_lantern_01");
        ds.setTinted(true);
        illusts3.add(ds);
        ds = new DrawableShape(getContext(), "il_letter_01");
        ds.setTinted(true);
        illusts3.add(ds);
        ds = new DrawableShape(getContext(), "il_ring_01");
        ds.setTinted(true);
        illusts3.add(ds);
        ds = new DrawableShape(getContext(), "il_rose_01");
        ds.setTinted(true);
        illusts3.add(ds);
        ds = new DrawableShape(getContext(), "il_sunflower_01");
        ds.setTinted(true);
        illusts3.add(ds);

        illusts.add(illusts3);


        // Tapping a group in this horizontal list swaps the background grid's items but does not
        // change the current background selection.
        FormImageListAdapter bgListAdapter = new FormImageListAdapter(getContext(), bgs);
        bgListAdapter.setOnListClickListener(images -> setBackgroundItems(images));

        this.mBackgroundListRecyclerView.setAdapter(bgListAdapter);
        LinearLayoutManager bgListLlm = new LinearLayoutManager(getContext());
        bgListLlm.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.mBackgroundListRecyclerView.setLayoutManager(bgListLlm);


        // Same group-picker wiring as for backgrounds, but over the three illustration groups.
        FormImageListAdapter illustListAdapter = new FormImageListAdapter(getContext(), illusts);
        illustListAdapter.setOnListClickListener(images -> setIllustrationItems(images));

        this.mIllustrationMenuRecyclerView.setAdapter(illustListAdapter);
        LinearLayoutManager illustListLlm = new LinearLayoutManager(getContext());
        illustListLlm.setOrientation(LinearLayoutManager.HORIZONTAL);
        this.mIllustrationMenuRecyclerView.setLayoutManager(illustListLlm);

        this.mIllustrationColorImageView.setImageDrawable(new ColorDrawable(this.illustrationColor));

        // Built after the colour swatch is set, and started on the first group so the grid is not
        // empty before a group is tapped.
        this.illustrationAdapter = new FormImageAdapter(getContext(), 1);
        this.illustrationAdapter.setOnItemClickListener((item, position) -> onIllustrationSelected(item, position));
        this.illustrationAdapter.setItems(illusts1);

        this.mIllustrationRecyclerView.setAdapter(this.illustrationAdapter);
        GridLayoutManager illustGlm = new GridLayoutManager(getContext(), 5);
        this.mIllustrationRecyclerView.setLayoutManager(illustGlm);

        // Setup Text
        Logger.logInfo("Locale", Locale.getDefault().getLanguage());

        // Stays null unless the device language is Korean, so the text adapter gets Korean fonts
        // only on such devices.
        List<ShapeKey> krFonts = null;
        if (Locale.KOREAN.getLanguage().equals(Locale.getDefault().getLanguage())) {
            krFonts = new ArrayList<>();
            krFonts.add(new ShapeKey("fonts/kor_nanum_barunpen.ttf", "NanumBarunpen"));
            krFonts.add(new ShapeKey("fonts/kor_nanum_myeongjo.ttf", "NanumMyeongjo"));
            krFonts.add(new ShapeKey("fonts/kor_bm_hanna_11yrs.ttf", "BMHANNA11yrsold"));
            krFonts.add(new ShapeKey("fonts/kor_bm_jua.ttf", "BMJUA"));
            krFonts.add(new ShapeKey("fonts/kor_bm_yeonsung.ttf", "BMYEONSUNG"));
            krFonts.add(new ShapeKey("fonts/kor_bm_euljiro.ttf", "BMEULJIRO"));
            krFonts.add(new ShapeKey("fonts/kor_yanolja.ttf", "Yanolja Yache"));
        }

        // Font list passed to the text adapter on every device, alongside the Korean list when
        // there is one.
        List<ShapeKey> enFonts = new ArrayList<>();
        enFonts.add(new ShapeKey("fonts/AbrilFatface-Regular.ttf", "Abril Fatface"));
        enFonts.add(new ShapeKey("fonts/AlegreyaSans-Light.ttf", "Alegreya Sans Light"));
        enFonts.add(new ShapeKey("fonts/AnnieUseYourTelescope-Regular.ttf", "Annie Use Your Telescope"));
        enFonts.add(new ShapeKey("fonts/Bangers-Regular.ttf", "Bangers"));
        enFonts.add(new ShapeKey("fonts/FredokaOne-Regular.ttf", "Fredoka One"));
        enFonts.add(new ShapeKey("fonts/Girassol-Regular.ttf", "Girassol"));
        enFonts.add(new ShapeKey("fonts/Merriweather-Regular.ttf", "Merriweather"));
        enFonts.add(new ShapeKey("fonts/PatrickHand-Regular.ttf", "Patrick Hand"));
        enFonts.add(new ShapeKey("fonts/StardosStencil-Bold.ttf", "Stardos Stencil"));

        // The final false is a flag defined by FormTextAdapter's constructor.
        this.textAdapter = new FormTextAdapter(getContext(), enFonts, krFonts, false);
        // The adapter's dialog click opens the license screen through openLicense.
        this.textAdapter.setDialogClickListener(v -> openLicense(v));

        // The current time at view creation is handed to the adapter once and is not refreshed
        // later.
        DateTime dateTime = new DateTime();
        this.textAdapter.setDate(dateTime);

        // Restored texts, or null, go to the adapter before the listeners are attached.
        this.textAdapter.setItems(this.formTexts);
        this.textAdapter.setOnListChangedListener(list -> onFormTextsChanged(list));
        this.textAdapter.setOnColorClickListener((item, position) -> showTextColorDialog(item, position));

        // Drag support is attached before the adapter is set on the list, and the holder touch
        // listener starts a drag directly, so reordering goes through ItemTouchCallback and comes
        // back to formTexts via the list-changed listener.
        ItemTouchCallback itemTouchCallback = new ItemTouchCallback(this.textAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemTouchCallback);
        touchHelper.attachToRecyclerView(this.mFormTextContainer);
        this.textAdapter.setOnHolderTouchListener(v -> touchHelper.startDrag(v));

        this.mFormTextContainer.setAdapter(this.textAdapter);
        LinearLayoutManager llm2 = new LinearLayoutManager(getContext());
        llm2.setOrientation(LinearLayoutManager.VERTICAL);
        this.mFormTextContainer.setLayoutManager(llm2);

        // Defaults are chosen only when onCreate found no saved form; a restored form keeps its
        // restored background and illustration even if either is null.
        if (this.form == null && formItems.size() > 0) {
            this.form = formItems.get(0);

            try {
                // Copies the first catalog background (the filled circle) through JSON, so the
                // colour set below goes to the copy and not to the grid's own item; if the copy
                // throws, the background stays null and no colour is set.
                String json = this.gson.toJson(bgs.get(0).get(0));
                this.backgroundSticker = this.gson.fromJson(json, Sticker.class);
            } catch (Exception ignored) {
            }

            // setColor2 receives the current background colour, which at this point is the white
            // default.
            if (this.backgroundSticker != null)
                this.backgroundSticker.setColor2(this.backgroundColor);

            try {
                String json = this.gson.toJson(illusts.get(0).get(0));
                this.illustrationSticker = this.gson.fromJson(json, Sticker.class);
            } catch (Exception ignored) {
            }

            if (this.illustrationSticker != null)
                this.illustrationSticker.setColor2(this.illustrationColor);
        }

        refreshPreview();
        return view;
    }

    /**
     * Only replaces what the background grid shows; the selected background is untouched.
     */
    private void setBackgroundItems(List<Sticker> items)
    {
        if (this.backgroundAdapter != null) {
            this.backgroundAdapter.setItems(items);
        }
    }

    /**
     * Replaces the chosen background with a JSON copy of the tapped item and applies the current
     * background colour to that copy.
     */
    private void onBackgroundSelected(Sticker item, int position)
    {
        if (this.gson != null) {
            try {
                // If serialising or decoding throws, the exception is swallowed and
                // backgroundSticker keeps its previous value, which then gets the colour and is
                // redrawn.
                String json = this.gson.toJson(item);
                this.backgroundSticker = this.gson.fromJson(json, Sticker.class);
            } catch (Exception ignored) {
            }

            // The colour is reapplied on every pick, so a newly chosen shape inherits the colour
            // picked earlier, for example red stays red across shape changes.
            if (this.backgroundSticker != null)
                this.backgroundSticker.setColor2(this.backgroundColor);

            refreshPreview();
        }
    }

    /**
     * Mirrors setBackgroundItems for the illustration grid.
     */
    private void setIllustrationItems(List<Sticker> items)
    {
        if (this.illustrationAdapter != null) {
            this.illustrationAdapter.setItems(items);
        }
    }

    /**
     * Same copy-then-colour steps as onBackgroundSelected, using illustrationColor.
     */
    private void onIllustrationSelected(Sticker item, int position)
    {
        if (this.gson != null) {
            try {
                String json = this.gson.toJson(item);
                this.illustrationSticker = this.gson.fromJson(json, Sticker.class);
            } catch (Exception ignored) {
            }

            if (this.illustrationSticker != null)
                this.illustrationSticker.setColor2(this.illustrationColor);

            refreshPreview();
        }
    }

    /**
     * Reached from the text adapter's dialog click listener set in onCreateView.
     */
    private void openLicense(View view)
    {
        startActivity(new Intent(getContext(), LicenseActivity.class));
    }

    /**
     * The template instance itself is kept, not a copy, so the instance from the picker list draws
     * every later preview.
     */
    private void onFormSelected(StampTemplate item, int position)
    {
        this.form = item;
        refreshPreview();
    }

    /**
     * Callback from the text dialog opened by addFormText; the new item is appended through the
     * adapter, whose list-changed listener is what updates formTexts and the preview.
     */
    private void onTextFormPicked(TextDialog dialog, FontText formText)
    {
        if (this.textAdapter != null) {
            this.textAdapter.addItem(formText);
        }

        // The dialog is dismissed even when the adapter is null and nothing was added.
        dialog.dismiss();
    }

    /**
     * Takes the adapter's list as the new formTexts, so later previews use whatever list the
     * adapter reports.
     */
    private void onFormTextsChanged(List<FontText> items)
    {
        this.formTexts = items;
        refreshPreview();
    }

    /**
     * Opens a colour dialog for one text item at the given adapter position, seeded with that
     * item's colour split into RGB and opacity.
     */
    private void showTextColorDialog(FontText item, int position)
    {
        ColorDialog cd = new ColorDialog();
        cd.setDialogTitle(getString(R.string.custom_text_color_dialog_title));

        int color = item.getColor();
        // The alpha channel is stripped here and passed separately, so the dialog sees an opaque
        // colour plus a 0 to 1 opacity.
        cd.setColor(Color.rgb(Color.red(color), Color.green(color), Color.blue(color)));
        // Opacity fraction, for example alpha 128 gives 128 / 255 ≈ 0.50.
        cd.setOpacity(Color.alpha(color) / 255.0f);
        cd.setOnColorSelectedListener((dialog, color1, percentage) ->
                onTextColorPicked(item, position, dialog, color1, percentage));

        // With no fragment manager, for example when the fragment is not attached, the dialog is
        // never shown.
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            cd.show(fragmentManager, "text_color_dialog");
        }
    }

    /**
     * The dialog returns opacity as a percentage; it is turned back into an alpha channel and
     * merged with the picked RGB before being stored on the item.
     */
    private void onTextColorPicked(FontText item, int position, ColorDialog dialog, int color, int opacity)
    {
        // For example 50 percent gives (int)(0.5 * 255) = 127, and 100 gives 255; only the RGB
        // part of the picked colour is kept.
        color = Color.argb((int) (opacity / 100.0f * 255), Color.red(color), Color.green(color), Color.blue(color));
        item.setColor(color);
        if (this.textAdapter != null) {
            this.textAdapter.refreshItem(position);
        }

        refreshPreview();
        dialog.dismiss();
    }

    /**
     * Same percentage-to-alpha step as for text, stored in backgroundColor so later background
     * picks inherit it.
     */
    private void onBackgroundColorPicked(ColorDialog dialog, int color, int opacity)
    {
        // The argb conversion keeps the picked RGB and swaps in the dialog's opacity, so the
        // dialog's own alpha is ignored.
        this.backgroundColor = Color.argb((int) (opacity / 100.0f * 255), Color.red(color), Color.green(color), Color.blue(color));
        if (this.mBackgroundColorImageView != null) {
            this.mBackgroundColorImageView.setImageDrawable(new ColorDrawable(this.backgroundColor));
        }

        // With no background chosen, the colour is only remembered and the swatch updated; no
        // redraw is needed.
        if (this.backgroundSticker != null) {
            this.backgroundSticker.setColor2(this.backgroundColor);
            refreshPreview();
        }

        dialog.dismiss();
    }

    /**
     * Illustration counterpart of onBackgroundColorPicked, feeding illustrationColor and the
     * illustration swatch.
     */
    private void onIllustrationColorPicked(ColorDialog dialog, int color, int opacity)
    {
        this.illustrationColor = Color.argb((int) (opacity / 100.0f * 255), Color.red(color), Color.green(color), Color.blue(color));
        if (this.mIllustrationColorImageView != null) {
            this.mIllustrationColorImageView.setImageDrawable(new ColorDrawable(this.illustrationColor));
        }

        // The preview is redrawn only when there is an illustration to recolour.
        if (this.illustrationSticker != null) {
            this.illustrationSticker.setColor2(this.illustrationColor);
            refreshPreview();
        }

        dialog.dismiss();
    }

    /**
     * Returns true when the visible panel changed; asking for the panel already showing closes it,
     * so a second tap on the same button hides it again.
     */
    private boolean switchSubMenu(int menu)
    {
        boolean success = false;

        // Requesting 0 while nothing is open does nothing and reports false, which isEligible
        // relies on.
        if (this.subMenuState == menu) {
            if (this.subMenuState == 0)
                return false;

            // Close
            TransitionManager.beginDelayedTransition(this.mSubMenuLayout);
            this.hiddenMenuConstraints.applyTo(this.mSubMenuLayout);
            this.subMenuState = 0;
            success = true;
        } else {
            // The transition is started before the new constraints are applied so ConstraintLayout
            // animates the container between old and new positions.
            TransitionManager.beginDelayedTransition(this.mSubMenuLayout);

            switch (menu) {
                case 1: // Form
                    this.formMenuConstraints.applyTo(this.mSubMenuLayout);
                    break;

                case 2: // Background
                    this.backgroundMenuConstraints.applyTo(this.mSubMenuLayout);
                    break;

                case 3: // Illustration
                    this.illustrationMenuConstraints.applyTo(this.mSubMenuLayout);
                    break;

                case 4: // Text
                    this.textMenuConstraints.applyTo(this.mSubMenuLayout);
                    break;

                // Any value other than 1 to 4, including 0 when a panel is open, hides all panels;
                // for example switchSubMenu(0) with state 2 applies the hidden set, sets the state
                // to 0 and returns true.
                default:
                    this.hiddenMenuConstraints.applyTo(this.mSubMenuLayout);
                    menu = 0;
                    break;
            }

            // Records the panel now showing so the next call with the same number closes it.
            this.subMenuState = menu;
            success = true;
        }

        return success;
    }

    /**
     * Runs after every state change: updates the add-text button, reports the current combination
     * to the host, then rebuilds the preview bitmap from the template.
     */
    private void refreshPreview()
    {
        if (this.mAddFormTextButton != null) {
            // The add-text button is hidden once there are five or more texts and shown again when
            // the count drops below five or the list is null.
            if (this.formTexts != null && this.formTexts.size() >= 5) {
                this.mAddFormTextButton.setVisibility(View.GONE);
            } else {
                this.mAddFormTextButton.setVisibility(View.VISIBLE);
            }
        }

        // The host is told before the local bitmap is built, and is told even when form is null.
        if (this.listener != null) {
            this.listener.updatePreview(this.form, this.backgroundSticker, this.illustrationSticker, this.formTexts);
        }

        if (this.form != null) {
            // The old bitmap is recycled before the new one is made; when form is null this block
            // is skipped and the previous preview stays in place.
            if (this.previewBitmap != null && !this.previewBitmap.isRecycled())
                this.previewBitmap.recycle();

            // Null background, illustration or text list are passed straight to the template,
            // which decides how to draw without them.
            this.previewBitmap = this.form.createBitmap(this.backgroundSticker, this.illustrationSticker, this.formTexts);
            if (this.mImageView != null) {
                this.mImageView.setImageBitmap(this.previewBitmap);
            }
        }
    }

    /**
     * Answers true only when a panel was open and has just been closed, so the host can treat a
     * first back action as closing the panel.
     */
    @Override
    public boolean isEligible()
    {
        return switchSubMenu(0);
    }

    /**
     * Releases the preview bitmap and unbinds views; after unbinding, the bound view fields are
     * cleared, which is why the preview and colour callbacks check views for null.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Nulling the field after recycling keeps refreshPreview from recycling the same bitmap
        // twice if the view is rebuilt.
        if (this.previewBitmap != null && !this.previewBitmap.isRecycled()) {
            this.previewBitmap.recycle();
            this.previewBitmap = null;
        }

        // unbinder is null if the view was never created.
        if (this.unbinder != null)
            this.unbinder.unbind();
    }

    /**
     * Clears the background entirely; backgroundColor is kept, so picking a shape later restores
     * the same colour.
     */
    @OnClick
    void deleteBackground()
    {
        this.backgroundSticker = null;
        refreshPreview();
    }

    /**
     * Clears the illustration; illustrationColor is kept for the next pick.
     */
    @OnClick
    void deleteIllustration()
    {
        this.illustrationSticker = null;
        refreshPreview();
    }

    /**
     * Opens a colour dialog seeded with the current background colour split into RGB and a 0 to 1
     * opacity, with the result handled by onBackgroundColorPicked.
     */
    @OnClick
    void showBackgroundColorDialog()
    {
        ColorDialog cd = new ColorDialog();
        cd.setDialogTitle(getString(R.string.custom_background_color_dialog_title));
        // Alpha is dropped from the seed colour and passed through setOpacity instead.
        cd.setColor(Color.rgb(Color.red(this.backgroundColor), Color.green(this.backgroundColor), Color.blue(this.backgroundColor)));
        cd.setOpacity(Color.alpha(this.backgroundColor) / 255.0f);
        cd.setOnColorSelectedListener((dialog, color, percentage) -> onBackgroundColorPicked(dialog, color, percentage));

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            cd.show(fragmentManager, "background_color_dialog");
        }
    }

    /**
     * Same dialog flow as the background version, seeded from illustrationColor and handled by
     * onIllustrationColorPicked.
     */
    @OnClick
    void showIllustrationColorDialog()
    {
        ColorDialog cd = new ColorDialog();
        cd.setDialogTitle(getString(R.string.custom_illustration_color_dialog_title));
        cd.setColor(Color.rgb(Color.red(this.illustrationColor), Color.green(this.illustrationColor), Color.blue(this.illustrationColor)));
        cd.setOpacity(Color.alpha(this.illustrationColor) / 255.0f);
        cd.setOnColorSelectedListener((dialog, color, percentage) -> onIllustrationColorPicked(dialog, color, percentage));

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            cd.show(fragmentManager, "background_color_dialog");
        }
    }

    /**
     * Builds the list of text formats offered in the text dialog and shows it; the picked item
     * comes back through onTextFormPicked.
     */
    @OnClick
    void addFormText()
    {
        // Computed the same way as the font check in onCreateView, so Korean formats appear
        // exactly when Korean fonts are offered.
        boolean isKR = Locale.KOREAN.getLanguage().equals(Locale.getDefault().getLanguage());
        List<TaggedText> formList = new ArrayList<>();

        // On Korean devices the Korean-locale entries come first in the list, ahead of the
        // default-locale ones.
        if (isKR) {
            formList.add(new TaggedText("yyyy\uB144 M\uC6D4 d\uC77C EEEE a h:mm", Locale.KOREAN));
            formList.add(new TaggedText("yyyy\uB144 M\uC6D4 d\uC77C (EE) a h:mm", Locale.KOREAN));
            formList.add(new TaggedText("yyyy\uB144 M\uC6D4 d\uC77C a h:mm", Locale.KOREAN));
            formList.add(new TaggedText("yyyy\uB144 M\uC6D4 d\uC77C EEEE H:mm", Locale.KOREAN));
            formList.add(new TaggedText("yyyy\uB144 M\uC6D4 d\uC77C (EE) H:mm", Locale.KOREAN));
            formList.add(new TaggedText("yyyy\uB144 M\uC6D4 d\uC77C H:mm", Locale.KOREAN));

            formList.add(new TaggedText("yyyy\uB144 M\uC6D4 d\uC77C EEEE a h\uC2DC m\uBD84", Locale.KOREAN));
            formList.add(new TaggedText("yyyy\uB144 M\uC6D4 d\uC77C (EE) a h\uC2DC m\uBD84", Locale.KOREAN));
            formList.add(new TaggedText("yyyy\uB144 M\uC6D4 d\uC77C a h\uC2DC m\uBD84", Locale.KOREAN));
            formList.add(new TaggedText("yyyy\uB144 M\uC6D4 d\uC77C EEEE H\uC2DC m\uBD84", Locale.KOREAN));
            formList.add(new TaggedText("yyyy\uB144 M\uC6D4 d\uC77C (EE) H\uC2DC m\uBD84", Locale.KOREAN));
            formList.add(new TaggedText("yyyy\uB144 M\uC6D4 d\uC77C H\uC2DC m\uBD84", Locale.KOREAN));

            formList.add(new TaggedText("yyyy\uB144 M\uC6D4 d\uC77C EEEE", Locale.KOREAN));
            formList.add(new TaggedText("yyyy\uB144 M\uC6D4 d\uC77C (EE)", Locale.KOREAN));
            formList.add(new TaggedText("yyyy\uB144 M\uC6D4 d\uC77C", Locale.KOREAN));

            formList.add(new TaggedText("M\uC6D4 d\uC77C EEEE", Locale.KOREAN));
            formList.add(new TaggedText("M\uC6D4 d\uC77C (EE)", Locale.KOREAN));
            formList.add(new TaggedText("M\uC6D4 d\uC77C", Locale.KOREAN));

            formList.add(new TaggedText("a h:mm", Locale.KOREAN));
            formList.add(new TaggedText("a h\uC2DC m\uBD84", Locale.KOREAN));
            formList.add(new TaggedText("H\uC2DC m\uBD84", Locale.KOREAN));

            formList.add(new TaggedText("yyyy\uB144", Locale.KOREAN));
            formList.add(new TaggedText("M\uC6D4", Locale.KOREAN));
            formList.add(new TaggedText("d\uC77C", Locale.KOREAN));

            formList.add(new TaggedText("EEEE", Locale.KOREAN));
            formList.add(new TaggedText("EE", Locale.KOREAN, "\uC694\uC77C"));

            formList.add(new TaggedText("a", Locale.KOREAN, "\uC624\uC804/\uC624\uD6C4"));

            formList.add(new TaggedText("H\uC2DC", Locale.KOREAN, "\uC2DC\uAC04, 0-23"));
            formList.add(new TaggedText("h\uC2DC", Locale.KOREAN, "\uC2DC\uAC04, 1-12"));
            formList.add(new TaggedText("m\uBD84", Locale.KOREAN));
        }

        // Date-time patterns in the letters of common date format syntax, grouped as date with
        // 12-hour time, date with 24-hour time, date only, time only, then single fields; these
        // are added on every device.
        formList.add(new TaggedText("yyyy/M/d EEEE h:mm a"));
        formList.add(new TaggedText("yyyy.M.d. EEEE h:mm a"));
        formList.add(new TaggedText("yyyy M d EEEE h:mm a"));
        formList.add(new TaggedText("EEEE, MMMM d, yyyy h:mm a"));
        formList.add(new TaggedText("EEE, MMM d, yyyy h:mm a"));
        formList.add(new TaggedText("EEEE, d MMMM yyyy h:mm a"));
        formList.add(new TaggedText("EEE, d MMM yyyy h:mm a"));
        formList.add(new TaggedText("yyyy/M/d h:mm a"));
        formList.add(new TaggedText("M/d/yyyy h:mm a"));
        formList.add(new TaggedText("d/M/yyyy h:mm a"));
        formList.add(new TaggedText("yyyy.M.d. h:mm a"));
        formList.add(new TaggedText("yyyy M d h:mm a"));
        formList.add(new TaggedText("MMMM d, yyyy h:mm a"));
        formList.add(new TaggedText("MMM d, yyyy h:mm a"));
        formList.add(new TaggedText("d MMMM yyyy h:mm a"));
        formList.add(new TaggedText("d MMM yyyy h:mm a"));

        formList.add(new TaggedText("yyyy/M/d EEEE H:mm"));
        formList.add(new TaggedText("yyyy.M.d. EEEE H:mm"));
        formList.add(new TaggedText("yyyy M d EEEE H:mm"));
        formList.add(new TaggedText("EEEE, MMMM d, yyyy H:mm"));
        formList.add(new TaggedText("EEE, MMM d, yyyy H:mm"));
        formList.add(new TaggedText("EEEE, d MMMM yyyy H:mm"));
        formList.add(new TaggedText("EEE, d MMM yyyy H:mm"));
        formList.add(new TaggedText("yyyy/M/d H:mm"));
        formList.add(new TaggedText("M/d/yyyy H:mm"));
        formList.add(new TaggedText("d/M/yyyy H:mm"));
        formList.add(new TaggedText("yyyy.M.d. H:mm"));
        formList.add(new TaggedText("yyyy M d H:mm"));
        formList.add(new TaggedText("MMMM d, yyyy H:mm"));
        formList.add(new TaggedText("MMM d, yyyy H:mm"));
        formList.add(new TaggedText("d MMMM yyyy H:mm"));
        formList.add(new TaggedText("d MMM yyyy H:mm"));

        formList.add(new TaggedText("yyyy/M/d"));
        formList.add(new TaggedText("M/d/yyyy"));
        formList.add(new TaggedText("d/M/yyyy"));
        formList.add(new TaggedText("yyyy.M.d."));
        formList.add(new TaggedText("yyyy M d"));
        formList.add(new TaggedText("MMMM d, yyyy"));
        formList.add(new TaggedText("MMM d, yyyy"));
        formList.add(new TaggedText("d MMMM yyyy"));
        formList.add(new TaggedText("d MMM yyyy"));

        formList.add(new TaggedText("h:mm a"));
        formList.add(new TaggedText("H:mm"));

        formList.add(new TaggedText("yyyy", "Year"));
        formList.add(new TaggedText("yy", "Year"));
        formList.add(new TaggedText("MMMM"));
        formList.add(new TaggedText("MMM"));
        formList.add(new TaggedText("M", "Month"));
        formList.add(new TaggedText("d", "Day"));

        formList.add(new TaggedText("EEEE"));
        formList.add(new TaggedText("EEE"));

        formList.add(new TaggedText("a", "AM/PM"));

        formList.add(new TaggedText("H", "Hour, 0-23"));
        formList.add(new TaggedText("h", "Hour, 1-12"));
        formList.add(new TaggedText("m", "Minute"));

        // Extra bracketed entries for Korean devices, added before the shared bracketed entries.
        if (isKR) {
            formList.add(new TaggedText("[DK]", Locale.KOREAN, "디데이, 1일부터 시작"));
            formList.add(new TaggedText("[DL]", Locale.KOREAN, "디데이"));
            formList.add(new TaggedText("[DC] '일차'", Locale.KOREAN, "디데이, 1일부터 시작"));
        }

        // Bracketed tokens with labels, shown on every device after the pattern entries.
        formList.add(new TaggedText("[DD]", "D-Day"));
        formList.add(new TaggedText("[DE]", "Days Count, start from 1"));
        formList.add(new TaggedText("'Day' [DC]", "Days Count, start from 1"));
        formList.add(new TaggedText("[DS]", "D-Day Subject"));

        // The dialog gets the finished list at construction, so the order built above is the order
        // shown.
        TextDialog dialog = new TextDialog(formList);
        // The listener hands back the dialog itself so onTextFormPicked can dismiss it.
        dialog.setListener((fragment, sticker) -> onTextFormPicked(fragment, sticker));

        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            dialog.show(fragmentManager, "text_dialog");
        }
    }

    /**
     * One click handler for the four sub-menu buttons, routed by view id.
     */
    @OnClick
    void doSubMenuButton(View view)
    {
        // Ids outside the four cases are ignored, and the boolean from switchSubMenu is not used
        // here.
        switch (view.getId()) {
            case R.id.formButton:
                switchSubMenu(1);
                break;

            case R.id.backgroundButton:
                switchSubMenu(2);
                break;

            case R.id.illustrationButton:
                switchSubMenu(3);
                break;

            case R.id.textButton:
                switchSubMenu(4);
                break;
        }
    }

    /**
     * Contract for the hosting activity, checked in onAttach.
     */
    public interface FormEditorListener
    {
        /**
         * Called from refreshPreview on every change; any of its arguments may be null.
         */
        void updatePreview(StampTemplate form, Sticker background, Sticker illustration, List<FontText> items);

        /**
         * Read once in onCreate; null means no saved state, leaving the defaults to onCreateView.
         */
        CustomSticker getFormState();
    }
}
