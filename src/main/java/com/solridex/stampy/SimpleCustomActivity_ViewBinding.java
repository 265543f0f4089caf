/*
 * Connects SimpleCustomActivity to its layout: the constructor finds the container, toolbar, tab
 * layout and view pager in source and assigns them to the activity's fields, throwing if one is
 * missing or of another type. unbind clears those fields and the target.
 */
package com.solridex.stampy;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;

public class SimpleCustomActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, so a second unbind call throws.
   */
  private SimpleCustomActivity target;

  public SimpleCustomActivity_ViewBinding(SimpleCustomActivity target, View source) {
    this.target = target;

    target.mContainerLayout = Utils.findRequiredViewAsType(source, R.id.containerLayout, "field 'mContainerLayout'", ConstraintLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SimpleCustomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainerLayout = null;
    target.mToolbar = null;
    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
