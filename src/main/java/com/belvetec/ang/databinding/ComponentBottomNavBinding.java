/*
 * Wraps the inflated component_bottom_nav layout and keeps direct references to sixteen child
 * views, so callers look each one up by ID only once. The views form four sets, for the suffixes
 * Connect, Purchase, Settings and Subscriptions, and each set has a plain View, an ImageView, a
 * LinearLayout and a TextView. Instances come only from the static methods. Either inflate builds
 * the view tree and passes it to bind, or a caller hands an existing tree straight to bind. bind
 * checks every ID and throws before construction if any is absent, so each public field is
 * non-null once an instance exists.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvetec.ang.R;

/** Root layout `layout/component_bottom_nav`. */
public final class ComponentBottomNavBinding implements ViewBinding {
  /**
   * The inflated root is typed as LinearLayout because bind casts the passed view to that type,
   * and only getRoot exposes it.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The four indicator fields are typed as plain View, so callers get only base View methods on
   * them unless they cast.
   */
  @NonNull
  public final View indicatorConnect;

  @NonNull
  public final View indicatorPurchase;

  @NonNull
  public final View indicatorSettings;

  @NonNull
  public final View indicatorSubscriptions;

  @NonNull
  public final ImageView ivNavConnect;

  @NonNull
  public final ImageView ivNavPurchase;

  @NonNull
  public final ImageView ivNavSettings;

  @NonNull
  public final ImageView ivNavSubscriptions;

  @NonNull
  public final LinearLayout navConnect;

  @NonNull
  public final LinearLayout navPurchase;

  @NonNull
  public final LinearLayout navSettings;

  @NonNull
  public final LinearLayout navSubscriptions;

  @NonNull
  public final TextView tvNavConnect;

  @NonNull
  public final TextView tvNavPurchase;

  @NonNull
  public final TextView tvNavSettings;

  @NonNull
  public final TextView tvNavSubscriptions;

  /**
   * The constructor is private so that only bind can create an instance, after every lookup has
   * succeeded; it stores the views as given and does no checks of its own.
   */
  private ComponentBottomNavBinding(@NonNull LinearLayout rootView, @NonNull View indicatorConnect,
      @NonNull View indicatorPurchase, @NonNull View indicatorSettings,
      @NonNull View indicatorSubscriptions, @NonNull ImageView ivNavConnect,
      @NonNull ImageView ivNavPurchase, @NonNull ImageView ivNavSettings,
      @NonNull ImageView ivNavSubscriptions, @NonNull LinearLayout navConnect,
      @NonNull LinearLayout navPurchase, @NonNull LinearLayout navSettings,
      @NonNull LinearLayout navSubscriptions, @NonNull TextView tvNavConnect,
      @NonNull TextView tvNavPurchase, @NonNull TextView tvNavSettings,
      @NonNull TextView tvNavSubscriptions) {
    this.rootView = rootView;
    this.indicatorConnect = indicatorConnect;
    this.indicatorPurchase = indicatorPurchase;
    this.indicatorSettings = indicatorSettings;
    this.indicatorSubscriptions = indicatorSubscriptions;
    this.ivNavConnect = ivNavConnect;
    this.ivNavPurchase = ivNavPurchase;
    this.ivNavSettings = ivNavSettings;
    this.ivNavSubscriptions = ivNavSubscriptions;
    this.navConnect = navConnect;
    this.navPurchase = navPurchase;
    this.navSettings = navSettings;
    this.navSubscriptions = navSubscriptions;
    this.tvNavConnect = tvNavConnect;
    this.tvNavPurchase = tvNavPurchase;
    this.tvNavSettings = tvNavSettings;
    this.tvNavSubscriptions = tvNavSubscriptions;
  }

  /**
   * Returns the same root object on every call, and every child field sits inside this tree.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so the caller must add the returned root to a
   * hierarchy itself.
   */
  @NonNull
  public static ComponentBottomNavBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentBottomNavBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so the inflater returns the layout's own root rather than
    // the parent, and that root is what bind needs. A non-null parent still shapes the root's
    // layout parameters.
    View root = inflater.inflate(R.layout.component_bottom_nav, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentBottomNavBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so it still holds the failing view's ID when control breaks
    // out of the labeled block.
    int id;
    missingId: {
      // Lookups run in a fixed order and stop at the first absent view. For example, if every view
      // up to ivNavSettings is found but ivNavSubscriptions is not, the block exits with id equal
      // to R.id.ivNavSubscriptions, and the later IDs are never checked.
      id = R.id.indicatorConnect;
      View indicatorConnect = ViewBindings.findChildViewById(rootView, id);
      if (indicatorConnect == null) {
        break missingId;
      }

      id = R.id.indicatorPurchase;
      View indicatorPurchase = ViewBindings.findChildViewById(rootView, id);
      if (indicatorPurchase == null) {
        break missingId;
      }

      id = R.id.indicatorSettings;
      View indicatorSettings = ViewBindings.findChildViewById(rootView, id);
      if (indicatorSettings == null) {
        break missingId;
      }

      id = R.id.indicatorSubscriptions;
      View indicatorSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (indicatorSubscriptions == null) {
        break missingId;
      }

      id = R.id.ivNavConnect;
      ImageView ivNavConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivNavConnect == null) {
        break missingId;
      }

      id = R.id.ivNavPurchase;
      ImageView ivNavPurchase = ViewBindings.findChildViewById(rootView, id);
      if (ivNavPurchase == null) {
        break missingId;
      }

      id = R.id.ivNavSettings;
      ImageView ivNavSettings = ViewBindings.findChildViewById(rootView, id);
      if (ivNavSettings == null) {
        break missingId;
      }

      id = R.id.ivNavSubscriptions;
      ImageView ivNavSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (ivNavSubscriptions == null) {
        break missingId;
      }

      id = R.id.navConnect;
      LinearLayout navConnect = ViewBindings.findChildViewById(rootView, id);
      if (navConnect == null) {
        break missingId;
      }

      id = R.id.navPurchase;
      LinearLayout navPurchase = ViewBindings.findChildViewById(rootView, id);
      if (navPurchase == null) {
        break missingId;
      }

      id = R.id.navSettings;
      LinearLayout navSettings = ViewBindings.findChildViewById(rootView, id);
      if (navSettings == null) {
        break missingId;
      }

      id = R.id.navSubscriptions;
      LinearLayout navSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (navSubscriptions == null) {
        break missingId;
      }

      id = R.id.tvNavConnect;
      TextView tvNavConnect = ViewBindings.findChildViewById(rootView, id);
      if (tvNavConnect == null) {
        break missingId;
      }

      id = R.id.tvNavPurchase;
      TextView tvNavPurchase = ViewBindings.findChildViewById(rootView, id);
      if (tvNavPurchase == null) {
        break missingId;
      }

      id = R.id.tvNavSettings;
      TextView tvNavSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvNavSettings == null) {
        break missingId;
      }

      id = R.id.tvNavSubscriptions;
      TextView tvNavSubscriptions = ViewBindings.findChildViewById(rootView, id);
      if (tvNavSubscriptions == null) {
        break missingId;
      }

      // This line is reached only when all sixteen lookups returned non-null. The cast throws
      // ClassCastException if the root is not a LinearLayout.
      return new ComponentBottomNavBinding((LinearLayout) rootView, indicatorConnect,
          indicatorPurchase, indicatorSettings, indicatorSubscriptions, ivNavConnect,
          ivNavPurchase, ivNavSettings, ivNavSubscriptions, navConnect, navPurchase, navSettings,
          navSubscriptions, tvNavConnect, tvNavPurchase, tvNavSettings, tvNavSubscriptions);
    }
    // This line is reached only through a break, and it turns the numeric ID into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
