/*
 * Shows read-only text for name, path, size, taken time, modification time, resolution and
 * rotation. Each value is a string given through a setter before the view is created. onCreateView
 * copies each non-null string into its text view and leaves the layout's own text where a value is
 * null. A missing taken value hides its label and value instead. The setters only store values and
 * never update a dialog already shown.
 */
package com.solridex.stampy.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solridex.stampy.R;

public class InfoDialog extends DialogFragment
{

    /**
     * Set in onCreateView by ButterKnife.bind and released in onDestroyView.
     */
    private Unbinder unbinder;

    @BindView(R.id.nameTextView)                    TextView mNameTextView;
    @BindView(R.id.pathTextView)                    TextView mPathTextView;
    @BindView(R.id.sizeTextView)                    TextView mSizeTextView;
    @BindView(R.id.takenLabel)                      TextView mTakenLabel;
    @BindView(R.id.takenTextView)                   TextView mTakenTextView;
    @BindView(R.id.modifiedTextView)                TextView mModifiedTextView;
    @BindView(R.id.resolutionTextView)              TextView mResolutionTextView;
    @BindView(R.id.rotationTextView)                TextView mRotationTextView;

    private String name;
    private String path;
    private String  size;
    private String taken;
    private String modified;
    private String resolution;
    private String rotation;

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public void setRotation(String rotation) {
        this.rotation = rotation;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTaken(String taken) {
        this.taken = taken;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The two-argument inflate attaches the view to container when container is not null.
        View view = inflater.inflate(R.layout.dialog_info, container);
        // Binding must come first, since every bound field is used below.
        unbinder = ButterKnife.bind(this, view);

        if (name != null)
            mNameTextView.setText(name);

        if (path != null)
            mPathTextView.setText(path);

        if (size != null)
            mSizeTextView.setText(size);

        // The taken value is the only one whose absence hides views. Both its label and its value
        // go GONE so that no empty row remains.
        if (taken == null) {
            mTakenLabel.setVisibility(View.GONE);
            mTakenTextView.setVisibility(View.GONE);
        }
        else mTakenTextView.setText(taken);

        if (modified != null)
            mModifiedTextView.setText(modified);

        if (resolution != null)
            mResolutionTextView.setText(resolution);

        if (rotation != null)
            mRotationTextView.setText(rotation);

        return view;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // The null check covers an onDestroyView that runs without a prior bind.
        if (unbinder != null)
            unbinder.unbind();
    }
}
