/*
 * Binds the views of a proxy chain member list item: its index label, its remark input with a
 * dropdown icon, and its info and remove areas. Inflating creates the layout and passes its root
 * to bind. bind checks five required children in order and builds the holder only when each is
 * present, else throws naming the first absent id. The card root is exposed twice, as the root and
 * as itemBg.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belvetec.ang.R;

public final class ItemRecyclerProxyChainMemberBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView btnMemberDropdown;

  @NonNull
  public final LinearLayout infoContainer;

  /**
   * Always the same object as rootView; bind sets both from the one root view rather than looking
   * this one up as a child.
   */
  @NonNull
  public final MaterialCardView itemBg;

  @NonNull
  public final LinearLayout layoutRemove;

  @NonNull
  public final AutoCompleteTextView spMemberRemark;

  @NonNull
  public final TextView tvMemberIndex;

  private ItemRecyclerProxyChainMemberBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView btnMemberDropdown, @NonNull LinearLayout infoContainer,
      @NonNull MaterialCardView itemBg, @NonNull LinearLayout layoutRemove,
      @NonNull AutoCompleteTextView spMemberRemark, @NonNull TextView tvMemberIndex) {
    this.rootView = rootView;
    this.btnMemberDropdown = btnMemberDropdown;
    this.infoContainer = infoContainer;
    this.itemBg = itemBg;
    this.layoutRemove = layoutRemove;
    this.spMemberRemark = spMemberRemark;
    this.tvMemberIndex = tvMemberIndex;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerProxyChainMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerProxyChainMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach off and adds the root itself afterwards, so bind runs on a view that
    // may already sit inside parent.
    View root = inflater.inflate(R.layout.item_recycler_proxy_chain_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerProxyChainMemberBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btn_member_dropdown;
      ImageView btnMemberDropdown = ViewBindings.findChildViewById(rootView, id);
      if (btnMemberDropdown == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      // itemBg is the root view itself, so it comes from a cast rather than a child lookup. A
      // non-card root throws ClassCastException here, before layout_remove and the later ids are
      // checked.
      MaterialCardView itemBg = (MaterialCardView) rootView;

      id = R.id.layout_remove;
      LinearLayout layoutRemove = ViewBindings.findChildViewById(rootView, id);
      if (layoutRemove == null) {
        break missingId;
      }

      id = R.id.sp_member_remark;
      AutoCompleteTextView spMemberRemark = ViewBindings.findChildViewById(rootView, id);
      if (spMemberRemark == null) {
        break missingId;
      }

      id = R.id.tv_member_index;
      TextView tvMemberIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvMemberIndex == null) {
        break missingId;
      }

      return new ItemRecyclerProxyChainMemberBinding((MaterialCardView) rootView,
          btnMemberDropdown, infoContainer, itemBg, layoutRemove, spMemberRemark, tvMemberIndex);
    }
    // Example: with sp_member_remark missing, id holds R.id.sp_member_remark when the block
    // breaks, so getResourceName yields that entry's full resource name for the message, even
    // though the earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
