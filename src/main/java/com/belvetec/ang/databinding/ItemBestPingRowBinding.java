/*
 * Binds the best-ping row layout, whose top view is a LinearLayout, to fields for that row and its
 * three TextViews. The inflate overloads inflate the layout detached, attach it when asked, and
 * pass it to bind, which looks up the three TextViews and throws, naming the first one missing,
 * before any instance exists.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvetec.ang.R;

public final class ItemBestPingRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the very same object as rootView, because the row's id sits on the layout's top
   * view.
   */
  @NonNull
  public final LinearLayout rowBestPing;

  @NonNull
  public final TextView tvBestPingMs;

  @NonNull
  public final TextView tvBestPingName;

  @NonNull
  public final TextView tvBestPingRank;

  private ItemBestPingRowBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rowBestPing, @NonNull TextView tvBestPingMs,
      @NonNull TextView tvBestPingName, @NonNull TextView tvBestPingRank) {
    this.rootView = rootView;
    this.rowBestPing = rowBestPing;
    this.tvBestPingMs = tvBestPingMs;
    this.tvBestPingName = tvBestPingName;
    this.tvBestPingRank = tvBestPingRank;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBestPingRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBestPingRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and calling addView afterwards keeps the returned view equal to the
    // layout root, which bind needs; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_best_ping_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The row is taken by a cast rather than a lookup, because findChildViewById searches only below
   * the view it is given and would never match the root itself. The cast runs first, so a root
   * that is not a LinearLayout fails with ClassCastException before any id is checked.
   */
  @NonNull
  public static ItemBestPingRowBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    LinearLayout rowBestPing = (LinearLayout) rootView;
    int id;
    missingId: {
      id = R.id.tvBestPingMs;
      TextView tvBestPingMs = ViewBindings.findChildViewById(rootView, id);
      if (tvBestPingMs == null) {
        break missingId;
      }

      id = R.id.tvBestPingName;
      TextView tvBestPingName = ViewBindings.findChildViewById(rootView, id);
      if (tvBestPingName == null) {
        break missingId;
      }

      id = R.id.tvBestPingRank;
      TextView tvBestPingRank = ViewBindings.findChildViewById(rootView, id);
      if (tvBestPingRank == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as rowBestPing, so getRoot and the
      // public field return the same view.
      return new ItemBestPingRowBinding((LinearLayout) rootView, rowBestPing, tvBestPingMs,
          tvBestPingName, tvBestPingRank);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The name comes from whichever of the three lookups failed first; for example, a missing
    // tvBestPingMs stops the search there, even when the other two TextViews are missing as well.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
