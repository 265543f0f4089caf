/*
 * Builds the catalogue of image filters offered for selection as an ordered list. Each entry pairs
 * a display label and a button drawable resource with a newly constructed filter object bound to
 * the given Context. The only entry point is one static method with no shared state, so every call
 * returns a new list of new filter instances. Entries are grouped by label family, and the filter
 * kind can change inside a family. Some entries use a dedicated Lut or Sepia class, others a
 * StampedCurveFilter driven by a curve drawable, and two use a SolidColorFilter.
 */
package com.solridex.stampy;

import android.content.Context;
import android.graphics.Color;

import com.solridex.stampy.filterdata.NamedCount;
import com.solridex.stampy.filter.LutSpring3Filter;
import com.solridex.stampy.filter.LutSpringFilter;
import com.solridex.stampy.filter.LutSunlight1Filter;
import com.solridex.stampy.filter.LutCool1Filter;
import com.solridex.stampy.filter.LutSunlight2Filter;
import com.solridex.stampy.filter.LutCool2Filter;
import com.solridex.stampy.filter.LutTasty1Filter;
import com.solridex.stampy.filter.LutCool3Filter;
import com.solridex.stampy.filter.LutTasty2Filter;
import com.solridex.stampy.filter.LutCool4Filter;
import com.solridex.stampy.filter.LutCool5Filter;
import com.solridex.stampy.filter.LutCool6Filter;
import com.solridex.stampy.filter.StampedCurveFilter;
import com.solridex.stampy.filter.LutVintage1Filter;
import com.solridex.stampy.filter.StampedFilter;
import com.solridex.stampy.filter.LutVintage2Filter;
import com.solridex.stampy.filter.LutFadeFilter;
import com.solridex.stampy.filter.LutVintage3Filter;
import com.solridex.stampy.filter.LutGrey1Filter;
import com.solridex.stampy.filter.LutGrey2Filter;
import com.solridex.stampy.filter.LutGrey3Filter;
import com.solridex.stampy.filter.SepiaLutFilter;
import com.solridex.stampy.filter.SepiaJadeLutFilter;
import com.solridex.stampy.filter.SepiaPinkLutFilter;
import com.solridex.stampy.filter.SepiaVioletLutFilter;
import com.solridex.stampy.filter.SolidColorFilter;
import com.solridex.stampy.filter.Spring2LutFilter;
import com.solridex.stampy.filter.NaturalLutFilter;

import java.util.Arrays;
import java.util.List;

/**
 * Static holder with no fields; callers use createFilters directly and never need an instance. The
 * list has 69 entries. The first is the StampedFilter labelled Original, whose constructor takes
 * only the Context, with no colour, curve or other argument. Labels are not a dependable way to
 * find resources. Grey01 pairs with filter_grey1_button while Fine01 pairs with
 * filter_fine01_button, so a drawable name cannot be built mechanically from its label. Keep the
 * label, the button drawable and the filter together in one NamedCount when adding an entry.
 */
public class FilterList {

  /**
   * Constructs every filter eagerly, so all 69 constructors run on each call even if only one
   * filter is later used. Callers that need the catalogue more than once can keep the returned
   * list instead of calling again. Every filter receives the same Context. The 41
   * StampedCurveFilter entries use curve_01 through curve_41, each exactly once, in an order that
   * follows the label groups rather than the curve numbers. Adding another curve-based entry
   * therefore means either supplying a new curve resource or deliberately sharing one that is
   * already used.
   */
  public static List<NamedCount> createFilters(Context context) {
    // Arrays.asList returns a fixed-size list backed by the argument array. set can replace an
    // entry, but add or remove throws UnsupportedOperationException, so a caller that needs to
    // extend or prune the catalogue must first copy it into a new ArrayList. The order written
    // here is the list order, so inserting an entry shifts the index of every later entry. White
    // and Dark differ only in the colour passed to SolidColorFilter, Color.WHITE or Color.BLACK,
    // and both pass the same 0.4f second argument.
    return Arrays.asList(
        new NamedCount("Original", R.drawable.filter_original_button, new StampedFilter(context)),

        new NamedCount("White", R.drawable.filter_white_button, new SolidColorFilter(context, Color.WHITE, 0.4f)),
        new NamedCount("Dark", R.drawable.filter_dark_button, new SolidColorFilter(context, Color.BLACK, 0.4f)),

        new NamedCount("Natural01", R.drawable.filter_natural01_button, new NaturalLutFilter(context)),
        new NamedCount("Natural02", R.drawable.filter_natural02_button, new StampedCurveFilter(context, R.drawable.curve_11)),
        new NamedCount("Natural03", R.drawable.filter_natural03_button, new StampedCurveFilter(context, R.drawable.curve_29)),

        new NamedCount("Fine01", R.drawable.filter_fine01_button, new StampedCurveFilter(context, R.drawable.curve_03)),
        new NamedCount("Fine02", R.drawable.filter_fine02_button, new StampedCurveFilter(context, R.drawable.curve_08)),
        new NamedCount("Fine03", R.drawable.filter_fine03_button, new StampedCurveFilter(context, R.drawable.curve_19)),
        new NamedCount("Fine04", R.drawable.filter_fine04_button, new StampedCurveFilter(context, R.drawable.curve_23)),
        new NamedCount("Fine05", R.drawable.filter_fine05_button, new StampedCurveFilter(context, R.drawable.curve_24)),
        new NamedCount("Fine06", R.drawable.filter_fine06_button, new StampedCurveFilter(context, R.drawable.curve_34)),
        new NamedCount("Fine07", R.drawable.filter_fine07_button, new StampedCurveFilter(context, R.drawable.curve_35)),
        new NamedCount("Fine08", R.drawable.filter_fine08_button, new StampedCurveFilter(context, R.drawable.curve_37)),

        new NamedCount("Soft01", R.drawable.filter_soft01_button, new StampedCurveFilter(context, R.drawable.curve_17)),
        new NamedCount("Soft02", R.drawable.filter_soft02_button, new StampedCurveFilter(context, R.drawable.curve_18)),
        new NamedCount("Soft03", R.drawable.filter_soft03_button, new StampedCurveFilter(context, R.drawable.curve_33)),
        new NamedCount("Soft04", R.drawable.filter_soft04_button, new StampedCurveFilter(context, R.drawable.curve_40)),

        new NamedCount("Spring01", R.drawable.filter_spring01_button, new LutSpringFilter(context)),
        new NamedCount("Spring02", R.drawable.filter_spring02_button, new Spring2LutFilter(context)),
        new NamedCount("Spring03", R.drawable.filter_spring03_button, new LutSpring3Filter(context)),

        new NamedCount("Cool01", R.drawable.filter_cool01_button, new LutCool1Filter(context)),
        new NamedCount("Cool02", R.drawable.filter_cool02_button, new LutCool2Filter(context)),
        new NamedCount("Cool03", R.drawable.filter_cool03_button, new LutCool3Filter(context)),
        new NamedCount("Cool04", R.drawable.filter_cool04_button, new LutCool4Filter(context)),
        new NamedCount("Cool05", R.drawable.filter_cool05_button, new LutCool5Filter(context)),
        new NamedCount("Cool06", R.drawable.filter_cool06_button, new LutCool6Filter(context)),

        new NamedCount("Tasty01", R.drawable.filter_tasty01_button, new LutTasty1Filter(context)),
        new NamedCount("Tasty02", R.drawable.filter_tasty02_button, new LutTasty2Filter(context)),
        new NamedCount("Tasty03", R.drawable.filter_tasty03_button, new StampedCurveFilter(context, R.drawable.curve_21)),

        new NamedCount("Morning01", R.drawable.filter_morning01_button, new StampedCurveFilter(context, R.drawable.curve_07)),
        new NamedCount("Morning02", R.drawable.filter_morning02_button, new StampedCurveFilter(context, R.drawable.curve_12)),

        new NamedCount("Fresh01", R.drawable.filter_fresh01_button, new StampedCurveFilter(context, R.drawable.curve_10)),
        new NamedCount("Fresh02", R.drawable.filter_fresh02_button, new StampedCurveFilter(context, R.drawable.curve_14)),

        new NamedCount("Lunch", R.drawable.filter_lunch_button, new StampedCurveFilter(context, R.drawable.curve_13)),

        new NamedCount("Sunny01", R.drawable.filter_sunny01_button, new StampedCurveFilter(context, R.drawable.curve_16)),
        new NamedCount("Sunny02", R.drawable.filter_sunny02_button, new StampedCurveFilter(context, R.drawable.curve_20)),
        new NamedCount("Sunny03", R.drawable.filter_sunny03_button, new StampedCurveFilter(context, R.drawable.curve_39)),

        new NamedCount("Sunlight01", R.drawable.filter_sunlight01_button, new LutSunlight1Filter(context)),
        new NamedCount("Sunlight02", R.drawable.filter_sunlight02_button, new LutSunlight2Filter(context)),
        new NamedCount("Sunlight03", R.drawable.filter_sunlight03_button, new StampedCurveFilter(context, R.drawable.curve_04)),
        new NamedCount("Sunlight04", R.drawable.filter_sunlight04_button, new StampedCurveFilter(context, R.drawable.curve_26)),
        new NamedCount("Sunlight05", R.drawable.filter_sunlight05_button, new StampedCurveFilter(context, R.drawable.curve_41)),

        new NamedCount("Sunset01", R.drawable.filter_sunset01_button, new StampedCurveFilter(context, R.drawable.curve_01)),
        new NamedCount("Sunset02", R.drawable.filter_sunset02_button, new StampedCurveFilter(context, R.drawable.curve_05)),
        new NamedCount("Sunset03", R.drawable.filter_sunset03_button, new StampedCurveFilter(context, R.drawable.curve_09)),
        new NamedCount("Sunset04", R.drawable.filter_sunset04_button, new StampedCurveFilter(context, R.drawable.curve_15)),

        new NamedCount("Bluish01", R.drawable.filter_bluish01_button, new StampedCurveFilter(context, R.drawable.curve_22)),
        new NamedCount("Bluish02", R.drawable.filter_bluish02_button, new StampedCurveFilter(context, R.drawable.curve_25)),
        new NamedCount("Bluish03", R.drawable.filter_bluish03_button, new StampedCurveFilter(context, R.drawable.curve_31)),
        new NamedCount("Bluish04", R.drawable.filter_bluish04_button, new StampedCurveFilter(context, R.drawable.curve_38)),
        new NamedCount("Bluish05", R.drawable.filter_bluish05_button, new StampedCurveFilter(context, R.drawable.curve_27)),

        new NamedCount("Cloudy", R.drawable.filter_cloudy_button, new StampedCurveFilter(context, R.drawable.curve_36)),

        new NamedCount("Fade", R.drawable.filter_fade_button, new LutFadeFilter(context)),

        new NamedCount("Grey01", R.drawable.filter_grey1_button, new LutGrey1Filter(context)),
        new NamedCount("Grey02", R.drawable.filter_grey2_button, new LutGrey2Filter(context)),
        new NamedCount("Grey03", R.drawable.filter_grey3_button, new LutGrey3Filter(context)),

        new NamedCount("Brown", R.drawable.filter_brown_button, new SepiaLutFilter(context)),
        new NamedCount("Jade", R.drawable.filter_jade_button, new SepiaJadeLutFilter(context)),
        new NamedCount("Pink", R.drawable.filter_pink_button, new SepiaPinkLutFilter(context)),
        new NamedCount("Violet", R.drawable.filter_violet_button, new SepiaVioletLutFilter(context)),

        new NamedCount("Vintage01", R.drawable.filter_vintage01_button, new LutVintage1Filter(context)),
        new NamedCount("Vintage02", R.drawable.filter_vintage02_button, new LutVintage2Filter(context)),
        new NamedCount("Vintage03", R.drawable.filter_vintage03_button, new LutVintage3Filter(context)),

        new NamedCount("Vintage04", R.drawable.filter_vintage04_button, new StampedCurveFilter(context, R.drawable.curve_02)),
        new NamedCount("Vintage05", R.drawable.filter_vintage05_button, new StampedCurveFilter(context, R.drawable.curve_06)),
        new NamedCount("Vintage06", R.drawable.filter_vintage06_button, new StampedCurveFilter(context, R.drawable.curve_28)),
        new NamedCount("Vintage07", R.drawable.filter_vintage07_button, new StampedCurveFilter(context, R.drawable.curve_30)),
        new NamedCount("Vintage08", R.drawable.filter_vintage08_button, new StampedCurveFilter(context, R.drawable.curve_32))
    );
  }
}
