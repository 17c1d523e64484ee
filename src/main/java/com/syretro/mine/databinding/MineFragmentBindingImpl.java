/*
 * Binds the Me screen layout to a LoginViewModel. The constructor maps the layout's views into a
 * 12-slot array and hands them to the MineFragmentBinding base. setLoginViewModel and LiveData
 * changes set bits in mDirtyFlags, and executeBindings applies whichever bits are set. The
 * unread-message count travels from the view model's MutableLiveData, through a registration in
 * local field 0, into the red point view; the About row's label comes from a string resource.
 * Every flag read and write happens under the instance lock, so flags set during a binding pass
 * are kept for the next one.
 */
package com.syretro.mine.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.syretro.mine.BR;
import com.syretro.mine.R;
import com.syretro.mine.viewmodel.LoginViewModel;

public class MineFragmentBindingImpl extends MineFragmentBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each id-only view to its slot in the bindings array that mapBindings fills.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The tagged views item_view_about and point_unread_num take slots 1 and 2, after the root.
        sViewsWithIds.put(R.id.view_head_bg, 3);
        sViewsWithIds.put(R.id.iv_user_info_bg, 4);
        sViewsWithIds.put(R.id.iv_user_avatar, 5);
        sViewsWithIds.put(R.id.tv_user_name, 6);
        sViewsWithIds.put(R.id.iv_user_info_arrow, 7);
        sViewsWithIds.put(R.id.item_view_message, 8);
        sViewsWithIds.put(R.id.iv_mine_message, 9);
        sViewsWithIds.put(R.id.tv_mine_message, 10);
        sViewsWithIds.put(R.id.iv_arrow, 11);
    }
    /**
     * The root LinearLayout, slot 0 of the bindings array.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * 0x1: loginViewModel.mUnreadMessageCount, 0x2: loginViewModel, 0x4: the static labels.
     */
    private long mDirtyFlags = -1L;

    /**
     * 12 slots: the root at 0, the two bound views at 1 and 2, and the id-only views at 3 to 11.
     */
    public MineFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private MineFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field: the observed mUnreadMessageCount.
        super(bindingComponent, root, 1
            , (com.syretro.nebula.librarybase.widget.ItemView) bindings[1]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[7]
            , (android.view.View) bindings[4]
            , (com.transsion.widgetslib.view.RedPointView) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root and the two bound views were found through their tags; clearing the tags here
        // leaves them free for the app.
        this.mboundView0.setTag(null);
        this.itemViewAbout.setTag(null);
        this.pointUnreadNum.setTag(null);
        // Lets DataBindingUtil find this binding from the root view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the label bit is set here, so the count is bound once a view model is set,
                // which adds 0x2. The -1 start value keeps hasPendingBindings true until this
                // runs.
                mDirtyFlags = 0x4L;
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
        boolean variableSet = true;
        // Any other id, such as BR.baseItem (1), returns false; a non-null value of another type
        // fails the cast.
        if (BR.loginViewModel == variableId) {
            setLoginViewModel((LoginViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLoginViewModel(@Nullable LoginViewModel LoginViewModel) {
        this.mLoginViewModel = LoginViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.loginViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the count LiveData registered in executeBindings; returning true makes
        // the base class schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeLoginViewModelMUnreadMessageCount((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLoginViewModelMUnreadMessageCount(MutableLiveData<Integer> LoginViewModelMUnreadMessageCount, int fieldId) {
        // LiveData changes arrive with BR._all, so each new value marks the count dirty.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are taken and cleared under the lock, so a change during this pass sets
            // bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<Integer> loginViewModelMUnreadMessageCount = null;
        int unreadMessageCount = 0;
        LoginViewModel loginViewModel = mLoginViewModel;

        // 0x3 means the count changed or the view model was replaced. For example, setting a view
        // model whose count is 5 gives 0x2, and the point shows 5; a later value of 7 arrives
        // through onFieldChange as 0x1, and the point shows 7.
        if ((dirtyFlags & 0x3L) != 0) {
                if (loginViewModel != null) {
                    loginViewModelMUnreadMessageCount = loginViewModel.getMUnreadMessageCount();
                }
                // Moves the observer to the current LiveData, or drops it when the view model or
                // its count is null; observing needs the lifecycle owner that the fragment sets.
                updateLiveDataRegistration(0, loginViewModelMUnreadMessageCount);
                if (loginViewModelMUnreadMessageCount != null) {
                    // A null count shows as 0.
                    unreadMessageCount = ViewDataBinding.safeUnbox(loginViewModelMUnreadMessageCount.getValue());
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            com.syretro.nebula.librarybase.widget.ItemView.setLeftText(this.itemViewAbout, this.itemViewAbout.getResources().getString(R.string.mine_about));
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // With no view model the point is set to 0.
            this.pointUnreadNum.setNum(unreadMessageCount);
        }
    }
}
