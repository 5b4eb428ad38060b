/*
 * Binds the views of a routing setting list item: its enable switch, lock icon, remarks, domain or
 * IP text, outbound tag, and the info and edit areas. bind takes an inflated root, checks seven
 * required children in order and returns the holder only when all are present; otherwise it throws
 * with the first absent id. Both inflate methods end in bind. itemBg and the root field refer to
 * the same card.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belvetec.ang.R;

public final class ItemRecyclerRoutingSettingBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Looked up as a SwitchCompat; a view with this id of another type makes the assignment in bind
   * fail with ClassCastException.
   */
  @NonNull
  public final SwitchCompat chkEnable;

  @NonNull
  public final TextView domainIp;

  @NonNull
  public final ImageView imgLocked;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final MaterialCardView itemBg;

  @NonNull
  public final LinearLayout layoutEdit;

  @NonNull
  public final TextView outboundTag;

  @NonNull
  public final TextView remarks;

  private ItemRecyclerRoutingSettingBinding(@NonNull MaterialCardView rootView,
      @NonNull SwitchCompat chkEnable, @NonNull TextView domainIp, @NonNull ImageView imgLocked,
      @NonNull LinearLayout infoContainer, @NonNull MaterialCardView itemBg,
      @NonNull LinearLayout layoutEdit, @NonNull TextView outboundTag, @NonNull TextView remarks) {
    this.rootView = rootView;
    this.chkEnable = chkEnable;
    this.domainIp = domainIp;
    this.imgLocked = imgLocked;
    this.infoContainer = infoContainer;
    this.itemBg = itemBg;
    this.layoutEdit = layoutEdit;
    this.outboundTag = outboundTag;
    this.remarks = remarks;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerRoutingSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root stays detached and gets no layout params from a
    // container until a caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerRoutingSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recycler_routing_setting, parent, false);
    // Attaching happens only after inflation completes. With attachToParent set to true the parent
    // must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerRoutingSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.chk_enable;
      SwitchCompat chkEnable = ViewBindings.findChildViewById(rootView, id);
      if (chkEnable == null) {
        break missingId;
      }

      id = R.id.domainIp;
      TextView domainIp = ViewBindings.findChildViewById(rootView, id);
      if (domainIp == null) {
        break missingId;
      }

      id = R.id.img_locked;
      ImageView imgLocked = ViewBindings.findChildViewById(rootView, id);
      if (imgLocked == null) {
        break missingId;
      }

      id = R.id.info_container;
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      // The card root stands in for itemBg without a lookup. Because this cast comes before
      // layout_edit, a non-card root throws ClassCastException before the last three ids are
      // checked.
      MaterialCardView itemBg = (MaterialCardView) rootView;

      id = R.id.layout_edit;
      LinearLayout layoutEdit = ViewBindings.findChildViewById(rootView, id);
      if (layoutEdit == null) {
        break missingId;
      }

      id = R.id.outboundTag;
      TextView outboundTag = ViewBindings.findChildViewById(rootView, id);
      if (outboundTag == null) {
        break missingId;
      }

      id = R.id.remarks;
      TextView remarks = ViewBindings.findChildViewById(rootView, id);
      if (remarks == null) {
        break missingId;
      }

      return new ItemRecyclerRoutingSettingBinding((MaterialCardView) rootView, chkEnable,
          domainIp, imgLocked, infoContainer, itemBg, layoutEdit, outboundTag, remarks);
    }
    // Example: if chk_enable is absent, the block breaks at the very first check and id still
    // holds R.id.chk_enable, so the thrown NullPointerException names it. None of the other six
    // ids are searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
