/*
 * Holds typed references to the views of the activity_purchase layout, a bottom navigation include
 * plus seven views. inflate builds the layout and hands its root to bind, while bind can also be
 * called on a tree that is already inflated. bind checks each id in a fixed order, binds the
 * include through ComponentBottomNavBinding, and throws at the first absent id, so no field of a
 * returned instance is null.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belvetec.ang.R;

public final class ActivityPurchaseBinding implements ViewBinding {
  /**
   * Cast to FrameLayout in bind and returned by getRoot with that narrower type.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding whose own fields expose the included navigation views.
   */
  @NonNull
  public final ComponentBottomNavBinding bottomNav;

  @NonNull
  public final MaterialButton btnBuy;

  @NonNull
  public final LinearLayout layoutPackagesEmpty;

  @NonNull
  public final LinearLayout layoutPlanList;

  @NonNull
  public final LinearLayout layoutStickyBar;

  @NonNull
  public final TextView tvPlanCount;

  @NonNull
  public final TextView tvSelectedPlanName;

  @NonNull
  public final TextView tvSelectedPlanPrice;

  /**
   * Private, so only bind creates instances, after all eight lookups have succeeded.
   */
  private ActivityPurchaseBinding(@NonNull FrameLayout rootView,
      @NonNull ComponentBottomNavBinding bottomNav, @NonNull MaterialButton btnBuy,
      @NonNull LinearLayout layoutPackagesEmpty, @NonNull LinearLayout layoutPlanList,
      @NonNull LinearLayout layoutStickyBar, @NonNull TextView tvPlanCount,
      @NonNull TextView tvSelectedPlanName, @NonNull TextView tvSelectedPlanPrice) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.btnBuy = btnBuy;
    this.layoutPackagesEmpty = layoutPackagesEmpty;
    this.layoutPlanList = layoutPlanList;
    this.layoutStickyBar = layoutStickyBar;
    this.tvPlanCount = tvPlanCount;
    this.tvSelectedPlanName = tvSelectedPlanName;
    this.tvSelectedPlanPrice = tvSelectedPlanPrice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the returned view is the layout root; attaching, when
    // asked, happens explicitly, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_purchase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs after any attach, so a missing id throws with the root already inside parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bottomNav;
      View bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }
      // Bound before btnBuy is looked up, so the include's own checks run first.
      ComponentBottomNavBinding bindingBottomNav = ComponentBottomNavBinding.bind(bottomNav);

      id = R.id.btnBuy;
      // The generic lookup takes its type from this variable, so a view with this id that is not a
      // MaterialButton fails here with ClassCastException.
      MaterialButton btnBuy = ViewBindings.findChildViewById(rootView, id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.layoutPackagesEmpty;
      LinearLayout layoutPackagesEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutPackagesEmpty == null) {
        break missingId;
      }

      id = R.id.layoutPlanList;
      LinearLayout layoutPlanList = ViewBindings.findChildViewById(rootView, id);
      if (layoutPlanList == null) {
        break missingId;
      }

      id = R.id.layoutStickyBar;
      LinearLayout layoutStickyBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutStickyBar == null) {
        break missingId;
      }

      id = R.id.tvPlanCount;
      TextView tvPlanCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanCount == null) {
        break missingId;
      }

      id = R.id.tvSelectedPlanName;
      TextView tvSelectedPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedPlanName == null) {
        break missingId;
      }

      id = R.id.tvSelectedPlanPrice;
      TextView tvSelectedPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedPlanPrice == null) {
        break missingId;
      }

      // The FrameLayout cast runs only after every id has been found.
      return new ActivityPurchaseBinding((FrameLayout) rootView, bindingBottomNav, btnBuy,
          layoutPackagesEmpty, layoutPlanList, layoutStickyBar, tvPlanCount, tvSelectedPlanName,
          tvSelectedPlanPrice);
    }
    // Reports the full resource name, for example "com.belvetec.ang:id/btnBuy", rather than the bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
