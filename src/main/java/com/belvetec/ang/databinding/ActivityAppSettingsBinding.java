/*
 * Holds typed references to the views of the app settings layout so callers reach them without
 * repeated lookups. inflate builds the view tree from R.layout.activity_app_settings and hands its
 * root to bind. bind looks up each required child by id in a fixed order and passes all of them to
 * the private constructor. The first id not found ends the lookup and is turned into a
 * NullPointerException naming that id, so a binding either has every field set or is never
 * created. The bottom navigation is wrapped in its own nested binding rather than kept as a plain
 * view.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.materialswitch.MaterialSwitch;
import com.belvetec.ang.R;

/**
 * Every field is final and set once in the constructor, so showing a different tree needs a new
 * instance from bind.
 */
public final class ActivityAppSettingsBinding implements ViewBinding {
  /**
   * Top-level container exposed through getRoot; bind casts the passed view to FrameLayout, so a
   * root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Built by ComponentBottomNavBinding.bind from the view found under R.id.bottomNav, not stored
   * as that raw view.
   */
  @NonNull
  public final ComponentBottomNavBinding bottomNav;

  @NonNull
  public final MaterialButton btnFontLarge;

  @NonNull
  public final MaterialButton btnFontMedium;

  @NonNull
  public final MaterialButton btnFontSmall;

  @NonNull
  public final MaterialButton btnIpv4;

  @NonNull
  public final MaterialButton btnIpv6;

  @NonNull
  public final MaterialButton btnRoutingIran;

  @NonNull
  public final MaterialButton btnRoutingWorld;

  @NonNull
  public final MaterialButton btnSortByCountry;

  @NonNull
  public final MaterialButton btnSortByPing;

  @NonNull
  public final MaterialButton btnThemeDark;

  @NonNull
  public final MaterialButton btnThemeLight;

  @NonNull
  public final MaterialButton btnThemeSystem;

  @NonNull
  public final LinearLayout layoutAppLogs;

  @NonNull
  public final LinearLayout layoutPerAppProxy;

  @NonNull
  public final MaterialSwitch switchKillSwitch;

  @NonNull
  public final MaterialSwitch switchMux;

  /**
   * Toggle groups and the buttons inside them are separate fields, each looked up directly from
   * the root, so a button is reachable without going through its group.
   */
  @NonNull
  public final MaterialButtonToggleGroup toggleFontSize;

  @NonNull
  public final MaterialButtonToggleGroup toggleIpType;

  @NonNull
  public final MaterialButtonToggleGroup toggleRouting;

  @NonNull
  public final MaterialButtonToggleGroup toggleSortMode;

  @NonNull
  public final MaterialButtonToggleGroup toggleTheme;

  /**
   * Private so that instances come only through bind, which has already checked that every
   * argument was found.
   */
  private ActivityAppSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull ComponentBottomNavBinding bottomNav, @NonNull MaterialButton btnFontLarge,
      @NonNull MaterialButton btnFontMedium, @NonNull MaterialButton btnFontSmall,
      @NonNull MaterialButton btnIpv4, @NonNull MaterialButton btnIpv6,
      @NonNull MaterialButton btnRoutingIran, @NonNull MaterialButton btnRoutingWorld,
      @NonNull MaterialButton btnSortByCountry, @NonNull MaterialButton btnSortByPing,
      @NonNull MaterialButton btnThemeDark, @NonNull MaterialButton btnThemeLight,
      @NonNull MaterialButton btnThemeSystem, @NonNull LinearLayout layoutAppLogs,
      @NonNull LinearLayout layoutPerAppProxy, @NonNull MaterialSwitch switchKillSwitch,
      @NonNull MaterialSwitch switchMux, @NonNull MaterialButtonToggleGroup toggleFontSize,
      @NonNull MaterialButtonToggleGroup toggleIpType,
      @NonNull MaterialButtonToggleGroup toggleRouting,
      @NonNull MaterialButtonToggleGroup toggleSortMode,
      @NonNull MaterialButtonToggleGroup toggleTheme) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.btnFontLarge = btnFontLarge;
    this.btnFontMedium = btnFontMedium;
    this.btnFontSmall = btnFontSmall;
    this.btnIpv4 = btnIpv4;
    this.btnIpv6 = btnIpv6;
    this.btnRoutingIran = btnRoutingIran;
    this.btnRoutingWorld = btnRoutingWorld;
    this.btnSortByCountry = btnSortByCountry;
    this.btnSortByPing = btnSortByPing;
    this.btnThemeDark = btnThemeDark;
    this.btnThemeLight = btnThemeLight;
    this.btnThemeSystem = btnThemeSystem;
    this.layoutAppLogs = layoutAppLogs;
    this.layoutPerAppProxy = layoutPerAppProxy;
    this.switchKillSwitch = switchKillSwitch;
    this.switchMux = switchMux;
    this.toggleFontSize = toggleFontSize;
    this.toggleIpType = toggleIpType;
    this.toggleRouting = toggleRouting;
    this.toggleSortMode = toggleSortMode;
    this.toggleTheme = toggleTheme;
  }

  /**
   * Narrows ViewBinding's View return type to FrameLayout, so callers get the concrete root type
   * without casting.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the root's layout_ attributes are not
   * resolved against any parent and the caller must place the view itself, for example with
   * setContentView(getRoot()).
   */
  @NonNull
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false and attaches by hand below: passing true would make inflate return the
    // parent instead of the layout root, and bind would then search the wrong tree. The parent is
    // still given so layout params are generated for it.
    View root = inflater.inflate(R.layout.activity_app_settings, parent, false);
    // When attachToParent is true, parent must be non-null despite its annotation, otherwise
    // addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be the root of an activity_app_settings tree; ids are searched among its
   * descendants.
   */
  @NonNull
  public static ActivityAppSettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that was
    // missing, so the code after the block knows which view to report; reaching the return means
    // every lookup succeeded.
    missingId: {
      id = R.id.bottomNav;
      View bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }
      // The nested binding is made right after its view is found, before the remaining ids are
      // checked.
      ComponentBottomNavBinding binding_bottomNav = ComponentBottomNavBinding.bind(bottomNav);

      id = R.id.btnFontLarge;
      // The lookup's result type is taken from this assignment, so a view with this id but a
      // different class throws ClassCastException here instead of yielding null.
      MaterialButton btnFontLarge = ViewBindings.findChildViewById(rootView, id);
      if (btnFontLarge == null) {
        break missingId;
      }

      id = R.id.btnFontMedium;
      MaterialButton btnFontMedium = ViewBindings.findChildViewById(rootView, id);
      if (btnFontMedium == null) {
        break missingId;
      }

      id = R.id.btnFontSmall;
      MaterialButton btnFontSmall = ViewBindings.findChildViewById(rootView, id);
      if (btnFontSmall == null) {
        break missingId;
      }

      id = R.id.btnIpv4;
      MaterialButton btnIpv4 = ViewBindings.findChildViewById(rootView, id);
      if (btnIpv4 == null) {
        break missingId;
      }

      id = R.id.btnIpv6;
      MaterialButton btnIpv6 = ViewBindings.findChildViewById(rootView, id);
      if (btnIpv6 == null) {
        break missingId;
      }

      id = R.id.btnRoutingIran;
      MaterialButton btnRoutingIran = ViewBindings.findChildViewById(rootView, id);
      if (btnRoutingIran == null) {
        break missingId;
      }

      id = R.id.btnRoutingWorld;
      MaterialButton btnRoutingWorld = ViewBindings.findChildViewById(rootView, id);
      if (btnRoutingWorld == null) {
        break missingId;
      }

      id = R.id.btnSortByCountry;
      MaterialButton btnSortByCountry = ViewBindings.findChildViewById(rootView, id);
      if (btnSortByCountry == null) {
        break missingId;
      }

      id = R.id.btnSortByPing;
      MaterialButton btnSortByPing = ViewBindings.findChildViewById(rootView, id);
      if (btnSortByPing == null) {
        break missingId;
      }

      id = R.id.btnThemeDark;
      MaterialButton btnThemeDark = ViewBindings.findChildViewById(rootView, id);
      if (btnThemeDark == null) {
        break missingId;
      }

      id = R.id.btnThemeLight;
      MaterialButton btnThemeLight = ViewBindings.findChildViewById(rootView, id);
      if (btnThemeLight == null) {
        break missingId;
      }

      id = R.id.btnThemeSystem;
      MaterialButton btnThemeSystem = ViewBindings.findChildViewById(rootView, id);
      if (btnThemeSystem == null) {
        break missingId;
      }

      id = R.id.layoutAppLogs;
      LinearLayout layoutAppLogs = ViewBindings.findChildViewById(rootView, id);
      if (layoutAppLogs == null) {
        break missingId;
      }

      id = R.id.layoutPerAppProxy;
      LinearLayout layoutPerAppProxy = ViewBindings.findChildViewById(rootView, id);
      if (layoutPerAppProxy == null) {
        break missingId;
      }

      id = R.id.switchKillSwitch;
      MaterialSwitch switchKillSwitch = ViewBindings.findChildViewById(rootView, id);
      if (switchKillSwitch == null) {
        break missingId;
      }

      id = R.id.switchMux;
      MaterialSwitch switchMux = ViewBindings.findChildViewById(rootView, id);
      if (switchMux == null) {
        break missingId;
      }

      id = R.id.toggleFontSize;
      MaterialButtonToggleGroup toggleFontSize = ViewBindings.findChildViewById(rootView, id);
      if (toggleFontSize == null) {
        break missingId;
      }

      id = R.id.toggleIpType;
      MaterialButtonToggleGroup toggleIpType = ViewBindings.findChildViewById(rootView, id);
      if (toggleIpType == null) {
        break missingId;
      }

      id = R.id.toggleRouting;
      MaterialButtonToggleGroup toggleRouting = ViewBindings.findChildViewById(rootView, id);
      if (toggleRouting == null) {
        break missingId;
      }

      id = R.id.toggleSortMode;
      MaterialButtonToggleGroup toggleSortMode = ViewBindings.findChildViewById(rootView, id);
      if (toggleSortMode == null) {
        break missingId;
      }

      // Check order only decides which id is reported when several are absent: if both btnIpv4 and
      // toggleTheme are missing, the message names btnIpv4.
      id = R.id.toggleTheme;
      MaterialButtonToggleGroup toggleTheme = ViewBindings.findChildViewById(rootView, id);
      if (toggleTheme == null) {
        break missingId;
      }

      // Arguments must follow constructor order; many share the type MaterialButton, so swapping
      // two would still compile but bind the wrong buttons.
      return new ActivityAppSettingsBinding((FrameLayout) rootView, binding_bottomNav, btnFontLarge,
          btnFontMedium, btnFontSmall, btnIpv4, btnIpv6, btnRoutingIran, btnRoutingWorld,
          btnSortByCountry, btnSortByPing, btnThemeDark, btnThemeLight, btnThemeSystem,
          layoutAppLogs, layoutPerAppProxy, switchKillSwitch, switchMux, toggleFontSize,
          toggleIpType, toggleRouting, toggleSortMode, toggleTheme);
    }
    // Turns the numeric id into its package:type/entry name, so a missing btnIpv4 yields a name
    // ending in id/btnIpv4.
    String missingId = rootView.getResources().getResourceName(id);
    // A mismatched layout therefore fails at bind time with the view's name, rather than later as
    // a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
