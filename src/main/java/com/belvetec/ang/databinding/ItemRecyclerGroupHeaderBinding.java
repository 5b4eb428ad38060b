/*
 * Binds the group header layout, whose root is a MaterialCardView, to four ImageButtons, a chevron
 * ImageView and two TextViews. Instances come only from bind, which both inflate overloads call on
 * a detached root after an optional addView. Each of the seven children is looked up in a fixed
 * order and the first one absent aborts creation with a NullPointerException naming its id, so a
 * returned binding always has every field set and never null.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belvetec.ang.R;

public final class ItemRecyclerGroupHeaderBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView so getRoot hands callers the card type directly instead of a plain
   * View.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The four buttons are only found and stored here; no click handling is set up in this class, so
   * callers must attach their own listeners.
   */
  @NonNull
  public final ImageButton btnGroupDelete;

  @NonNull
  public final ImageButton btnGroupOpenBrowser;

  @NonNull
  public final ImageButton btnGroupPing;

  @NonNull
  public final ImageButton btnGroupRefresh;

  @NonNull
  public final ImageView ivChevron;

  @NonNull
  public final TextView tvGroupCount;

  @NonNull
  public final TextView tvGroupName;

  private ItemRecyclerGroupHeaderBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnGroupDelete, @NonNull ImageButton btnGroupOpenBrowser,
      @NonNull ImageButton btnGroupPing, @NonNull ImageButton btnGroupRefresh,
      @NonNull ImageView ivChevron, @NonNull TextView tvGroupCount, @NonNull TextView tvGroupName) {
    this.rootView = rootView;
    this.btnGroupDelete = btnGroupDelete;
    this.btnGroupOpenBrowser = btnGroupOpenBrowser;
    this.btnGroupPing = btnGroupPing;
    this.btnGroupRefresh = btnGroupRefresh;
    this.ivChevron = ivChevron;
    this.tvGroupCount = tvGroupCount;
    this.tvGroupName = tvGroupName;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing the parent lets the inflater build the card's layout params, while attaching is always
   * left off and done here instead. That way bind gets the card rather than the parent.
   * attachToParent set to true with a null parent throws at addView.
   */
  @NonNull
  public static ItemRecyclerGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recycler_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All seven ids must exist below the card; the search stops at the first one missing, and the
   * card itself is never searched.
   */
  @NonNull
  public static ItemRecyclerGroupHeaderBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // Because id is overwritten before every search, the value left at a break is the failing
      // one: with btnGroupPing and tvGroupName both missing, the error names btnGroupPing.
      id = R.id.btnGroupDelete;
      ImageButton btnGroupDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupDelete == null) {
        break missingId;
      }

      id = R.id.btnGroupOpenBrowser;
      ImageButton btnGroupOpenBrowser = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupOpenBrowser == null) {
        break missingId;
      }

      id = R.id.btnGroupPing;
      ImageButton btnGroupPing = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupPing == null) {
        break missingId;
      }

      id = R.id.btnGroupRefresh;
      ImageButton btnGroupRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupRefresh == null) {
        break missingId;
      }

      id = R.id.ivChevron;
      ImageView ivChevron = ViewBindings.findChildViewById(rootView, id);
      if (ivChevron == null) {
        break missingId;
      }

      id = R.id.tvGroupCount;
      TextView tvGroupCount = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupCount == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      // The cast to MaterialCardView runs only after all seven lookups succeed, so a root of
      // another type raises ClassCastException here and not the missing-view error.
      return new ItemRecyclerGroupHeaderBinding((MaterialCardView) rootView, btnGroupDelete,
          btnGroupOpenBrowser, btnGroupPing, btnGroupRefresh, ivChevron, tvGroupCount, tvGroupName);
    }
    // getResourceName turns the numeric id into its package, type and entry name, so the exception
    // text identifies the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
