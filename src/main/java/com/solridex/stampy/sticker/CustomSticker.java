/*
 * Builds a sticker from a stamp template chosen by a form code, plus an optional background, an
 * optional illustration and a list of styled text lines. It also keeps the layout settings
 * (initial scale, alignment, paddings) that place the sticker on the canvas. Settings arrive
 * through loadFromJson, loadFromJsonObject, the setters or reset. They leave through
 * buildExtraData and toJson2 under the same keys, and copy relies on that round trip. Rendering is
 * delegated to the template: loadBitmap asks it for a bitmap sized to the content, and
 * createBitmap has it draw into a preallocated one. applyFit turns alignment and padding into a
 * position and scale, using a layout turned by 90 degrees when centering.
 */
package com.solridex.stampy.sticker;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.solridex.stampy.DDayActivity;
import com.solridex.stampy.util.Logger;
import com.solridex.stampy.filterdata.DatedNote;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.joda.time.DateTime;

public class CustomSticker extends BitmapSticker {
    private static final String TAG3 = "k";

    /**
     * Set by setSource or the icon_file_path key; it serves as the display name and as the single
     * entry returned by getOptions.
     */
    private String iconFilePath;

    /**
     * Template that sizes and draws the sticker; while null, loadBitmap, createBitmap and
     * buildExtraData all return null.
     */
    private StampTemplate form;
    private Sticker background;
    private Sticker illustration;
    private List<FontText> textList;
    /**
     * Fraction of the fitted size used by applyFit; every successful load and reset sets it back
     * to 0.5 before reading the stored value.
     */
    private float initScale;
    private int horizontalAlign = 1;    // 1 = center, 0 = left, 2 = right
    private int verticalAlign = 1;  // 1 = center, // 0 = top, 2 = bottom
    /**
     * Relative paddings: applyFit multiplies them by zoom, or by useWidth in the centered layout,
     * before offsetting the position.
     */
    private float paddingLeft = 0.0f;
    private float paddingTop = 0.0f;
    private float paddingRight = 0.0f;
    private float paddingBottom = 0.0f;

    /**
     * Passed to the template for text formatting; it is not part of the JSON, so a sticker made by
     * copy has no time set.
     */
    private DateTime time;

    public CustomSticker(Context context) {
        super(context);
    }

    @Override
    public int getLayer() {
        return 1;
    }

    public void setHorizontalAlign(int horizontalAlign) {
        this.horizontalAlign = horizontalAlign;
    }

    public void setIllustration(@Nullable Sticker illustration) {
        this.illustration = illustration;
    }

    public float getInitScale() {
        return initScale;
    }

    @Override
    protected String getType() {
        return "custom_sticker";
    }

    @Override
    protected Bitmap loadBitmap() {
        // The note is loaded (or created) on every call, so each rebuild formats text against
        // current note data.
        if(form == null) return null;
        DatedNote usedNote = DDayActivity.loadOrCreate(getContext());
        return form.createBitmapAt(background, illustration, textList, time, usedNote);
    }

    /**
     * The Gson built here has ShapeDeserializer registered for Sticker, so nested background and
     * illustration values are decoded by it.
     */
    public void loadFromJson(String jsonString) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Sticker.class, new ShapeDeserializer(this.getContext()));
        Gson customGson= builder.create();

        // Input that is not a JSON object makes this line throw before any field is changed.
        JsonObject root = new JsonParser().parse(jsonString).getAsJsonObject();

        // Form codes map to template classes; a missing or unrecognized code leaves form null, and
        // reset then clears content and restores defaults before returning, so nothing renders.
        form = null;
        JsonElement prop = root.get("form_name");
        if(prop != null ) {
            String form_name = prop.getAsString();
            if("S01".equals(form_name)) {
                form = new FormSimpleOne(this.getContext());
            }
            else if("S02".equals(form_name)) {
                form = new FormSimpleTwo(this.getContext());
            }
            else if("T01".equals(form_name)) {
                form = new TextFormItem(this.getContext());
            }
            else if("I01".equals(form_name)) {
                form = new ImageLeftForm(this.getContext());
            }
            else if("L01".equals(form_name)) {
                form = new LetterOneRenderer(this.getContext());
            }
        }
        if(form == null) {
            reset(null, null, null);
            return;
        }

        // When background, illustration or text_list is absent, the previous value is kept; decode
        // failures are swallowed, and only the background failure is logged.
        prop = root.get("background");
        if(prop != null ) {
            try {
                background = customGson.fromJson(prop, Sticker.class);
            }
            catch (Exception e) {
                e.printStackTrace();
                Logger.logError(TAG3, e.getLocalizedMessage());
            }
        }
        prop = root.get("illustration");
        if(prop != null) {
            try {
                illustration = customGson.fromJson(prop, Sticker.class);
            }
            catch (Exception e) {}
        }
        prop = root.get("text_list");
        if(prop != null) {
            try {
                textList = customGson.fromJson(prop, new TypeToken<ArrayList<FontText>>() {
                }.getType());
            }
            catch (Exception e) {}
        }
        // Guarantees the template a non-null list even when no text list was ever decoded.
        if(textList == null)    textList = new ArrayList<FontText>();

        // Each numeric setting is set to its default first, so a missing key or a value that
        // getAsFloat/getAsInt rejects falls back to it; for example, init_scale "abc" leaves 0.5.
        initScale = 0.5f;
        prop = root.get("init_scale");
        if(prop != null ) {
            try {
                initScale = prop.getAsFloat();
            }
            catch (Exception e) {}
        }
        horizontalAlign = 1;
        prop = root.get("horizontal_align");
        if(prop != null ) {
            try {
                horizontalAlign = prop.getAsInt();
            }
            catch (Exception e) {}
        }
        verticalAlign = 1;
        prop = root.get("vertical_align");
        if(prop != null ) {
            try {
                verticalAlign = prop.getAsInt();
            }
            catch (Exception e) {}
        }

        paddingLeft = 0.0f;
        prop = root.get("left_padding");
        if(prop != null ) {
            try {
                paddingLeft = prop.getAsFloat();
            }
            catch (Exception e) {}
        }

        paddingTop = 0.0f;
        prop = root.get("top_padding");
        if(prop != null ) {
            try {
                paddingTop = prop.getAsFloat();
            }
            catch (Exception e) {}
        }

        paddingRight = 0.0f;
        prop = root.get("right_padding");
        if(prop != null ) {
            try {
                paddingRight = prop.getAsFloat();
            }
            catch (Exception e) {}
        }

        paddingBottom = 0.0f;
        prop = root.get("bottom_padding");
        if(prop != null ) {
            try {
                paddingBottom = prop.getAsFloat();
            }
            catch (Exception e) {}
        }

        prop = root.get("icon_file_path");
        if(prop != null ) {
            try {
                iconFilePath = prop.getAsString();
            }
            catch (Exception e) {}
        }

        // Diagnostic logging of what was loaded; form is always non-null at this point because of
        // the early return.
        if( form != null ) Logger.logInfo(TAG3, form.getName());
        if( background != null ) Logger.logInfo(TAG3, background.getName());
        if( illustration != null ) Logger.logInfo(TAG3, illustration.getName());
        if( textList != null ) Logger.logInfo(TAG3, "" + textList.size());


    }

    /**
     * Repeats the steps of loadFromJson for a caller that already holds the parsed object; any
     * change to keys or defaults has to be made in both methods.
     */
    public void loadFromJsonObject(JsonObject root) {
        GsonBuilder builder = new GsonBuilder();
        builder.registerTypeAdapter(Sticker.class, new ShapeDeserializer(this.getContext()));
        Gson customGson= builder.create();

        form = null;
        JsonElement prop = root.get("form_name");
        if(prop != null ) {
            String form_name = prop.getAsString();
            if("S01".equals(form_name)) {
                form = new FormSimpleOne(this.getContext());
            }
            else if("S02".equals(form_name)) {
                form = new FormSimpleTwo(this.getContext());
            }
            else if("T01".equals(form_name)) {
                form = new TextFormItem(this.getContext());
            }
            else if("I01".equals(form_name)) {
                form = new ImageLeftForm(this.getContext());
            }
            else if("L01".equals(form_name)) {
                form = new LetterOneRenderer(this.getContext());
            }
        }
        if(form == null) {
            reset(null, null, null);
            return;
        }

        prop = root.get("background");
        if(prop != null ) {
            try {
                background = customGson.fromJson(prop, Sticker.class);
            }
            catch (Exception e) {
                e.printStackTrace();
                Logger.logError(TAG3, e.getLocalizedMessage());
            }
        }
        prop = root.get("illustration");
        if(prop != null) {
            try {
                illustration = customGson.fromJson(prop, Sticker.class);
            }
            catch (Exception e) {}
        }
        prop = root.get("text_list");
        if(prop != null) {
            try {
                textList = customGson.fromJson(prop, new TypeToken<ArrayList<FontText>>() {
                }.getType());
            }
            catch (Exception e) {}
        }
        if(textList == null)    textList = new ArrayList<FontText>();

        initScale = 0.5f;
        prop = root.get("init_scale");
        if(prop != null ) {
            try {
                initScale = prop.getAsFloat();
            }
            catch (Exception e) {}
        }
        horizontalAlign = 1;
        prop = root.get("horizontal_align");
        if(prop != null ) {
            try {
                horizontalAlign = prop.getAsInt();
            }
            catch (Exception e) {}
        }
        verticalAlign = 1;
        prop = root.get("vertical_align");
        if(prop != null ) {
            try {
                verticalAlign = prop.getAsInt();
            }
            catch (Exception e) {}
        }

        paddingLeft = 0.0f;
        prop = root.get("left_padding");
        if(prop != null ) {
            try {
                paddingLeft = prop.getAsFloat();
            }
            catch (Exception e) {}
        }

        paddingTop = 0.0f;
        prop = root.get("top_padding");
        if(prop != null ) {
            try {
                paddingTop = prop.getAsFloat();
            }
            catch (Exception e) {}
        }

        paddingRight = 0.0f;
        prop = root.get("right_padding");
        if(prop != null ) {
            try {
                paddingRight = prop.getAsFloat();
            }
            catch (Exception e) {}
        }

        paddingBottom = 0.0f;
        prop = root.get("bottom_padding");
        if(prop != null ) {
            try {
                paddingBottom = prop.getAsFloat();
            }
            catch (Exception e) {}
        }

        prop = root.get("icon_file_path");
        if(prop != null ) {
            try {
                iconFilePath = prop.getAsString();
            }
            catch (Exception e) {}
        }

        if( form != null ) Logger.logInfo(TAG3, form.getName());
        if( background != null ) Logger.logInfo(TAG3, background.getName());
        if( illustration != null ) Logger.logInfo(TAG3, illustration.getName());
        if( textList != null ) Logger.logInfo(TAG3, "" + textList.size());
    }

    @Override
    protected JsonObject buildExtraData() {
        // Writes exactly the keys the two loaders read, so the output can be fed back into
        // loadFromJson; without a template it returns null, which makes toJson2 return null.
        if(form == null) return null;
        Gson customGson= new Gson();
        JsonObject root = new JsonObject();
        root.addProperty("form_name", this.form.getName());
        if(background != null)   root.add("background", customGson.toJsonTree(this.background));
        if(illustration != null)    root.add("illustration", customGson.toJsonTree(this.illustration));
        if(this.textList != null) root.add("text_list", customGson.toJsonTree(this.textList));

        root.addProperty("init_scale", this.initScale);
        root.addProperty("horizontal_align", this.horizontalAlign);
        root.addProperty("vertical_align", this.verticalAlign);
        root.addProperty("left_padding", this.paddingLeft);
        root.addProperty("top_padding", this.paddingTop);
        root.addProperty("right_padding", this.paddingRight);
        root.addProperty("bottom_padding", this.paddingBottom);
        root.addProperty("icon_file_path", this.iconFilePath);
        return root;
    }

    public float getLeftPadding() {
        return paddingLeft;
    }

    public float getRightPadding() {
        return paddingRight;
    }

    public List<FontText> getTextList() {
        return textList;
    }

    @Override
    protected String getDisplayName() {
        return this.iconFilePath;
    }

    @Override
    public List<String> getOptions() {
        // Returns null rather than an empty list when no icon path is set.
        if(this.iconFilePath == null) return null;
        return Collections.singletonList(this.iconFilePath);
    }

    public float getTopPadding() {
        return paddingTop;
    }

    public int getVerticalAlign() {
        return verticalAlign;
    }

    @Override
    protected void applyFit(boolean toCenter) {
        if(toCenter) {
            float canvasW = this.width;
            float canvasH = this.height;
            float bmpW = this.bitmapWidth;
            float bmpH = this.bitmapHeight;

            // useWidth scales the paddings and the final scale. Landscape canvas with portrait
            // bitmap: canvasH times bitmap height/width, capped at canvasW. Portrait or square
            // canvas with landscape bitmap: canvasW times width/height, capped at canvasH.
            // Otherwise it is the shorter canvas side.
            float useWidth;
            float myRatioWH;
            {
                float canvasRatioWH;

                if(canvasH < canvasW) {
                    canvasRatioWH = canvasW / canvasH;
                    if(bmpW < bmpH)    {
                        myRatioWH = bmpH / bmpW;
                        useWidth = canvasH * myRatioWH;
                        if(myRatioWH > canvasRatioWH) {
                            useWidth = canvasW;
                        }
                    }
                    else {
                        useWidth = canvasH;
                    }
                }
                else {
                    canvasRatioWH = canvasH / canvasW;
                    if(!(bmpW > bmpH))    {
                        useWidth = canvasW;
                    }
                    else {
                        myRatioWH = bmpW / bmpH;
                        useWidth = canvasW * myRatioWH;
                        if(myRatioWH > canvasRatioWH) {
                            useWidth = canvasH;
                        }
                    }
                }
            }

            // Fit factor with the bitmap turned sideways (its width against canvas height, its
            // height against canvas width), taking the smaller ratio. For a 1000x500 canvas and a
            // 200x400 bitmap: min(500/200, 1000/400) = 2.5, giving 500x1000, then 250x500 at
            // initScale 0.5.
            myRatioWH = canvasH / bmpW;
            float ratioHC = canvasW / bmpH;
            if(myRatioWH < ratioHC)    {
                ratioHC = myRatioWH;
            }
            float cvWidth = bmpW * ratioHC ;
            float cvHeight = bmpH * ratioHC ;
            {
                cvWidth *= initScale;
                cvHeight *= initScale;
            }

            float tmpLeftPad = paddingLeft * useWidth;
            float tmpTopPad = paddingTop * useWidth;
            float tmpRightPad = paddingRight * useWidth;
            float tmpBottomPad = paddingBottom * useWidth;
            // dx runs along canvasH and dy along canvasW; centred with zero padding in the example
            // above, dx = 250 and dy = 500, exactly the half sizes, so both positions become 0.
            float dx = horizontalAlign == 0 ? (tmpLeftPad + cvWidth * 0.5f) : (horizontalAlign == 2 ? (canvasH - (tmpRightPad + cvWidth * 0.5f)) : ((canvasH + tmpLeftPad - tmpRightPad) * 0.5f));
            float dy = verticalAlign == 0 ? (tmpTopPad + cvHeight * 0.5f) : (verticalAlign == 2 ? (canvasW - (tmpBottomPad + cvHeight * 0.5f)) : ((canvasW + tmpTopPad - tmpBottomPad) * 0.5f));

            // Mapping back to unrotated coordinates swaps the axes and negates the vertical offset
            // to get posX.
            posX = -(dy - canvasW * 0.5f) / this.zoom;
            posY = (dx - canvasH * 0.5f) / this.zoom;

            // Scale combines initScale, the aspect ratio and useWidth relative to fitSize; in the
            // example, useWidth 1000 against a fitSize of 500 doubles it.
            this.setScale(initScale / getAspectRatio() * (useWidth / this.fitSize));
            this.setAngle(90.0F);

            return;
        }

        // Unrotated layout, with the scale set before getTotalScale is read. Example: width 1000,
        // sticker 200 wide, left alignment, paddingLeft 10 and zoom 2 give dx = 20 + 100 = 120 and
        // posX = (120 - 500) / 2 = -190.
        this.setScale(initScale / getAspectRatio());
        float cvWidth = baseWidth * getTotalScale();
        float cvHeight = baseHeight * getTotalScale();

        float tmpLeftPad = paddingLeft * zoom;
        float tmpTopPad = paddingTop * zoom;
        float tmpRightPad = paddingRight * zoom;
        float tmpBottomPad = paddingBottom * zoom;
        // Alignment 0 puts the near edge at the padding, 2 puts the far edge at the padding from
        // the opposite side, and any other value centres between the two paddings.
        float dx = horizontalAlign == 0 ? (tmpLeftPad + cvWidth * 0.5f) : (horizontalAlign == 2 ? (width - (tmpRightPad + cvWidth * 0.5f)) : ((width + tmpLeftPad - tmpRightPad) * 0.5f));
        float dy = verticalAlign == 0 ? (tmpTopPad + cvHeight * 0.5f) : (verticalAlign == 2 ? (height - (tmpBottomPad + cvHeight * 0.5f)) : ((height + tmpTopPad - tmpBottomPad) * 0.5f));

        posX = (dx - width * 0.5f) / zoom;
        posY = (dy - height * 0.5f) / zoom;
    }

    public void setBackground(Sticker background) {
        this.background = background;
    }

    public Sticker getBackground() {
        return background;
    }

    public float getBottomPadding() {
        return paddingBottom;
    }

    public StampTemplate getForm() {
        return form;
    }

    public int getHorizontalAlign() {
        return horizontalAlign;
    }

    public Sticker getIllustration() {
        return illustration;
    }

    public void setInitScale(float initScale) {
        this.initScale = initScale;
    }

    public void setLeftPadding(float paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setRightPadding(float paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setBottomPadding(float paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setTextList(List<FontText> textList) {
        this.textList = textList;
    }

    public void setTopPadding(float paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setVerticalAlign(int verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public void setTimeAndRefresh(DateTime time) {
        // setTime only stores the value; this variant also calls requestReload so the bitmap can
        // be rebuilt with the new time.
        this.time = time;
        super.requestReload();
    }

    public void setTime(DateTime time) {
        this.time = time;
    }

    @Override
    protected void setSource(String sourceString) {
        // The source string becomes the icon path, which feeds getDisplayName and getOptions.
        this.iconFilePath = sourceString;
    }

    public String toJson2() {
        // Same object buildExtraData produces, as a string; null when there is no template.
        JsonObject root = buildExtraData();
        if(root == null)
            return null;
        Gson customGson= new Gson();

        return customGson.toJson(root);
    }

    public String checkForm(Context ctx) {
        // Otherwise the template's getValidationMessage decides; ImageLeftForm, for example,
        // returns null once a background or an illustration is set.
        if(form == null) return "Not have form!!";
        else {
            return form.getValidationMessage(background, illustration, textList);
        }
    }

    @Override
    public BitmapSticker copy() {
        // Clones through a JSON round trip, so only serialized state carries over; a source
        // without a template gives a copy left in its initial state.
        CustomSticker newSticker = new CustomSticker(this.getContext());
        String json = this.toJson2();
        if(json != null) newSticker.loadFromJson(json);
        return newSticker;
    }

    public void reset(StampTemplate template, @Nullable Sticker background, @Nullable Sticker illustration) {
        // Restores content and layout defaults; iconFilePath and time are not touched.
        form = template;
        this.background = background;
        this.illustration = illustration;
        this.textList = new ArrayList<>();
        this.initScale = 0.5f;
        this.horizontalAlign = 1;    // 1 = center, 0 = left, 2 = right
        this.verticalAlign = 1;  // 1 = center, // 0 = top, 2 = bottom
        this.paddingLeft = 0.0f;
        this.paddingTop = 0.0f;
        this.paddingRight = 0.0f;
        this.paddingBottom = 0.0f;
    }

    public void setForm(StampTemplate form) {
        this.form = form;
    }

    @Override
    protected Bitmap createBitmap(int base, int renderTargetSize) {

        Bitmap result = null;
        // Allocates a base x renderTargetSize ARGB bitmap. On OutOfMemoryError it retries at half
        // size rounded to nearest, so 1001 becomes (int)(500.5 + 0.5) = 501. If that also fails,
        // result stays null and is still passed to drawOnto and returned.
        if( form != null ) {
            try {
                result = Bitmap.createBitmap(base, renderTargetSize, Bitmap.Config.ARGB_8888);
            }
            catch(OutOfMemoryError error) {
                // 메모리 부족 시 절반 크기로 다시 시도
                int quaSize = (int) (base * 0.5f + 0.5f);
                int quaSize2 = (int) (renderTargetSize * 0.5f + 0.5f);
                try {
                    result = Bitmap.createBitmap(quaSize, quaSize2, Bitmap.Config.ARGB_8888);
                }
                catch(OutOfMemoryError error2) {

                }
            }
            form.drawOnto(result, background, illustration, textList);
        }
        return result;
    }

}
