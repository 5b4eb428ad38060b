/*
 * Binds the country header row, a LinearLayout root with two TextViews below it, to public fields.
 * Callers get an instance from inflate or bind; bind returns one only when both views are found,
 * and throws, naming the first missing id, otherwise.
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

public final class ItemRecyclerCountryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCountryFlag;

  @NonNull
  public final TextView tvCountryName;

  private ItemRecyclerCountryHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCountryFlag, @NonNull TextView tvCountryName) {
    this.rootView = rootView;
    this.tvCountryFlag = tvCountryFlag;
    this.tvCountryName = tvCountryName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerCountryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if any, only supplies layout params during inflation; attaching happens after it,
   * so bind always receives the header's own root, and attaching with a null parent throws.
   */
  @NonNull
  public static ItemRecyclerCountryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_recycler_country_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only two lookups, the order decides which error a broken layout gives: if tvCountryFlag
   * is missing, tvCountryName is never searched and the message names tvCountryFlag.
   */
  @NonNull
  public static ItemRecyclerCountryHeaderBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.tvCountryFlag;
      TextView tvCountryFlag = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryFlag == null) {
        break missingId;
      }

      id = R.id.tvCountryName;
      TextView tvCountryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryName == null) {
        break missingId;
      }

      // The root must be a LinearLayout; this cast is reached only when both TextViews exist, so a
      // wrong root type with a missing child is reported as the missing id instead.
      return new ItemRecyclerCountryHeaderBinding((LinearLayout) rootView, tvCountryFlag,
          tvCountryName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
