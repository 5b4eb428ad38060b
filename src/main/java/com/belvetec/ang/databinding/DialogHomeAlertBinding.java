/*
 * Binds the dialog_home_alert layout, whose MaterialCardView root holds a LinearLayout, a
 * FrameLayout, an ImageView and two TextViews. Callers go through inflate or pass an existing tree
 * to bind. bind looks up the five children by ID and throws, naming the first one absent, when any
 * is missing; otherwise it builds the object, so no field of an instance is null.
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

/** Root layout `layout/dialog_home_alert`. */
public final class DialogHomeAlertBinding implements ViewBinding {
  /**
   * Typed as MaterialCardView because bind casts the root to that type, and getRoot returns it
   * with the same type.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final LinearLayout alertButtonContainer;

  @NonNull
  public final FrameLayout alertIconFrame;

  @NonNull
  public final ImageView ivAlertIcon;

  @NonNull
  public final TextView tvAlertMessage;

  @NonNull
  public final TextView tvAlertTitle;

  private DialogHomeAlertBinding(@NonNull MaterialCardView rootView,
      @NonNull LinearLayout alertButtonContainer, @NonNull FrameLayout alertIconFrame,
      @NonNull ImageView ivAlertIcon, @NonNull TextView tvAlertMessage,
      @NonNull TextView tvAlertTitle) {
    this.rootView = rootView;
    this.alertButtonContainer = alertButtonContainer;
    this.alertIconFrame = alertIconFrame;
    this.ivAlertIcon = ivAlertIcon;
    this.tvAlertMessage = tvAlertMessage;
    this.tvAlertTitle = tvAlertTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so the returned root stays detached until the
   * caller adds it.
   */
  @NonNull
  public static DialogHomeAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHomeAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so bind always gets the card root itself. A non-null parent only
    // informs its layout parameters.
    View root = inflater.inflate(R.layout.dialog_home_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHomeAlertBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow the field order and stop at the first null. For example, a missing
    // ivAlertIcon exits after alertButtonContainer and alertIconFrame were found, with id set to
    // R.id.ivAlertIcon.
    missingId: {
      id = R.id.alertButtonContainer;
      LinearLayout alertButtonContainer = ViewBindings.findChildViewById(rootView, id);
      if (alertButtonContainer == null) {
        break missingId;
      }

      id = R.id.alertIconFrame;
      FrameLayout alertIconFrame = ViewBindings.findChildViewById(rootView, id);
      if (alertIconFrame == null) {
        break missingId;
      }

      id = R.id.ivAlertIcon;
      ImageView ivAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertIcon == null) {
        break missingId;
      }

      id = R.id.tvAlertMessage;
      TextView tvAlertMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertMessage == null) {
        break missingId;
      }

      id = R.id.tvAlertTitle;
      TextView tvAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a MaterialCardView.
      return new DialogHomeAlertBinding((MaterialCardView) rootView, alertButtonContainer,
          alertIconFrame, ivAlertIcon, tvAlertMessage, tvAlertTitle);
    }
    // Reached only through a break from the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
