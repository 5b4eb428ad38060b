/*
 * Gives typed access to the views of the group header list item, so callers can set its name,
 * usage text and progress and wire its buttons without doing their own lookups. Either inflate
 * method creates the layout and hands the root to bind, or a caller passes an already inflated
 * root to bind directly. bind checks ten required children in a fixed order and builds the holder
 * only when all are found. Otherwise it throws, naming the first absent id.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belvetec.ang.R;

public final class ItemRecyclerMainGroupHeaderBinding implements ViewBinding {
  /**
   * Card at the top of the inflated tree and the value getRoot returns; bind casts the passed root
   * to this type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageButton btnGroupMore;

  @NonNull
  public final ImageButton btnGroupPing;

  @NonNull
  public final ImageButton btnGroupRefresh;

  @NonNull
  public final ImageView ivChevron;

  @NonNull
  public final ImageView ivGroupPin;

  @NonNull
  public final LinearLayout layoutUsage;

  @NonNull
  public final TextView tvGroupName;

  @NonNull
  public final TextView tvUsageDetail;

  @NonNull
  public final TextView tvUsagePercent;

  @NonNull
  public final ProgressBar usageProgressBar;

  /**
   * Private, so bind is the only way to get an instance, and every argument has already passed its
   * null check.
   */
  private ItemRecyclerMainGroupHeaderBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnGroupMore, @NonNull ImageButton btnGroupPing,
      @NonNull ImageButton btnGroupRefresh, @NonNull ImageView ivChevron,
      @NonNull ImageView ivGroupPin, @NonNull LinearLayout layoutUsage,
      @NonNull TextView tvGroupName, @NonNull TextView tvUsageDetail,
      @NonNull TextView tvUsagePercent, @NonNull ProgressBar usageProgressBar) {
    this.rootView = rootView;
    this.btnGroupMore = btnGroupMore;
    this.btnGroupPing = btnGroupPing;
    this.btnGroupRefresh = btnGroupRefresh;
    this.ivChevron = ivChevron;
    this.ivGroupPin = ivGroupPin;
    this.layoutUsage = layoutUsage;
    this.tvGroupName = tvGroupName;
    this.tvUsageDetail = tvUsageDetail;
    this.tvUsagePercent = tvUsagePercent;
    this.usageProgressBar = usageProgressBar;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerMainGroupHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerMainGroupHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, but a non-null parent still supplies layout params for
    // the root. Attaching is then done by hand, so attachToParent set to true needs a non-null
    // parent for addView to succeed.
    View root = inflater.inflate(R.layout.item_recycler_main_group_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerMainGroupHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A failed lookup breaks out of this block with id still set to the id just searched, and the
    // lines after the block turn that id into the error message.
    missingId: {
      id = R.id.btnGroupMore;
      ImageButton btnGroupMore = ViewBindings.findChildViewById(rootView, id);
      if (btnGroupMore == null) {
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

      id = R.id.ivGroupPin;
      ImageView ivGroupPin = ViewBindings.findChildViewById(rootView, id);
      if (ivGroupPin == null) {
        break missingId;
      }

      id = R.id.layoutUsage;
      LinearLayout layoutUsage = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsage == null) {
        break missingId;
      }

      id = R.id.tvGroupName;
      TextView tvGroupName = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupName == null) {
        break missingId;
      }

      id = R.id.tvUsageDetail;
      TextView tvUsageDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageDetail == null) {
        break missingId;
      }

      id = R.id.tvUsagePercent;
      TextView tvUsagePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvUsagePercent == null) {
        break missingId;
      }

      id = R.id.usageProgressBar;
      ProgressBar usageProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (usageProgressBar == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned views; the cast still fails with
      // ClassCastException if the layout root is not a card.
      return new ItemRecyclerMainGroupHeaderBinding((MaterialCardView) rootView, btnGroupMore,
          btnGroupPing, btnGroupRefresh, ivChevron, ivGroupPin, layoutUsage, tvGroupName,
          tvUsageDetail, tvUsagePercent, usageProgressBar);
    }
    // Example: if btnGroupMore is found but btnGroupPing is not, the block exits at the second
    // check with id equal to R.id.btnGroupPing, so the message names that entry. Ids later in the
    // order are never checked, and only the first missing one is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
