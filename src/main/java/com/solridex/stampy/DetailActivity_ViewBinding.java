/*
 * Binds DetailActivity's layout. The constructor fills the toolbar, ad, image and five
 * share-button fields. Clicks from those five buttons and from the general share button go to
 * doShare, and clicks from the edit button go to goToEdit. unbind nulls the activity fields,
 * removes all seven listeners and throws if called again.
 */
package com.solridex.stampy;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.solridex.materialdesign.views.ButtonFloat;

public class DetailActivity_ViewBinding implements Unbinder {
    private DetailActivity target;

    /**
     * One reference per clicked view, held so unbind can remove each listener. The general share
     * and edit buttons have no activity field, so these are their only references.
     */
    private View viewBandButton;

    private View viewFacebookButton;

    private View viewInstagramButton;

    private View viewKakaoButton;

    private View viewTwitterButton;

    private View viewShareButton;

    private View viewEditButton;

    public DetailActivity_ViewBinding(final DetailActivity activity, View source) {
        target = activity;
        View view;
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
        activity.mImageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'mImageView'", ImageView.class);
        // findRequiredView fails with a message naming the field and method when the id is
        // missing. castView then checks that the same view is a ButtonFloat before it is stored in
        // the activity.
        view = Utils.findRequiredView(source, R.id.bandButton, "field 'mBandButton' and method 'doShare'");
        activity.mBandButton = Utils.castView(view, R.id.bandButton, "field 'mBandButton'", ButtonFloat.class);
        this.viewBandButton = view;
        // The clicked view itself is passed on, and doShare picks the target package from its id.
        // The debouncing drops a second tap made before the main loop moves on, so only one
        // chooser opens.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.doShare(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.facebookButton, "field 'mFacebookButton' and method 'doShare'");
        activity.mFacebookButton = Utils.castView(view, R.id.facebookButton, "field 'mFacebookButton'", ButtonFloat.class);
        this.viewFacebookButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.doShare(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.instagramButton, "field 'mInstagramButton' and method 'doShare'");
        activity.mInstagramButton = Utils.castView(view, R.id.instagramButton, "field 'mInstagramButton'", ButtonFloat.class);
        this.viewInstagramButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.doShare(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.kakaoButton, "field 'mKakaoButton' and method 'doShare'");
        activity.mKakaoButton = Utils.castView(view, R.id.kakaoButton, "field 'mKakaoButton'", ButtonFloat.class);
        this.viewKakaoButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.doShare(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.twitterButton, "field 'mTwitterButton' and method 'doShare'");
        activity.mTwitterButton = Utils.castView(view, R.id.twitterButton, "field 'mTwitterButton'", ButtonFloat.class);
        this.viewTwitterButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.doShare(v);
            }
        });
        // The general share button reaches the same doShare with its own id, which selects the
        // chooser without a fixed package.
        view = Utils.findRequiredView(source, R.id.shareButton, "method 'doShare'");
        this.viewShareButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.doShare(v);
            }
        });
        // Edit clicks call goToEdit, which opens the editor on the same file and closes the detail
        // screen.
        view = Utils.findRequiredView(source, R.id.editButton, "method 'goToEdit'");
        this.viewEditButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.goToEdit();
            }
        });
    }

    @Override
    public void unbind() {
        DetailActivity detailActivity = this.target;
        // A null target means unbind already ran. The fields are cleared first, then each listener
        // is removed so the views no longer hold the activity through the anonymous classes.
        if (detailActivity != null) {
            this.target = null;
            detailActivity.mToolbar = null;
            detailActivity.mAdView = null;
            detailActivity.mImageView = null;
            detailActivity.mBandButton = null;
            detailActivity.mFacebookButton = null;
            detailActivity.mInstagramButton = null;
            detailActivity.mKakaoButton = null;
            detailActivity.mTwitterButton = null;
            this.viewBandButton.setOnClickListener(null);
            this.viewBandButton = null;
            this.viewFacebookButton.setOnClickListener(null);
            this.viewFacebookButton = null;
            this.viewInstagramButton.setOnClickListener(null);
            this.viewInstagramButton = null;
            this.viewKakaoButton.setOnClickListener(null);
            this.viewKakaoButton = null;
            this.viewTwitterButton.setOnClickListener(null);
            this.viewTwitterButton = null;
            this.viewShareButton.setOnClickListener(null);
            this.viewShareButton = null;
            this.viewEditButton.setOnClickListener(null);
            this.viewEditButton = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
