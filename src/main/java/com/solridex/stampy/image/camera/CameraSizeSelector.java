/*
 * Picks camera preview and picture sizes for each mix of aspect ratio, pixel-count band and
 * silent-shoot flag, and remembers which mix is selected along with focus and flash modes.
 * buildSizeSettings expands the three AspectRatio constants and five Definition bands into thirty
 * Preset keys. It passes each one to createSizeSetting with the device's offered size lists and
 * stores every non-null SizeSetting in sizeSettings. Silent presets start from preview sizes and
 * pair each with a picture size of identical ratio; the others start from picture sizes and pair
 * each with a preview size through selectClosestArea. Selection and lookup read that map, so
 * buildSizeSettings must run before getPresets, selectPreset or getSelectedSizeSetting return
 * anything.
 */
package com.solridex.stampy.image.camera;

import com.solridex.stampy.sticker.Dimension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * This class has all the logic to decide what size is good for the provided screen size.
 */
public class CameraSizeSelector {
    /**
     * Width and height are reduced to lowest terms so that equal ratios compare equal: new
     * AspectRatio(1920, 1080) finds gcd 120 and stores 16:9, the same as ASPECT_16_9.
     */
    public static class AspectRatio {
        private final int width;
        private final int height;

        public AspectRatio(int width, int height) {
            if (width <= 0 || height <= 0) {
                throw new IllegalArgumentException("Width and height should be positive.");
            }
            int gcd = gcd(width, height);
            if (gcd > 0) {
                this.width = width / gcd;
                this.height = height / gcd;
            } else {
                this.width = width;
                this.height = height;
            }
        }

        /**
         * Euclid's algorithm, recursing after putting the smaller value first: gcd(1920, 1080)
         * swaps to (1080, 1920), then calls (840, 1080), (240, 840), (120, 240) and (0, 120), and
         * returns 120.
         */
        private static int gcd(int a, int b) {
            if (a >= b) {
                int temp = a;
                a = b;
                b = temp;
            }
            if (a == 0) {
                return b;
            } else {
                return gcd(b % a, a);
            }
        }

        /**
         * equals calls this on the other object, so a subclass that overrides it can refuse
         * equality with plain AspectRatio instances and keep equals symmetric.
         */
        protected boolean canEqual(Object other) {
            return other instanceof AspectRatio;
        }

        public int getHeight() {
            return this.height;
        }

        /**
         * Compares the reduced terms, so AspectRatio(32, 18) equals ASPECT_16_9; this is what lets
         * a Preset built by a caller match keys in sizeSettings.
         */
        public boolean equals(Object o) {
            if (o == this) {
                return true;
            } else if (!(o instanceof AspectRatio)) {
                return false;
            } else {
                AspectRatio other = (AspectRatio) o;
                if (!other.canEqual(this)) {
                    return false;
                } else if (this.getWidth() != other.getWidth()) {
                    return false;
                } else {
                    return this.getHeight() == other.getHeight();
                }
            }
        }

        public int getWidth() {
            return this.width;
        }

        /**
         * Built from the same reduced terms as equals, so equal ratios hash alike.
         */
        public int hashCode() {
            int temp1 = this.getWidth();
            int result = temp1 + 59;
            result = result * 59 + this.getHeight();
            return result;
        }

        public String toString() {
            return "CameraSettings.AspectRatio(mWidth=" + this.getWidth() + ", mHeight=" + this.getHeight() + ")";
        }
    }

    /**
     * A band of total pixel counts (width times height); in the constants below each band's
     * maximum is the next band's minimum.
     */
    public static class Definition {
        private final int minPixels;
        private final int maxPixels;

        public Definition(int minPixels, int maxPixels) {
            this.minPixels = minPixels;
            this.maxPixels = maxPixels;
        }

        public int getMaxPixels() {
            return maxPixels;
        }

        public int getMinPixels() {
            return minPixels;
        }

        public boolean equals(Object o) {
            if (this == o) return true;
            // Requires an exact class match, so a subclass instance never equals a plain
            // Definition.
            if (o == null || Definition.class != o.getClass()) return false;
            Definition that = (Definition) o;
            return minPixels == that.minPixels && maxPixels == that.maxPixels;
        }

        @Override
        public int hashCode() {
            return Objects.hash(minPixels, maxPixels);
        }

        @Override
        public String toString() {
            return "Definition{" +
                    "minPixels=" + minPixels +
                    ", maxPixels=" + maxPixels +
                    '}';
        }
    }

    /**
     * One selectable capture mode and the key type of sizeSettings; equality and hashing cover all
     * three fields.
     */
    public static class Preset {
        private final boolean silentShoot;
        private final AspectRatio aspectRatio;
        private final Definition definition;

        public Preset(boolean silentShoot, AspectRatio aspectRatio, Definition definition) {
            this.silentShoot = silentShoot;
            this.aspectRatio = aspectRatio;
            this.definition = definition;
        }

        public AspectRatio getAspectRatio() {
            return aspectRatio;
        }

        public Definition getDefinition() {
            return definition;
        }

        public boolean isSilentShoot() {
            return silentShoot;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj)
                return true;
            if (obj == null || obj.getClass() != Preset.class)
                return false;
            Preset other = (Preset) obj;
            return this.silentShoot == other.silentShoot &&
                    Objects.equals(this.aspectRatio, other.aspectRatio) &&
                    Objects.equals(this.definition, other.definition);
        }

        @Override
        public int hashCode() {
            return Objects.hash(silentShoot, aspectRatio, definition);
        }

        @Override
        public String toString() {
            return "Preset{" +
                    "silentShoot=" + silentShoot +
                    ", aspectRatio=" + aspectRatio +
                    ", definition=" + definition +
                    '}';
        }
    }

    /**
     * Result for one preset: cameraPreviewSize and cameraPictureSize are entries from the device
     * lists, previewSize and pictureSize are those entries cropped to the preset ratio by
     * fitToRatio, and rotate carries the portrait flag.
     */
    public static class SizeSetting {
        private final Dimension cameraPreviewSize;
        private final Dimension cameraPictureSize;
        private final Dimension previewSize;
        private final Dimension pictureSize;
        private final boolean rotate;

        public SizeSetting(
                Dimension cameraPreviewSize,
                Dimension cameraPictureSize,
                Dimension previewSize,
                Dimension pictureSize,
                boolean rotate
        ) {
            this.cameraPreviewSize = cameraPreviewSize;
            this.cameraPictureSize = cameraPictureSize;
            this.previewSize = previewSize;
            this.pictureSize = pictureSize;
            this.rotate = rotate;
        }

        public Dimension getCameraPictureSize() {
            return cameraPictureSize;
        }

        public Dimension getCameraPreviewSize() {
            return cameraPreviewSize;
        }

        public Dimension getPictureSize() {
            return pictureSize;
        }

        public Dimension getPreviewSize() {
            return previewSize;
        }

        /**
         * Returns a new instance with rotate flipped and every size shared; the receiver is left
         * unchanged.
         */
        public SizeSetting toggleRotate() {
            return new SizeSetting(
                    cameraPreviewSize,
                    cameraPictureSize,
                    previewSize,
                    pictureSize,
                    !rotate
            );
        }

        public boolean isRotate() {
            return rotate;
        }

        @Override
        public String toString() {
            return "SizeSetting{" +
                    "cameraPreviewSize=" + cameraPreviewSize +
                    ", cameraPictureSize=" + cameraPictureSize +
                    ", previewSize=" + previewSize +
                    ", pictureSize=" + pictureSize +
                    ", rotate=" + rotate +
                    '}';
        }
    }

    public static final AspectRatio ASPECT_16_9 = new AspectRatio(16, 9);
    public static final AspectRatio ASPECT_4_3 = new AspectRatio(4, 3);
    public static final AspectRatio ASPECT_1_1 = new AspectRatio(1, 1);
    public static final Definition DEFINITION_LOW = new Definition(640 * 480, 1280 * 720);
    public static final Definition DEFINITION_MEDIUM = new Definition(1280 * 720, 1600 * 1200);
    public static final Definition DEFINITION_HIGH = new Definition(1600 * 1200, 4064256);
    public static final Definition DEFINITION_ULTRA = new Definition(4064256, 3200 * 2400);
    /**
     * Integer.MAX_VALUE marks an open upper end; createSizeSetting skips the upper side limit for
     * it.
     */
    public static final Definition DEFINITION_MAX = new Definition(3200 * 2400, Integer.MAX_VALUE);

    /**
     * Only returned by getSilentMode; createSizeSetting reads the flag from each Preset instead.
     */
    private final boolean silentMode;
    /**
     * Copies of the lists passed to setFocusModes and setFlashModes, emptied and refilled on each
     * call.
     */
    private final List<Integer> focusModes = new ArrayList<>();
    private final List<Integer> flashModes = new ArrayList<>();
    /**
     * Filled by buildSizeSettings with only the presets that resolved to a SizeSetting; entries
     * from an earlier call stay unless the same preset resolves again.
     */
    private Map<Preset, SizeSetting> sizeSettings = new HashMap<>();
    private int focusMode;
    private int flashMode;
    /**
     * Null until buildSizeSettings stores at least one entry; after that it changes on a later
     * build or through selectPreset with a supported preset.
     */
    private Preset selectedPreset;

    public CameraSizeSelector(boolean silentMode) {
        this.silentMode = silentMode;
    }

    /**
     * Among sizes whose ratio exactly equals target's (checked by cross-multiplying, so 1280x720
     * matches 1920x1080), returns the one whose area is closest to maxWidth times maxHeight, or
     * null when none share the ratio. Collections.sort is stable, so equal distances keep list
     * order.
     */
    private static Dimension selectClosestArea(Dimension target,
                                               List<Dimension> sizes,
                                               int maxWidth,
                                               int maxHeight) {
        List<Dimension> possibleSizes = new ArrayList<>();

        for (Dimension size : sizes) {
            if ((size.getWidth() * target.getHeight() - size.getHeight() * target.getWidth()) == 0) {
                possibleSizes.add(size);
            }
        }

        if (possibleSizes.size() > 0) {
            Collections.sort(possibleSizes, (o1, o2) -> {
                float d1 = Math.abs(1.0f - (float) (o1.getWidth() * o1.getHeight()) / (float) (maxWidth * maxHeight));
                float d2 = Math.abs(1.0f - (float) (o2.getWidth() * o2.getHeight()) / (float) (maxWidth * maxHeight));

                if (d1 < d2) {
                    return -1;
                } else if (d1 > d2) {
                    return 1;
                }

                return 0;
            });
            return possibleSizes.get(0);
        }

        return null;
    }

    /**
     * Resolves one preset to a SizeSetting or null. The band's minimum and maximum pixel counts
     * become side limits by solving w*h = pixels at the preset ratio. The device list to search is
     * filtered by those limits and sorted, and the first candidate that pairs with an exact-ratio
     * size from the other list wins.
     */
    private static SizeSetting createSizeSetting(
            Preset preset,
            int maxWidth,
            int maxHeight,
            boolean portrait,
            List<Dimension> cameraPreviewSizeList,
            List<Dimension> cameraPictureSizeList
    ) {
        boolean silentMode = preset.isSilentShoot();
        float aspectWidth = preset.getAspectRatio().width;
        float aspectHeight = preset.getAspectRatio().height;
        int screenArea = preset.getDefinition().getMinPixels();
        int minScreenArea = preset.getDefinition().getMaxPixels();

        // Worked for 16:9 LOW: sqrt(307200 * 9 / 16) = sqrt(172800) = 415.7, so minWidth is 415
        // and minHeight is 415 * 16 / 9 = 737; maxWidth2 becomes sqrt(921600 * 9 / 16) = 720.
        // Multiplying by the float aspect values keeps these products in float rather than int.
        int minWidth = (int) Math.sqrt(screenArea * aspectHeight / aspectWidth);
        int minHeight = (int) (minWidth * aspectWidth / aspectHeight);
        int maxWidth2 = Integer.MAX_VALUE;

        // The open top band leaves maxWidth2 at Integer.MAX_VALUE, so the upper filter passes
        // every size.
        if (minScreenArea != Integer.MAX_VALUE) {
            maxWidth2 = (int) Math.sqrt(minScreenArea * aspectHeight / aspectWidth);
        }

        // Screen sides are swapped in portrait; selectClosestArea only uses their product, which
        // is the same either way.
        int maxWidth3 = portrait ? maxHeight : maxWidth;
        int maxHeight3 = portrait ? maxWidth : maxHeight;

        if (silentMode) {
            List<Dimension> previewSizes = new ArrayList<>();

            for (Dimension size : cameraPreviewSizeList) {
                // A size passes when its height is at least minWidth, its width at least minHeight
                // and its height below maxWidth2. With the 16:9 LOW figures, 960x540 passes and
                // 1280x720 fails because 720 is not below 720.
                if (size.getHeight() >= minWidth && size.getWidth() >= minHeight && size.getHeight() < maxWidth2) {
                    previewSizes.add(size);
                }
            }

            if (previewSizes.size() > 0) {
                // Closest to the preset ratio first, larger width first on ties
                Collections.sort(previewSizes, (o1, o2) -> {
                    // Deviation from the preset ratio: against 16:9, 1920x1080 gives |1 -
                    // 1920*9/(1080*16)| = 0, while 1440x1080 gives 0.25.
                    float r1 = Math.abs(1.0F - o1.getWidth() * aspectHeight / (o1.getHeight() * aspectWidth));
                    float r2 = Math.abs(1.0F - o2.getWidth() * aspectHeight / (o2.getHeight() * aspectWidth));
                    if (r1 < r2) {
                        return -1;
                    } else if (r1 > r2) {
                        return 1;
                    } else {
                        return o1.getWidth() <= o2.getWidth() ? (o1.getWidth() < o2.getWidth() ? 1 : 0) : -1;
                    }
                });

                // Walks preview sizes in sorted order and stops at the first that has a same-ratio
                // picture size; the result is null if none pairs.
                for (Dimension cameraPreviewSize : previewSizes) {
                    Dimension cameraPictureSize = findClosestSameRatio(cameraPreviewSize, cameraPictureSizeList);
                    if (cameraPictureSize != null) {
                        return new SizeSetting(
                                cameraPreviewSize,
                                cameraPictureSize,
                                fitToRatio(cameraPreviewSize, aspectWidth, aspectHeight),
                                fitToRatio(cameraPictureSize, aspectWidth, aspectHeight),
                                portrait
                        );
                    }
                }

                // Reached when candidates existed but none paired; an empty filtered list falls
                // through to the final return null instead.
                return null;
            }
        } else {
            List<Dimension> pictureSizes = new ArrayList<>();

            for (Dimension size : cameraPictureSizeList) {
                if (size.getHeight() >= minWidth && size.getWidth() >= minHeight && size.getHeight() < maxWidth2) {
                    pictureSizes.add(size);
                }
            }

            if (pictureSizes.size() > 0) {
                // Closest to the preset ratio first, larger width first on ties
                Collections.sort(pictureSizes, (o1, o2) -> {
                    float r1 = Math.abs(1.0F - o1.getWidth() * aspectHeight / (o1.getHeight() * aspectWidth));
                    float r2 = Math.abs(1.0F - o2.getWidth() * aspectHeight / (o2.getHeight() * aspectWidth));
                    if (r1 < r2) {
                        return -1;
                    } else if (r1 > r2) {
                        return 1;
                    } else {
                        return o1.getWidth() <= o2.getWidth() ? (o1.getWidth() < o2.getWidth() ? 1 : 0) : -1;
                    }
                });

                // Picture sizes drive the choice here, and each is paired with the preview size of
                // identical ratio whose area is closest to the screen's.
                for (Dimension cameraPictureSize : pictureSizes) {
                    Dimension cameraPreviewSize = selectClosestArea(cameraPictureSize, cameraPreviewSizeList, maxWidth3, maxHeight3);
                    if (cameraPreviewSize != null) {
                        return new SizeSetting(
                                cameraPreviewSize,
                                cameraPictureSize,
                                fitToRatio(cameraPreviewSize, aspectWidth, aspectHeight),
                                fitToRatio(cameraPictureSize, aspectWidth, aspectHeight),
                                portrait
                        );
                    }
                }

                return null;
            }
        }

        return null;
    }

    /**
     * Largest box of the given ratio that fits inside dimension, with each side rounded down to a
     * multiple of 4: 1920x1080 at 4:3 takes mul = min(480, 360) = 360, giving 1440x1080.
     */
    private static Dimension fitToRatio(Dimension dimension, float aspectWidth, float aspectHeight) {
        float mul = (dimension.getWidth() / aspectWidth) < (dimension.getHeight() / aspectHeight) ? (dimension.getWidth() / aspectWidth) : (dimension.getHeight() / aspectHeight);
        Dimension result = new Dimension((int) (aspectWidth * mul * 0.25f) * 4, (int) (aspectHeight * mul * 0.25f) * 4);
        return result;
    }

    /**
     * Like selectClosestArea, but ranks same-ratio sizes by how near their area is to base's own
     * area: for a 1280x720 base, 1920x1080 (distance 1.25) beats 3840x2160 (distance 8). Returns
     * null when nothing shares the ratio.
     */
    private static Dimension findClosestSameRatio(Dimension base, List<Dimension> dimensionList) {
        List<Dimension> possibleSizes = new ArrayList<>();

        for (Dimension size : dimensionList) {
            if ((size.getWidth() * base.getHeight() - size.getHeight() * base.getWidth()) == 0) {
                possibleSizes.add(size);
            }
        }

        if (possibleSizes.size() > 0) {
            Collections.sort(possibleSizes, (o1, o2) -> {
                float d1 = Math.abs(1.0f - (float) (o1.getWidth() * o1.getHeight()) / (float) (base.getWidth() * base.getHeight()));
                float d2 = Math.abs(1.0f - (float) (o2.getWidth() * o2.getHeight()) / (float) (base.getWidth() * base.getHeight()));

                if (d1 < d2) {
                    return -1;
                } else if (d1 > d2) {
                    return 1;
                }

                return 0;
            });
            return possibleSizes.get(0);
        }

        return null;
    }

    /**
     * Resolves all thirty presets against the given screen size and device size lists; orientation
     * 1 is treated as portrait and any other value as landscape.
     */
    public void buildSizeSettings(
            int maxWidth,
            int maxHeight,
            int orientation,
            List<Dimension> cameraPreviewSizeList,
            List<Dimension> cameraPictureSizeList)
    {
        List<AspectRatio> aspectRatioList = Arrays.asList(ASPECT_16_9, ASPECT_4_3, ASPECT_1_1);
        List<Definition> definitionList = Arrays.asList(DEFINITION_LOW, DEFINITION_MEDIUM, DEFINITION_HIGH, DEFINITION_ULTRA, DEFINITION_MAX);

        // Each ratio and band pair yields two presets, non-silent then silent, giving 3 * 5 * 2 =
        // 30.
        List<Preset> presetList = new ArrayList<>(aspectRatioList.size() * definitionList.size() * 2);
        for (AspectRatio aspectRatio : aspectRatioList) {
            for (Definition definition : definitionList) {
                presetList.add(new Preset(false, aspectRatio, definition));
                presetList.add(new Preset(true, aspectRatio, definition));
            }
        }

        boolean portrait = orientation == 1;

        for (Preset preset : presetList) {
            Preset key = preset;
            SizeSetting value = createSizeSetting(
                    key, maxWidth, maxHeight, portrait, cameraPreviewSizeList, cameraPictureSizeList
            );
            if (value != null)
                sizeSettings.put(key, value);
        }

        // Selects whichever key the HashMap iterator yields first, which depends on hashing rather
        // than presetList order; any previous selection is replaced even if it is still supported.
        if (sizeSettings.size() > 0) {
            selectedPreset = sizeSettings.keySet().iterator().next();
        }
    }

    public int getFocusMode() {
        return focusMode;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public Preset getSelectedPreset() {
        return selectedPreset;
    }

    /**
     * Null before any preset resolves; otherwise the setting stored for the selected preset.
     */
    public SizeSetting getSelectedSizeSetting() {
        Preset preset = this.selectedPreset;
        return preset != null ? sizeSettings.get(preset) : null;
    }

    /**
     * Returns the map's live key view, so it reflects later builds, and removing from it removes
     * the entry from sizeSettings.
     */
    public Set<Preset> getPresets() {
        return sizeSettings.keySet();
    }

    public boolean getSilentMode() {
        return silentMode;
    }

    public boolean isSupported(Preset preset) {
        return sizeSettings != null && sizeSettings.containsKey(preset);
    }

    /**
     * An unsupported preset is ignored without error, and the previous selection stays in place.
     */
    public void selectPreset(Preset preset) {
        if (!isSupported(preset))
            return;

        this.selectedPreset = preset;
    }

    /**
     * Prefers mode 0 when it is offered, else the first listed; an empty list clears focusModes
     * but keeps the previous focusMode.
     */
    public void setFocusModes(List<Integer> modes) {
        focusModes.clear();
        focusModes.addAll(modes);
        if (focusModes.size() > 0) {
            this.focusMode = focusModes.contains(0) ? 0 : focusModes.get(0);
        }
    }

    public void setFlashModes(List<Integer> modes) {
        // Copies the elements, so later changes to the caller's list do not reach flashModes.
        flashModes.clear();
        flashModes.addAll(modes);
        if (flashModes.size() > 0) {
            // Picks 2 when it is offered, otherwise 0 when listed, else the first mode. An empty
            // list leaves the mode unchanged.
            int mode = flashModes.contains(2) ? 2 : (flashModes.contains(0) ? 0 : flashModes.get(0));
            this.flashMode = mode;
        }

    }
}
