/*
 * Binds the purchase plan item layout, a FrameLayout root with nine required descendants, to
 * public fields so callers can fill in a plan's name, amount, meta text and tag and change its
 * radio-style views. inflate always produces a detached root and attaches it only on request, then
 * hands it to bind. bind searches for the nine views in a fixed order and builds the instance only
 * when all are present, so holders of this object can use every field without null checks.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belvetec.ang.R;

public final class ItemPurchasePlanBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Found below the FrameLayout root by lookup, so the card is a descendant of the root, not the
   * root itself.
   */
  @NonNull
  public final MaterialCardView cardPlanRow;

  @NonNull
  public final ImageView ivRadioCheck;

  /**
   * Kept as plain View, like radioPulseRing, so only View methods are available on it without a
   * cast.
   */
  @NonNull
  public final View radioCircle;

  @NonNull
  public final View radioPulseRing;

  @NonNull
  public final LinearLayout rowPlanContent;

  @NonNull
  public final TextView tvPlanAmount;

  @NonNull
  public final TextView tvPlanMeta;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvPopularTag;

  /**
   * Reached only from bind, after each of the nine views has been found.
   */
  private ItemPurchasePlanBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView cardPlanRow, @NonNull ImageView ivRadioCheck,
      @NonNull View radioCircle, @NonNull View radioPulseRing, @NonNull LinearLayout rowPlanContent,
      @NonNull TextView tvPlanAmount, @NonNull TextView tvPlanMeta, @NonNull TextView tvPlanName,
      @NonNull TextView tvPopularTag) {
    this.rootView = rootView;
    this.cardPlanRow = cardPlanRow;
    this.ivRadioCheck = ivRadioCheck;
    this.radioCircle = radioCircle;
    this.radioPulseRing = radioPulseRing;
    this.rowPlanContent = rowPlanContent;
    this.tvPlanAmount = tvPlanAmount;
    this.tvPlanMeta = tvPlanMeta;
    this.tvPlanName = tvPlanName;
    this.tvPopularTag = tvPopularTag;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent no layout params are built for the root from the layout file, so a caller
   * that adds the view later gets whatever params that container assigns.
   */
  @NonNull
  public static ItemPurchasePlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Detaching during inflate and adding by hand keeps the value given to bind equal to the layout
   * root; parent must not be null when attachToParent is true, or addView throws.
   */
  @NonNull
  public static ItemPurchasePlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_purchase_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search under rootView, and rootView must be a FrameLayout; the first id that cannot be
   * found ends the search.
   */
  @NonNull
  public static ItemPurchasePlanBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // Each step stores its id before searching, which is what lets the error name the exact
      // failure: if radioCircle and tvPlanMeta are both missing, the message names radioCircle and
      // tvPlanMeta is never searched.
      id = R.id.cardPlanRow;
      MaterialCardView cardPlanRow = ViewBindings.findChildViewById(rootView, id);
      if (cardPlanRow == null) {
        break missingId;
      }

      id = R.id.ivRadioCheck;
      ImageView ivRadioCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivRadioCheck == null) {
        break missingId;
      }

      id = R.id.radioCircle;
      View radioCircle = ViewBindings.findChildViewById(rootView, id);
      if (radioCircle == null) {
        break missingId;
      }

      id = R.id.radioPulseRing;
      View radioPulseRing = ViewBindings.findChildViewById(rootView, id);
      if (radioPulseRing == null) {
        break missingId;
      }

      id = R.id.rowPlanContent;
      LinearLayout rowPlanContent = ViewBindings.findChildViewById(rootView, id);
      if (rowPlanContent == null) {
        break missingId;
      }

      id = R.id.tvPlanAmount;
      TextView tvPlanAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanAmount == null) {
        break missingId;
      }

      id = R.id.tvPlanMeta;
      TextView tvPlanMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanMeta == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tvPopularTag;
      TextView tvPopularTag = ViewBindings.findChildViewById(rootView, id);
      if (tvPopularTag == null) {
        break missingId;
      }

      // Only at this point is rootView cast, so a root of the wrong type is reported as a
      // ClassCastException only after every lookup has succeeded.
      return new ItemPurchasePlanBinding((FrameLayout) rootView, cardPlanRow, ivRadioCheck,
          radioCircle, radioPulseRing, rowPlanContent, tvPlanAmount, tvPlanMeta, tvPlanName,
          tvPopularTag);
    }
    // The resource name is resolved only on this failure path, so the lookup cost is paid only
    // when a view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
