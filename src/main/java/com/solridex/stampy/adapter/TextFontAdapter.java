/*
 * Builds a flat font picker list: a system header and a system-default row, then optional sections
 * from userFonts, koreanFonts and allFonts, each a header followed by its fonts. The constructor
 * computes every position and the item count once, from the list sizes at that time. Headers use
 * view type 1 and all other rows type 0; font rows show the sample text and start a FontLoadTask
 * for the row's typeface. Tapping a font row hands its ShapeKey to the select listener, and the
 * system-default row hands null.
 */
package com.solridex.stampy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solridex.stampy.R;
import com.solridex.stampy.sticker.ShapeKey;
import com.solridex.stampy.util.FileUtils;
import com.solridex.stampy.util.FontLoadTask;

import java.util.List;

public class TextFontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ShapeKey> userFonts;
    private final List<ShapeKey> koreanFonts;
    private final List<ShapeKey> allFonts;
    private final int systemHeaderPosition;
    private final int systemDefaultPosition;
    private String sampleText;
    /**
     * Each section has a header, first and last position; all three are -1 for a null list, and
     * first and last are also -1 for an empty list. No real position lies between -1 and -1, so
     * the range checks in onBindViewHolder skip such sections.
     */
    private int userHeaderPosition;
    private int userFirstPosition;
    private int userLastPosition;
    private int koreanHeaderPosition;
    private int koreanFirstPosition;
    private int koreanLastPosition;
    private int allHeaderPosition;
    private int allFirstPosition;
    private int allLastPosition;
    private int itemCount;
    private ItemSelectListener listener;

    public TextFontAdapter(Context context, String sampleText, List<ShapeKey> userFonts, List<ShapeKey> koreanFonts, List<ShapeKey> allFonts) {
        this.context = context;
        this.sampleText = sampleText;
        this.userFonts = userFonts;
        this.koreanFonts = koreanFonts;
        this.allFonts = allFonts;
        // Position 0 is the system header and 1 the system-default row, so the sections start at
        // 2.
        this.itemCount = 2;
        this.systemHeaderPosition = 0;
        this.systemDefaultPosition = 1;
        this.userHeaderPosition = -1;
        this.userFirstPosition = -1;
        this.userLastPosition = -1;

        // A null list adds no section; an empty one adds only its header. Example: 2 user fonts, a
        // null korean list and 3 in allFonts give user header 2, fonts 3 to 4, all header 5, fonts
        // 6 to 8 and 9 items.
        if (this.userFonts != null) {
            this.userHeaderPosition = 2;
            this.itemCount = this.itemCount + (this.userFonts.size() + 1);

            if (this.userFonts.size() > 0) {
                this.userFirstPosition = this.userHeaderPosition + 1;
                this.userLastPosition = this.userHeaderPosition + this.userFonts.size();
            }
        }

        this.koreanHeaderPosition = -1;
        this.koreanFirstPosition = -1;
        this.koreanLastPosition = -1;

        if (this.koreanFonts != null) {
            // Each later section's header goes at the running item count, just after the previous
            // section's last row.
            this.koreanHeaderPosition = this.itemCount;
            this.itemCount = this.itemCount + (this.koreanFonts.size() + 1);

            if (this.koreanFonts.size() > 0) {
                this.koreanFirstPosition = this.koreanHeaderPosition + 1;
                this.koreanLastPosition = this.koreanHeaderPosition + this.koreanFonts.size();
            }
        }

        this.allHeaderPosition = -1;
        this.allFirstPosition = -1;
        this.allLastPosition = -1;

        if (this.allFonts != null) {
            this.allHeaderPosition = this.itemCount;
            this.itemCount = this.itemCount + (this.allFonts.size() + 1);

            if (this.allFonts.size() > 0) {
                this.allFirstPosition = this.allHeaderPosition + 1;
                this.allLastPosition = this.allHeaderPosition + this.allFonts.size();
            }
        }
    }

    /**
     * 새로운 ViewHolder를 생성합니다. (헤더 항목 또는 글꼴 항목의 View 레이아웃을 만듭니다.)
     *
     * @param parent ViewGroup 객체
     * @param viewType 항목의 ViewType (1이면 헤더)
     * @return 기본 RecyclerView.ViewHolder 객체
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 1 comes from getItemViewType for header positions; any other type gets a font
        // row layout.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_header, parent, false);
            return new HeaderHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(this.context).inflate(R.layout.item_text_font, parent, false);
            return new TextFontHolder(itemView);
        }
    }

    /**
     * ViewHolder에 데이터를 연결합니다.
     *
     * @param holder RecyclerView.ViewHolder 객체
     * @param position 항목의 위치값
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            if (holder instanceof HeaderHolder) {
                TextView headerView = ((HeaderHolder) holder).getTextView();

                // Header text is chosen by comparing the position with each stored header
                // position; a header position of -1 never matches.
                if (position == this.systemHeaderPosition) {
                    headerView.setText(this.context.getString(R.string.dialog_font_system));
                } else if (position == this.userHeaderPosition) {
                    headerView.setText(this.context.getString(R.string.dialog_font_user));
                } else if (position == this.koreanHeaderPosition) {
                    headerView.setText(this.context.getString(R.string.dialog_font_kor));
                } else if (position == this.allHeaderPosition) {
                    headerView.setText(this.context.getString(R.string.dialog_font_all));
                }
            }

            return;
        }

        // 모든 다른 항목은 모두 글꼴 항목
        if (holder instanceof TextFontHolder) {
            TextFontHolder textFontHolder = (TextFontHolder) holder;
            // A load still running for the row this holder showed before must not apply its font.
            if (textFontHolder.mFontLoadTask != null) {
                textFontHolder.mFontLoadTask.cancel(false);
                textFontHolder.mFontLoadTask = null;
            }
            TextView fontTextView = textFontHolder.getTextView();
            // The sample text is reset on every bind because the holder may be showing another
            // row's content.
            fontTextView.setText(this.sampleText);
            LinearLayout container = textFontHolder.getContainer();
            TextView nameTextView = textFontHolder.getFontNameTextView();

            if (position == this.systemDefaultPosition) {
                String systemDefaultName = this.context.getString(R.string.dialog_font_system_default);
                nameTextView.setText(String.format("[%s]", systemDefaultName));
                // A null typeface gives the TextView its default typeface.
                fontTextView.setTypeface(null);
                container.setOnClickListener((view) -> onSystemDefaultClicked(view));
            } else {
                ShapeKey font = null;

                // Only one section's range can contain the position; a position in none of them,
                // or a null element in a list, leaves font null.
                if (position >= this.userFirstPosition && position <= this.userLastPosition) {
                    font = this.userFonts.get(position - this.userFirstPosition);
                } else if (position >= this.koreanFirstPosition && position <= this.koreanLastPosition) {
                    font = this.koreanFonts.get(position - this.koreanFirstPosition);
                } else if (position >= this.allFirstPosition && position <= this.allLastPosition) {
                    font = this.allFonts.get(position - this.allFirstPosition);
                }

                if (font == null) {
                    return;
                }

                String fontId = font.getId();
                // The label is shown in brackets when present; otherwise the file name from the id
                // without its extension, or an empty string when that comes back null.
                String fontName = font.getLabel() != null ? String.format("[%s]", font.getLabel()) : "";
                if (font.getLabel() == null) {
                    String fileName = FileUtils.getFileNameWithoutExtension(fontId);

                    fontName = fileName != null ? String.format("[%s]", fileName) : "";
                }

                nameTextView.setText(fontName);

                int fontType = font.getType();

                // Type 0 passes the AssetManager with the id, type 1 passes only the id; any other
                // type starts no task and stores none.
                switch (fontType) {
                    case 0:
                        FontLoadTask assetsLoadTask = new FontLoadTask(this.context.getAssets(), fontId, fontTextView);
                        // The task is kept on the holder so the next bind of this holder can
                        // cancel it.
                        textFontHolder.mFontLoadTask = assetsLoadTask;
                        assetsLoadTask.execute();
                        break;
                    case 1:
                        FontLoadTask fileLoadTask = new FontLoadTask(fontId, fontTextView);
                        textFontHolder.mFontLoadTask = fileLoadTask;
                        fileLoadTask.execute();
                }

                // font is reassigned above, so a final copy is captured by the lambda.
                ShapeKey finalFont = font;
                container.setOnClickListener((view) -> onFontClicked(finalFont, view));
            }
        }
    }

    /**
     * 글꼴 선택 리스너를 설정합니다.
     *
     * @param listener 글꼴 선택 시 호출할 리스너 객체
     */
    public void setOnFontSelectedListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * 계산된 항목의 개수를 반환합니다. (사용자, 한글, 전체 항목이 그룹화 되어있을 경우 그룹별 헤더를 포함한 총 항목의 개수입니다.)
     *
     * @return 항목의 개수
     */
    @Override
    public int getItemCount() {
        return this.itemCount;
    }

    /**
     * 해당 위치의 항목에 설정된 ViewType을 반환합니다.
     *
     * @param position 항목의 위치값
     * @return 항목 위치값에 해당하는 ViewType (리스트 뷰 구성을 구분하기 위한 값)
     */
    @Override
    public int getItemViewType(int position) {
        // A position equal to any header position is type 1; a -1 header position never equals a
        // real position.
        if (position != this.systemHeaderPosition && position != this.userHeaderPosition && position != this.koreanHeaderPosition && position != this.allHeaderPosition) {
            return 0;
        }

        return 1;
    }

    // 시스템 기본 글꼴 항목 클릭시 호출
    private void onSystemDefaultClicked(View view) {
        // The system-default row reports null instead of a ShapeKey.
        if (this.listener != null) {
            this.listener.onItemSelected(null);
        }
    }

    // 글꼴 항목 클릭시 호출
    private void onFontClicked(ShapeKey font, View view) {
        if (this.listener != null) {
            this.listener.onItemSelected(font);
        }
    }

    /**
     * Holds the font row views; mFontLoadTask keeps the task started by the latest bind, or null
     * when that bind started none.
     */
    static class TextFontHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.container)
        LinearLayout mContainer;
        @BindView(R.id.fontNameTextView)
        TextView mFontNameTextView;
        @BindView(R.id.textView)
        TextView mTextView;
        FontLoadTask mFontLoadTask;

        /**
         * TextFontHolder 클래스의 생성자, 주어진 view와 바인딩합니다.
         * @param view 바인딩할 view
         */
        TextFontHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public LinearLayout getContainer() {
            return this.mContainer;
        }

        public TextView getFontNameTextView() {
            return this.mFontNameTextView;
        }

        public TextView getTextView() {
            return this.mTextView;
        }
    }

    /**
     * Holds the header text view, bound by ButterKnife in the constructor.
     */
    static class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textView)
        TextView mHeaderTextView;

        /**
         * HeaderHolder 클래스의 생성자, 주어진 view와 바인딩합니다.
         * @param view 바인딩할 view
         */
        HeaderHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public TextView getTextView() {
            return this.mHeaderTextView;
        }
    }
}
