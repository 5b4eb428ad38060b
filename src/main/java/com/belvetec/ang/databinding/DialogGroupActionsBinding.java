/*
 * Binds the dialog_group_actions layout: a LinearLayout root holding two LinearLayout rows, an
 * ImageView and two TextViews. inflate produces the tree and passes it to bind. bind resolves all
 * five IDs in order and only then calls the private constructor, so every field is non-null on an
 * instance.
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

/** Root layout `layout/dialog_group_actions`. */
public final class DialogGroupActionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRowPin;

  @NonNull
  public final LinearLayout rowDelete;

  @NonNull
  public final LinearLayout rowPin;

  @NonNull
  public final TextView tvGroupActionsTitle;

  @NonNull
  public final TextView tvRowPin;

  /**
   * The fields are stored exactly as bind found them, and no checks happen here.
   */
  private DialogGroupActionsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRowPin,
      @NonNull LinearLayout rowDelete, @NonNull LinearLayout rowPin,
      @NonNull TextView tvGroupActionsTitle, @NonNull TextView tvRowPin) {
    this.rootView = rootView;
    this.ivRowPin = ivRowPin;
    this.rowDelete = rowDelete;
    this.rowPin = rowPin;
    this.tvGroupActionsTitle = tvGroupActionsTitle;
    this.tvRowPin = tvRowPin;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGroupActionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must not be null, because the root is added to it with
   * addView after inflation.
   */
  @NonNull
  public static DialogGroupActionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater, so the result is always the layout root that bind expects.
    View root = inflater.inflate(R.layout.dialog_group_actions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGroupActionsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id left at that view's ID. For instance, a missing rowPin
    // leaves id as R.id.rowPin after ivRowPin and rowDelete were found.
    missingId: {
      id = R.id.ivRowPin;
      ImageView ivRowPin = ViewBindings.findChildViewById(rootView, id);
      if (ivRowPin == null) {
        break missingId;
      }

      id = R.id.rowDelete;
      LinearLayout rowDelete = ViewBindings.findChildViewById(rootView, id);
      if (rowDelete == null) {
        break missingId;
      }

      id = R.id.rowPin;
      LinearLayout rowPin = ViewBindings.findChildViewById(rootView, id);
      if (rowPin == null) {
        break missingId;
      }

      id = R.id.tvGroupActionsTitle;
      TextView tvGroupActionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvGroupActionsTitle == null) {
        break missingId;
      }

      id = R.id.tvRowPin;
      TextView tvRowPin = ViewBindings.findChildViewById(rootView, id);
      if (tvRowPin == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast fails with ClassCastException.
      return new DialogGroupActionsBinding((LinearLayout) rootView, ivRowPin, rowDelete, rowPin,
          tvGroupActionsTitle, tvRowPin);
    }
    // Reached only after a break; the message carries the full resource name of the first missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
