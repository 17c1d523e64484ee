/*
 * Base class for the mine_about_fragment data binding, exposing its eight child views as final
 * fields. The inflate overloads fall back to DataBindingUtil.getDefaultComponent when no component
 * is given, then call ViewDataBinding.inflateInternal with this layout id. bind goes through the
 * mapper lookup keyed by the same id, and a concrete subclass fills the fields through the
 * protected constructor.
 */
package com.syretro.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.syretro.mine.R;
import com.syretro.nebula.librarybase.widget.ItemView;

public abstract class MineAboutFragmentBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIconApp;

  @NonNull
  public final Toolbar mToolbar;

  @NonNull
  public final TextView tvAppName;

  @NonNull
  public final ItemView tvLanguage;

  @NonNull
  public final ItemView tvPrivacyPolicy;

  @NonNull
  public final ItemView tvUpdate;

  @NonNull
  public final ItemView tvUserAgreement;

  @NonNull
  public final TextView tvVersion;

  /**
   * The view arguments are stored as given, with no null checks.
   */
  protected MineAboutFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIconApp, Toolbar mToolbar, TextView tvAppName, ItemView tvLanguage,
      ItemView tvPrivacyPolicy, ItemView tvUpdate, ItemView tvUserAgreement, TextView tvVersion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIconApp = ivIconApp;
    this.mToolbar = mToolbar;
    this.tvAppName = tvAppName;
    this.tvLanguage = tvLanguage;
    this.tvPrivacyPolicy = tvPrivacyPolicy;
    this.tvUpdate = tvUpdate;
    this.tvUserAgreement = tvUserAgreement;
    this.tvVersion = tvVersion;
  }

  @NonNull
  public static MineAboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MineAboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view is added to root; when it is false, root only
    // informs the layout parameters.
    return ViewDataBinding.<MineAboutFragmentBinding>inflateInternal(inflater, R.layout.mine_about_fragment, root, attachToRoot, component);
  }

  @NonNull
  public static MineAboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MineAboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing null and false inflates with no parent and leaves the view unattached.
    return ViewDataBinding.<MineAboutFragmentBinding>inflateInternal(inflater, R.layout.mine_about_fragment, null, false, component);
  }

  public static MineAboutFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MineAboutFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // In this module's mapper, this layout id yields a MineAboutFragmentBindingImpl only when the
    // root tag is layout/mine_about_fragment_0; any other tag throws IllegalArgumentException.
    return (MineAboutFragmentBinding)bind(component, view, R.layout.mine_about_fragment);
  }
}
