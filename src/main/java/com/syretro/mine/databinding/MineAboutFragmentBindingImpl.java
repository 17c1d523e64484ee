/*
 * Concrete binding for mine_about_fragment, with no variables and no observed fields. The
 * constructor maps the layout's views into a slot array, passes them to the base class, clears
 * their lookup tags and schedules a first binding. executeBindings then sets the labels of the
 * four ItemView rows from string resources whenever bit 0x1 is dirty.
 */
package com.syretro.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.syretro.mine.R;

public class MineAboutFragmentBindingImpl extends MineAboutFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id take slots 5 to 8; slots 0 to 4 hold the root and the four rows whose
        // tags are cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mToolbar, 5);
        sViewsWithIds.put(R.id.iv_icon_app, 6);
        sViewsWithIds.put(R.id.tv_app_name, 7);
        sViewsWithIds.put(R.id.tv_version, 8);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starts with every bit set; the constructor's call to invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public MineAboutFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 is the length of the bindings array, one entry for each slot from 0 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private MineAboutFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (com.syretro.nebula.librarybase.widget.ItemView) bindings[3]
            , (com.syretro.nebula.librarybase.widget.ItemView) bindings[2]
            , (com.syretro.nebula.librarybase.widget.ItemView) bindings[4]
            , (com.syretro.nebula.librarybase.widget.ItemView) bindings[1]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The tags used for lookup are cleared once the views have been mapped.
        this.mboundView0.setTag(null);
        this.tvLanguage.setTag(null);
        this.tvPrivacyPolicy.setTag(null);
        this.tvUpdate.setTag(null);
        this.tvUserAgreement.setTag(null);
        setRootTag(root);
        // Requests the first pass so the row labels are set even though no variable is ever
        // supplied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports true for every id while storing nothing, since no variables exist.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared together under the lock, so an invalidateAll that runs during
        // this pass is kept for the next one.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only invalidateAll sets bit 0x1, and each label is read from the resources of its own
        // row view.
        if ((dirtyFlags & 0x1L) != 0) {
            com.syretro.nebula.librarybase.widget.ItemView.setLeftText(this.tvLanguage, this.tvLanguage.getResources().getString(R.string.mine_user_feedback));
            com.syretro.nebula.librarybase.widget.ItemView.setLeftText(this.tvPrivacyPolicy, this.tvPrivacyPolicy.getResources().getString(R.string.module_device_my_privacy_policy));
            com.syretro.nebula.librarybase.widget.ItemView.setLeftText(this.tvUpdate, this.tvUpdate.getResources().getString(R.string.version_update));
            com.syretro.nebula.librarybase.widget.ItemView.setLeftText(this.tvUserAgreement, this.tvUserAgreement.getResources().getString(R.string.module_device_my_user_agreement));
        }
    }
}
