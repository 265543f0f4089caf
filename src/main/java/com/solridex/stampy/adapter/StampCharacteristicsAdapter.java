/*
 * Shows one editable row per enabled stamp style, where the user changes the stamp's scale, its
 * cell in a 3x3 grid and, when the style offers formats, its date format. setStamps wraps each
 * style in a StampViewModel. Holder controls call the view model setters, which write through to
 * the style and fire a per-item listener. That listener reaches onStampUpdated, which reapplies
 * the style and tells the outer StampChangeListener. Holders report menu toggles through
 * MenuListener. The adapter remembers the open row and menu type and rebinds the previously open
 * row, so at most one row shows a submenu.
 */
package com.solridex.stampy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import androidx.transition.TransitionManager;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.solridex.materialdesign.views.Slider;
import com.solridex.stampy.DDayActivity;
import com.solridex.stampy.R;
import com.solridex.stampy.gl.DateTextFormatter;
import com.solridex.stampy.sticker.TextStamp;
import com.solridex.stampy.filterdata.DatedNote;
import com.solridex.stampy.util.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.joda.time.LocalDateTime;

public class StampCharacteristicsAdapter extends RecyclerView.Adapter<StampCharacteristicsAdapter.StampCharacteristicsHolder> {
    private final static String TAG = StampCharacteristicsHolder.class.getSimpleName();

    private final Context context;
    private final List<StampViewModel> items;
    /**
     * Adapter index of the row whose menu is open, or -1 when none is open.
     */
    private int selectedPosition = -1;
    /**
     * Menu type open on that row: 0 scale, 1 position, 2 format, -1 none. These are the same codes
     * that showMenu accepts.
     */
    private int selectedMenu = -1;
    /**
     * The list last passed to setStamps. getStamps returns this same reference.
     */
    private List<TextStamp> stamps;
    private StampChangeListener listener;

    public StampCharacteristicsAdapter(Context context) {
        this.context = context;
        this.items = new ArrayList<>();
    }

    public List<TextStamp> getStamps() {
        return stamps;
    }

    /**
     * Records the open menu type for the reporting row. A holder reports (-1, -1) when it closes
     * its menu, which clears the selection. The old index goes to notifyItemChanged only when the selection moves
     * to a different row and the old index is not negative.
     */
    private void selectMenu(int selectedPosition, int menuType) {
        Logger.logInfo(TAG, "holder: " + selectedPosition + " menu: " + menuType);
        selectedMenu = menuType;
        // When the same row only switches to another menu, just selectedMenu changes, because that
        // holder already applied its own set. For example, with row 2 open and scale opened on row
        // 5, selectMenu(5, 0) stores 5 and calls notifyItemChanged(2), so row 2 rebinds with
        // showMenu(-1).
        if (selectedPosition != this.selectedPosition) {
            int previousPosition = this.selectedPosition;
            this.selectedPosition = selectedPosition;
            if (previousPosition >= 0) {
                notifyItemChanged(previousPosition);
            }
        }
    }

    /**
     * Runs after any edit to the stamp's view model. The style is applied before the outer
     * listener hears about it.
     */
    private void onStampUpdated(TextStamp stamp) {
        stamp.applyStyle();
        if (listener != null) {
            listener.onChanged();
        }
    }

    @Override
    public void onBindViewHolder(StampCharacteristicsHolder holder, int position) {
        StampViewModel stamp = items.get(position);
        holder.bind(stamp);
        // The listener is set again on every bind because holders are recycled between rows. The
        // lambda uses only the values the holder reports.
        holder.setMenuListener((selected, type) -> selectMenu(selected, type));
        // When the open row scrolls back into view, its menu is restored; every other row is drawn
        // closed.
        if (position == this.selectedPosition) {
            holder.showMenu(this.selectedMenu);
        } else {
            holder.showMenu(-1);
        }
    }

    @Override
    public StampCharacteristicsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_stamp_characteristics, parent, false);
        StampCharacteristicsHolder holder = new StampCharacteristicsHolder(context, itemView);
        return holder;
    }

    /**
     * Does nothing on an empty list. Otherwise each reset fires that item's own listener through
     * onStampUpdated, then the outer listener fires once more, and then all rows rebind.
     */
    public void resetItems() {
        if (this.items.size() > 0) {
            for (StampViewModel item : this.items) {
                item.reset();
            }
            if (listener != null) {
                listener.onChanged();
            }
            notifyDataSetChanged();
        }
    }

    public void setChangeListener(StampChangeListener listener) {
        this.listener = listener;
    }

    public void setStamps(List<TextStamp> stamps) {
        // Rebuilds only when the new list differs by equals, or when exactly one of the two lists
        // is null. Passing null twice, or an equal list, leaves the rows untouched.
        if (this.stamps == null && stamps != null || this.stamps != null && !this.stamps.equals(stamps)) {
            this.stamps = stamps;
            this.items.clear();
            if (this.stamps != null) {
                for (TextStamp item : this.stamps) {
                    // Disabled stamps and stamps without a style get no row, so a row index may
                    // not match the index in stamps.
                    TextStamp.TextStyle style = item.isEnabled() ? item.getStyle() : null;
                    if (style != null) {
                        StampViewModel model = new StampViewModel(item.getAlpha(), style);
                        // Captures this stamp, so an edit in its row reapplies that stamp's style.
                        model.setListener(() -> onStampUpdated(item));
                        items.add(model);
                    }
                }
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Per-item callback from StampViewModel. It fires after each setter or reset that writes to
     * the style.
     */
    interface ChangeListener {
        void onChanged();
    }

    /**
     * Called with (row index, menu type 0-2) when a menu opens and with (-1, -1) when it closes.
     */
    interface MenuListener {
        void onMenuToggled(int selectedPosition, int menuResType);
    }

    /**
     * Mirrors the editable values of one TextStyle and writes every change straight through to it.
     * The defaults are fixed at construction so that reset can restore them.
     */
    private static class StampViewModel {
        /**
         * Nine entries, one per grid cell in row-major order. An entry is true when the style
         * allows that cell.
         */
        private final List<Boolean> positionFlags;
        private final List<String> formats;
        private final TextStamp.TextStyle stamp;
        private final int type;
        private final Locale locale;
        /**
         * Grid index taken from getPacked() at construction. This is separate from the current
         * position, which reload reads from getPosition().
         */
        private final int defaultPosition;
        private final String defaultFormat;
        private int position;
        private String format;
        private float scale;
        private ChangeListener listener;

        StampViewModel(int type, TextStamp.TextStyle stamp) {
            this.type = type;
            this.stamp = stamp;
            positionFlags = new ArrayList<>(9);
            for (int i = 0; i < 9; i += 1) {
                // Asks the style about each cell by converting the grid index back to a packed
                // cell.
                positionFlags.add(stamp.hasFlag(toCell(i)));
            }
            defaultPosition = toPosition(stamp.getPacked());
            formats = stamp.getFormatNames();
            if (formats != null && formats.size() > 0) {
                // The first format name is the default. It stays null when the style offers no
                // formats.
                defaultFormat = formats.get(0);
            } else {
                defaultFormat = null;
            }
            locale = stamp.getLocale();
            // Loads the current scale, position and format from the style.
            reload();
        }

        // Index into the 3x3 position grid: column + row * 3
        static int toPosition(int cell) {
            int h = TextStamp.TextStyle.unpackHorizontal(cell);
            int v = TextStamp.TextStyle.unpackVertical(cell);
            // For example, horizontal 2 and vertical 1 give 2 + 3 * 1 = 5, the right-center cell.
            return h + 3 * v;
        }

        /**
         * Inverse of toPosition for indexes 0-8. For example, 7 gives column 7 % 3 = 1 and row 7 /
         * 3 = 2, which are then packed.
         */
        static int toCell(int position) {
            int h = position % 3;
            int v = position / 3;
            return TextStamp.TextStyle.pack(h, v);
        }

        public List<Boolean> getPositionFlags() {
            return positionFlags;
        }

        public String getFormat() {
            return format;
        }

        public List<String> getFormats() {
            return formats;
        }

        public int getPosition() {
            return position;
        }

        public Locale getLocale() {
            return locale;
        }

        public float getScale() {
            return scale;
        }

        public int getType() {
            return type;
        }

        void reload() {
            scale = stamp.getScale();
            position = toPosition(stamp.getPosition());
            // Without formats, format stays null and the style's format is not read.
            if (formats != null && formats.size() > 0) {
                format = stamp.getFormat();
            } else {
                format = null;
            }
        }

        /**
         * Restores scale 1 (shown as 100%), the default cell and, if formats exist, the first
         * format. Each value is written to the style, and the listener fires once at the end.
         */
        void reset() {
            scale = 1;
            stamp.setScale(1);
            position = defaultPosition;
            stamp.setPosition(toCell(position));
            format = defaultFormat;
            if (formats != null && formats.size() > 0) {
                stamp.setFormat(format);
            }
            if (listener != null) {
                listener.onChanged();
            }
        }

        void setFormat(String format) {
            // With no formats the call is ignored completely. Neither the field, the style nor the
            // listener changes.
            if (formats != null && formats.size() > 0) {
                this.format = format;
                stamp.setFormat(format);
                if (listener != null) {
                    listener.onChanged();
                }
            }
        }

        /**
         * The index is not checked against positionFlags. The holder attaches click handlers only
         * to allowed cells.
         */
        void setPosition(int position) {
            this.position = position;
            stamp.setPosition(toCell(position));
            if (listener != null) {
                listener.onChanged();
            }
        }

        public void setListener(ChangeListener listener) {
            this.listener = listener;
        }

        void setScale(float scale) {
            this.scale = scale;
            stamp.setScale(scale);
            if (listener != null) {
                listener.onChanged();
            }
        }
    }

    /**
     * Displays one StampViewModel. Its three menu headers each toggle a submenu inside
     * mMenuContainer by applying one of four constraint sets.
     */
    static class StampCharacteristicsHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.scaleMenu)
        LinearLayout mScaleMenu;
        @BindView(R.id.scaleSubMenu)
        LinearLayout mScaleSubMenu;
        @BindView(R.id.positionMenu)
        LinearLayout mPositionMenu;
        @BindView(R.id.positionSubMenu)
        LinearLayout mPositionSubMenu;
        @BindView(R.id.formatMenu)
        LinearLayout mFormatMenu;
        @BindView(R.id.formatSubMenu)
        LinearLayout mFormatSubMenu;
        @BindView(R.id.sizeSlider)
        Slider mSizeSlider;
        @BindView(R.id.formatRadioGroup)
        RadioGroup mFormatRadioGroup;
        @BindView(R.id.scaleTextView)
        TextView mScaleTextView;
        @BindView(R.id.positionTextView)
        TextView mPositionTextView;
        @BindView(R.id.formatTextView)
        TextView mFormatTextView;
        @BindView(R.id.typeTextView)
        TextView mTypeTextView;
        @BindView(R.id.menuContainer)
        ConstraintLayout mMenuContainer;
        /**
         * Buttons in row-major order, so list index equals the grid index used by StampViewModel.
         */
        @BindViews({
                R.id.leftTopButton,
                R.id.centerTopButton,
                R.id.rightTopButton,
                R.id.leftCenterButton,
                R.id.centerCenterButton,
                R.id.rightCenterButton,
                R.id.leftBottomButton,
                R.id.centerBottomButton,
                R.id.rightBottomButton
        })
        List<Button> mPositionButtonList;
        private final Context context;
        /**
         * Filled in bind by cloning the container. Each set shows exactly one submenu, except the
         * hidden set, which shows none.
         */
        private ConstraintSet hiddenSet = new ConstraintSet();
        private ConstraintSet scaleSet = new ConstraintSet();
        private ConstraintSet positionSet = new ConstraintSet();
        private ConstraintSet formatSet = new ConstraintSet();
        private StampViewModel item;
        /**
         * Menu type currently shown by this holder, using the same codes as the adapter's
         * selectedMenu.
         */
        private int openMenu = -1;
        private MenuListener menuListener;

        StampCharacteristicsHolder(Context context, View itemView) {
            super(itemView);
            this.context = context;
            ButterKnife.bind(this, itemView);
            // Starts the slider at 100 before any item is bound.
            mSizeSlider.setValue(100);
            mSizeSlider.setOnValueChangedListener(new Slider.OnValueChangedListener() {
                @Override
                public void onStartTracking(Slider slider, int value) {

                }

                @Override
                public void onValueChanged(int value) {
                    if (item != null) {
                        // The slider works in percent. For example, 150 becomes scale 1.5f and the
                        // label shows "150%".
                        item.setScale(value * 0.01f);
                    }
                    // The label updates even when no item is bound yet.
                    mScaleTextView.setText(String.format(Locale.US, "%d%%", value));
                }

                @Override
                public void onStopTracking(Slider slider, int value) {

                }
            });
            mScaleMenu.setOnClickListener(v -> onScaleMenuClick(v));
            mPositionMenu.setOnClickListener(v -> onPositionMenuClick(v));
            mFormatMenu.setOnClickListener(v -> onFormatMenuClick(v));
        }

        /**
         * Clicking the open menu closes it and reports (-1, -1). Clicking otherwise opens scale
         * and reports this row's adapter position with type 0. beginDelayedTransition comes before
         * applyTo so the change animates.
         */
        private void onScaleMenuClick(View view) {
            TransitionManager.beginDelayedTransition(mMenuContainer);
            if (openMenu == 0) {
                hiddenSet.applyTo(mMenuContainer);
                if (menuListener != null) {
                    menuListener.onMenuToggled(-1, -1);
                }
                openMenu = -1;

            } else {
                scaleSet.applyTo(mMenuContainer);
                if (menuListener != null) {
                    menuListener.onMenuToggled(getAdapterPosition(), 0);
                }
                openMenu = 0;
            }
        }

        /**
         * Same toggle as the scale menu, using type 1 and the position set.
         */
        private void onPositionMenuClick(View view) {
            TransitionManager.beginDelayedTransition(mMenuContainer);
            if (openMenu == 1) {
                hiddenSet.applyTo(mMenuContainer);
                if (menuListener != null) {
                    menuListener.onMenuToggled(-1, -1);
                }
                openMenu = -1;

            } else {
                positionSet.applyTo(mMenuContainer);
                if (menuListener != null) {
                    menuListener.onMenuToggled(getAdapterPosition(), 1);
                }
                openMenu = 1;
            }
        }

        /**
         * Same toggle, using type 2 and the format set.
         */
        private void onFormatMenuClick(View view) {
            TransitionManager.beginDelayedTransition(mMenuContainer);
            if (openMenu == 2) {
                hiddenSet.applyTo(mMenuContainer);
                if (menuListener != null) {
                    menuListener.onMenuToggled(-1, -1);
                }
                openMenu = -1;

            } else {
                formatSet.applyTo(mMenuContainer);
                if (menuListener != null) {
                    menuListener.onMenuToggled(getAdapterPosition(), 2);
                }
                openMenu = 2;
            }
        }

        private void onPositionButtonClick(int position, View view) {
            selectPosition(position);
        }

        /**
         * The label shows the rendered text of the chosen pattern, while the model stores the
         * pattern itself.
         */
        private void onFormatClick(String format, String text, View view) {
            if (item != null) {
                item.setFormat(format);
            }
            mFormatTextView.setText(text);
        }

        /**
         * State 1 draws the cell checked and -1 disables it. Any other value, including the 0 used
         * by callers, draws an enabled unchecked cell.
         */
        private static void setButtonState(Context context, Button button, int state) {
            switch (state) {
                default:
                    button.setEnabled(true);
                    button.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_unchecked));
                    break;
                case 1:
                    button.setEnabled(true);
                    button.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_checked));
                    break;
                case -1:
                    button.setEnabled(false);
                    button.setBackground(ContextCompat.getDrawable(context, R.drawable.rounded_rectangle_disabled));
                    break;

            }
        }

        /**
         * Labels follow the row-major grid, 0 top-left through 8 bottom-right. Any other index
         * sets null text.
         */
        private void setPositionText(int position) {
            String value;
            switch (position) {
                case 0:
                    value = getContext().getString(R.string.pos_top_left);
                    break;
                case 1:
                    value = getContext().getString(R.string.pos_top_center);
                    break;
                case 2:
                    value = getContext().getString(R.string.pos_top_right);
                    break;
                case 3:
                    value = getContext().getString(R.string.pos_middle_left);
                    break;
                case 4:
                    value = getContext().getString(R.string.pos_middle_center);
                    break;
                case 5:
                    value = getContext().getString(R.string.pos_middle_right);
                    break;
                case 6:
                    value = getContext().getString(R.string.pos_bottom_left);
                    break;
                case 7:
                    value = getContext().getString(R.string.pos_bottom_center);
                    break;
                case 8:
                    value = getContext().getString(R.string.pos_bottom_right);
                    break;
                default:
                    value = null;
                    break;
            }
            mPositionTextView.setText(value);
        }

        /**
         * The old cell is unchecked and the model is written only when the index changes. The new
         * cell is always marked checked, which is how bind shows the current cell without writing
         * to the style.
         */
        private void selectPosition(int position) {
            if (item != null) {
                int previous = item.getPosition();
                if (previous != position) {
                    // The previous index comes from the model and must be 0-8 to index the button
                    // list.
                    Button button = mPositionButtonList.get(previous);
                    setButtonState(context, button, 0);
                    item.setPosition(position);
                }
            }
            setPositionText(position);
            Button button = mPositionButtonList.get(position);
            setButtonState(context, button, 1);
        }

        /**
         * Applies the set for 0, 1 or 2 and hides every submenu for any other value. The value is
         * stored unchanged as openMenu, so -1 marks the holder closed.
         */
        void showMenu(int menuId) {
            TransitionManager.beginDelayedTransition(mMenuContainer);
            switch (menuId) {
                case 0:
                    scaleSet.applyTo(mMenuContainer);
                    break;
                case 1:
                    positionSet.applyTo(mMenuContainer);
                    break;
                case 2:
                    formatSet.applyTo(mMenuContainer);
                    break;
                default:
                    hiddenSet.applyTo(mMenuContainer);
            }
            openMenu = menuId;
        }

        public Context getContext() {
            return context;
        }

        /**
         * Fills the row in a fixed order: type label, slider, position cells, format radios, then
         * the four constraint sets. The adapter calls showMenu after this, so the sets must
         * already be built here.
         */
        void bind(StampViewModel item) {
            this.item = item;
            String type;
            // 1, 2 and 3 get their own labels. Every other value falls back to the date-and-time
            // label.
            switch (item.getType()) {
                case 1:
                    type = getContext().getString(R.string.stamp_type_logo);
                    break;
                case 2:
                    type = getContext().getString(R.string.stamp_type_text);
                    break;
                case 3:
                    type = getContext().getString(R.string.stamp_type_sticker);
                    break;
                default:
                    type = getContext().getString(R.string.stamp_type_date_and_time);
                    break;
            }
            mTypeTextView.setText(type);
            // For example, scale 1.25f puts the slider at 125. The cast truncates any fraction of
            // a percent.
            mSizeSlider.setValue((int) (this.item.getScale() * 100));
            mScaleTextView.setText(String.format(Locale.US, "%d%%", mSizeSlider.getValue()));
            List<Boolean> flags = this.item.getPositionFlags();
            // Allowed cells become clickable and unchecked. Disallowed cells are disabled and lose
            // any listener left over from an earlier bind.
            for (int i = 0; i < mPositionButtonList.size(); i += 1) {
                Button button = mPositionButtonList.get(i);
                if (flags.get(i)) {
                    setButtonState(context, button, 0);
                    // A copy of i is taken so the lambda captures that cell's index.
                    int position = i;
                    button.setOnClickListener(v -> onPositionButtonClick(position, v));
                } else {
                    setButtonState(context, button, -1);
                    button.setOnClickListener(null);
                }
            }
            selectPosition(this.item.getPosition());

            // Radios are rebuilt on every bind, because a recycled holder may still show another
            // row's formats.
            mFormatRadioGroup.removeAllViews();
            LocalDateTime now = LocalDateTime.now();
            LocalDateTime nextYear = new LocalDateTime(now.getYear(), 1, 1, 0, 0);
            // The sample is the last second of the current year: January 1 of this year, plus one
            // year, minus one second. In 2024 it is 31 Dec 2024 23:59:59.
            Date date = nextYear.plusYears(1).minusSeconds(1).toDate();
            // Fixed timestamp used to match a stored format that holds rendered text rather than a
            // pattern.
            LocalDateTime example = new LocalDateTime(2018, 12, 31, 23, 59);
            List<String> formats = this.item.getFormats();
            if (formats != null && formats.size() > 0) {
                mFormatMenu.setVisibility(View.VISIBLE);
                // View.generateViewId never returns 0, so 0 here means no radio matched.
                int checkedId = 0;
                String format = this.item.getFormat();
                Logger.logInfo(TAG, "Current Date Format: " + format);
                Locale locale = this.item == null ? Locale.US : this.item.getLocale();
                DatedNote datedNote = DDayActivity.loadOrCreate(context);
                for (String item_ : formats) {
                    int id = View.generateViewId();
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.item_radio, mFormatRadioGroup, false);
                    RadioButton radioButton;
                    // If the inflated layout is not itself a RadioButton, a RadioButton is built
                    // under a themed context instead.
                    if (view instanceof RadioButton) {
                        radioButton = (RadioButton) view;
                        radioButton.setSingleLine(true);
                    } else {
                        androidx.appcompat.view.ContextThemeWrapper context1 = new androidx.appcompat.view.ContextThemeWrapper(context, R.style.BackgroundDialogRadioTheme);
                        radioButton = new RadioButton(context1);
                    }
                    radioButton.setTextColor(ContextCompat.getColor(context, R.color.menu_text));
                    String text = null;
                    // If formatting throws or returns null, the radio shows the raw pattern.
                    try {
                        text = DateTextFormatter.formatDate(item_, false, locale, date, datedNote);
                    } catch (Exception ex) {
                        // falls back to the raw pattern below
                    }
                    if (text == null) {
                        text = item_;
                    }
                    radioButton.setText(text);
                    radioButton.setId(id);
                    String finalText = text;
                    radioButton.setOnClickListener(v -> onFormatClick(item_, finalText, v));
                    mFormatRadioGroup.addView(radioButton);
                    String text2 = null;
                    try {
                        text2 = example.toString(item_, locale);
                    } catch (Exception ex) {

                    }
                    // A radio is checked when the stored format equals its pattern, or equals the
                    // fixed timestamp rendered with that pattern. If several match, the last one
                    // wins.
                    if (item_ != null && item_.equals(format) || text2 != null && text2.equals(format)) {
                        checkedId = id;
                    }
                }
                Logger.logInfo(TAG, "Current Format Resource ID: " + checkedId);
                // With no match, no radio is checked.
                if (checkedId != 0) {
                    Logger.logInfo(TAG, "Checked!!");
                    mFormatRadioGroup.check(checkedId);
                }
                // The header label shows the current format rendered with the sample date, falling
                // back to the format string itself.
                String text = null;
                try {
                    text = DateTextFormatter.formatDate(this.item.getFormat(), false,
                            locale, date, datedNote);
                } catch (Exception ex) {

                }
                if (text == null) {
                    text = this.item.getFormat();
                }
                mFormatTextView.setText(text);
            } else {
                // Hides the submenu as well as its header, so a row without formats never shows
                // format controls.
                mFormatMenu.setVisibility(View.GONE);
                mFormatSubMenu.setVisibility(View.GONE);
            }

            // The sets are cloned after the format header's visibility has been set. Applying any
            // set later keeps that visibility.
            hiddenSet.clone(mMenuContainer);
            hiddenSet.setVisibility(R.id.scaleSubMenu, View.GONE);
            hiddenSet.setVisibility(R.id.positionSubMenu, View.GONE);
            hiddenSet.setVisibility(R.id.formatSubMenu, View.GONE);

            scaleSet.clone(mMenuContainer);
            scaleSet.setVisibility(R.id.scaleSubMenu, View.VISIBLE);
            scaleSet.setVisibility(R.id.positionSubMenu, View.GONE);
            scaleSet.setVisibility(R.id.formatSubMenu, View.GONE);

            positionSet.clone(mMenuContainer);
            positionSet.setVisibility(R.id.scaleSubMenu, View.GONE);
            positionSet.setVisibility(R.id.positionSubMenu, View.VISIBLE);
            positionSet.setVisibility(R.id.formatSubMenu, View.GONE);

            formatSet.clone(mMenuContainer);
            formatSet.setVisibility(R.id.scaleSubMenu, View.GONE);
            formatSet.setVisibility(R.id.positionSubMenu, View.GONE);
            formatSet.setVisibility(R.id.formatSubMenu, View.VISIBLE);
        }

        public void setMenuListener(MenuListener menuListener) {
            this.menuListener = menuListener;
        }
    }

    /**
     * Notified after any edit or reset applied to a stamp's style.
     */
    public interface StampChangeListener {
        void onChanged();
    }
}
