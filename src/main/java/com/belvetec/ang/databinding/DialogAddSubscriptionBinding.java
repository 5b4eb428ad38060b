/*
 * Binds the dialog_add_subscription layout: five child views under a LinearLayout root, namely two
 * MaterialButtons, an ImageButton, an EditText and a LinearLayout. Callers either inflate the
 * layout, which then goes through bind, or bind a tree they already have. bind resolves every ID
 * before creating the object, so all fields are non-null on any instance.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belvetec.ang.R;

/** Root layout `layout/dialog_add_subscription`. */
public final class DialogAddSubscriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAddSubscriptionConfirm;

  @NonNull
  public final ImageButton btnAddSubscriptionPaste;

  @NonNull
  public final MaterialButton btnAddSubscriptionScan;

  @NonNull
  public final EditText etAddSubscriptionLink;

  @NonNull
  public final LinearLayout fieldWrapAddLink;

  /**
   * The constructor is private and only bind calls it, after all five lookups have succeeded.
   */
  private DialogAddSubscriptionBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAddSubscriptionConfirm,
      @NonNull ImageButton btnAddSubscriptionPaste,
      @NonNull MaterialButton btnAddSubscriptionScan, @NonNull EditText etAddSubscriptionLink,
      @NonNull LinearLayout fieldWrapAddLink) {
    this.rootView = rootView;
    this.btnAddSubscriptionConfirm = btnAddSubscriptionConfirm;
    this.btnAddSubscriptionPaste = btnAddSubscriptionPaste;
    this.btnAddSubscriptionScan = btnAddSubscriptionScan;
    this.etAddSubscriptionLink = etAddSubscriptionLink;
    this.fieldWrapAddLink = fieldWrapAddLink;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument inflate with a null parent and no attaching, so the caller
   * places the returned root itself.
   */
  @NonNull
  public static DialogAddSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater, so the value returned here is always the
    // layout's own root. A non-null parent only shapes its layout parameters.
    View root = inflater.inflate(R.layout.dialog_add_subscription, parent, false);
    // A true value requires a non-null parent, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddSubscriptionBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for every failure, and each absent view breaks out with
    // id still set to that view's ID. For example, if only etAddSubscriptionLink is missing, the
    // three button lookups pass, id becomes R.id.etAddSubscriptionLink, and fieldWrapAddLink is
    // never looked up.
    missingId: {
      id = R.id.btnAddSubscriptionConfirm;
      MaterialButton btnAddSubscriptionConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSubscriptionConfirm == null) {
        break missingId;
      }

      id = R.id.btnAddSubscriptionPaste;
      ImageButton btnAddSubscriptionPaste = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSubscriptionPaste == null) {
        break missingId;
      }

      id = R.id.btnAddSubscriptionScan;
      MaterialButton btnAddSubscriptionScan = ViewBindings.findChildViewById(rootView, id);
      if (btnAddSubscriptionScan == null) {
        break missingId;
      }

      id = R.id.etAddSubscriptionLink;
      EditText etAddSubscriptionLink = ViewBindings.findChildViewById(rootView, id);
      if (etAddSubscriptionLink == null) {
        break missingId;
      }

      id = R.id.fieldWrapAddLink;
      LinearLayout fieldWrapAddLink = ViewBindings.findChildViewById(rootView, id);
      if (fieldWrapAddLink == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogAddSubscriptionBinding((LinearLayout) rootView, btnAddSubscriptionConfirm,
          btnAddSubscriptionPaste, btnAddSubscriptionScan, etAddSubscriptionLink, fieldWrapAddLink);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
