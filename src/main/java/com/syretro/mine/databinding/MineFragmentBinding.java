/*
 * Base class for the mine_fragment data binding, exposing eleven child views and a bindable
 * LoginViewModel. The inflate overloads use DataBindingUtil.getDefaultComponent when no component
 * is given and inflate R.layout.mine_fragment through ViewDataBinding.inflateInternal. bind
 * resolves an existing view through the binding mapper with the same layout id. Subclasses supply
 * the views through the protected constructor and implement setLoginViewModel.
 */
package com.syretro.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syretro.mine.R;
import com.syretro.mine.viewmodel.LoginViewModel;
import com.syretro.nebula.librarybase.widget.ItemView;
import com.transsion.widgetslib.view.RedPointView;

public abstract class MineFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ItemView itemViewAbout;

  @NonNull
  public final RelativeLayout itemViewMessage;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivMineMessage;

  @NonNull
  public final ImageView ivUserAvatar;

  @NonNull
  public final ImageView ivUserInfoArrow;

  @NonNull
  public final View ivUserInfoBg;

  @NonNull
  public final RedPointView pointUnreadNum;

  @NonNull
  public final TextView tvMineMessage;

  @NonNull
  public final TextView tvUserName;

  @NonNull
  public final View viewHeadBg;

  /**
   * getLoginViewModel returns this field as it is; outside this package, only subclasses can
   * assign it, through setLoginViewModel.
   */
  @Bindable
  protected LoginViewModel mLoginViewModel;

  /**
   * The view arguments are stored as given; ivUserInfoBg and viewHeadBg are typed only as View.
   */
  protected MineFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ItemView itemViewAbout, RelativeLayout itemViewMessage, ImageView ivArrow,
      ImageView ivMineMessage, ImageView ivUserAvatar, ImageView ivUserInfoArrow,
      View ivUserInfoBg, RedPointView pointUnreadNum, TextView tvMineMessage, TextView tvUserName,
      View viewHeadBg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemViewAbout = itemViewAbout;
    this.itemViewMessage = itemViewMessage;
    this.ivArrow = ivArrow;
    this.ivMineMessage = ivMineMessage;
    this.ivUserAvatar = ivUserAvatar;
    this.ivUserInfoArrow = ivUserInfoArrow;
    this.ivUserInfoBg = ivUserInfoBg;
    this.pointUnreadNum = pointUnreadNum;
    this.tvMineMessage = tvMineMessage;
    this.tvUserName = tvUserName;
    this.viewHeadBg = viewHeadBg;
  }

  /**
   * Left to the concrete binding, which decides how the model is stored and when the views
   * refresh.
   */
  public abstract void setLoginViewModel(@Nullable LoginViewModel loginViewModel);

  @Nullable
  public LoginViewModel getLoginViewModel() {
    return mLoginViewModel;
  }

  @NonNull
  public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; when it is false, root only
    // informs the layout parameters.
    return ViewDataBinding.<MineFragmentBinding>inflateInternal(inflater, R.layout.mine_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MineFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the view is left unattached.
    return ViewDataBinding.<MineFragmentBinding>inflateInternal(inflater, R.layout.mine_fragment, null, false, component);
  }

  public static MineFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MineFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // In this module's mapper, the mine_fragment id yields a MineFragmentBindingImpl only when the
    // root tag is layout/mine_fragment_0; any other tag throws IllegalArgumentException.
    return (MineFragmentBinding)bind(component, view, R.layout.mine_fragment);
  }
}
