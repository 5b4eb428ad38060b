/*
 * Finds the views of one server row once, when the row is inflated or bound, and keeps them in
 * final fields so the code filling the row needs no new searches. inflate always inflates without
 * attaching and adds the view itself when asked. Both paths then meet in bind, which either
 * returns a complete binding or throws, naming the first missing child.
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

import com.google.android.material.card.MaterialCardView;
import com.belvetec.ang.R;

/**
 * Binding for item_recycler_main, one server row. itemBg and the root are the same card object,
 * exposed under two names.
 */
public final class ItemRecyclerMainBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final MaterialCardView itemBg;

  @NonNull
  public final View layoutIndicator;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTestResult;

  /**
   * Private, so bind is the only way to build one, and every field has been checked for null
   * first.
   */
  private ItemRecyclerMainBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout infoContainer, @NonNull MaterialCardView itemBg,
      @NonNull View layoutIndicator, @NonNull TextView tvName, @NonNull TextView tvTestResult) {
    this.rootView = rootView;
    this.infoContainer = infoContainer;
    this.itemBg = itemBg;
    this.layoutIndicator = layoutIndicator;
    this.tvName = tvName;
    this.tvTestResult = tvTestResult;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecyclerMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes of the XML root are not turned into LayoutParams, so
    // the parent's defaults apply once the row is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is passed only so that LayoutParams are made from the XML; false
    // keeps inflate from attaching, which happens below instead.
    View root = inflater.inflate(R.layout.item_recycler_main, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecyclerMainBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is overwritten before each search, so on a break it holds the first missing id in this
    // order.
    missingId: {
      id = R.id.infoContainer;
      // findChildViewById looks only among the root's descendants, so a view with this id
      // elsewhere in the window is not found.
      LinearLayout infoContainer = ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      // itemBg is the root itself and is not looked up, so it can never be missing and does not
      // change id. The cast throws ClassCastException here, before the remaining lookups, if the
      // root is not a MaterialCardView.
      MaterialCardView itemBg = (MaterialCardView) rootView;

      id = R.id.layoutIndicator;
      View layoutIndicator = ViewBindings.findChildViewById(rootView, id);
      if (layoutIndicator == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTestResult;
      TextView tvTestResult = ViewBindings.findChildViewById(rootView, id);
      if (tvTestResult == null) {
        break missingId;
      }

      // rootView and itemBg receive the same object; the earlier cast has already checked its
      // type.
      return new ItemRecyclerMainBinding((MaterialCardView) rootView, infoContainer, itemBg,
          layoutIndicator, tvName, tvTestResult);
    }
    // Reached only through a break. The message carries the resource name of the first view that
    // was not found.
    String missingId = rootView.getResources().getResourceName(id);
    // Every id checked here comes from R, so getResourceName finds a name for it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
