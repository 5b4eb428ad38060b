/*
 * Binds the dialog_app_notification layout, whose FrameLayout root holds two MaterialButtons, an
 * ImageView, a nested FrameLayout and two TextViews. The static inflate methods create the view
 * tree and hand it to bind. bind finds each of the six children by ID and builds the object only
 * when all are present. A missing view ends binding with a NullPointerException that names it, so
 * a constructed instance never has a null field.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.belvetec.ang.R;

/** Root layout `layout/dialog_app_notification`. */
public final class DialogAppNotificationBinding implements ViewBinding {
  /**
   * Typed as FrameLayout to match the cast in bind. notificationIconFrame is a separate
   * FrameLayout found below it by ID.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnNotificationClose;

  @NonNull
  public final MaterialButton btnNotificationRecheck;

  @NonNull
  public final ImageView ivNotificationIcon;

  @NonNull
  public final FrameLayout notificationIconFrame;

  @NonNull
  public final TextView tvNotificationMessage;

  @NonNull
  public final TextView tvNotificationTitle;

  /**
   * Only bind reaches this constructor, after all six lookups have succeeded.
   */
  private DialogAppNotificationBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnNotificationClose,
      @NonNull MaterialButton btnNotificationRecheck, @NonNull ImageView ivNotificationIcon,
      @NonNull FrameLayout notificationIconFrame, @NonNull TextView tvNotificationMessage,
      @NonNull TextView tvNotificationTitle) {
    this.rootView = rootView;
    this.btnNotificationClose = btnNotificationClose;
    this.btnNotificationRecheck = btnNotificationRecheck;
    this.ivNotificationIcon = ivNotificationIcon;
    this.notificationIconFrame = notificationIconFrame;
    this.tvNotificationMessage = tvNotificationMessage;
    this.tvNotificationTitle = tvNotificationTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and attachToParent set to false.
   */
  @NonNull
  public static DialogAppNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, so the inflater returns the layout root and not the
    // parent. Attaching, if the caller asked for it, happens next.
    View root = inflater.inflate(R.layout.dialog_app_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppNotificationBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the code after the block can report which view
    // was absent.
    int id;
    missingId: {
      // The lookup order decides which missing view gets reported. If both btnNotificationRecheck
      // and tvNotificationTitle are absent, only btnNotificationRecheck is named, because the
      // block exits at the first null.
      id = R.id.btnNotificationClose;
      MaterialButton btnNotificationClose = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationClose == null) {
        break missingId;
      }

      id = R.id.btnNotificationRecheck;
      MaterialButton btnNotificationRecheck = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationRecheck == null) {
        break missingId;
      }

      id = R.id.ivNotificationIcon;
      ImageView ivNotificationIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNotificationIcon == null) {
        break missingId;
      }

      id = R.id.notificationIconFrame;
      FrameLayout notificationIconFrame = ViewBindings.findChildViewById(rootView, id);
      if (notificationIconFrame == null) {
        break missingId;
      }

      id = R.id.tvNotificationMessage;
      TextView tvNotificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationMessage == null) {
        break missingId;
      }

      id = R.id.tvNotificationTitle;
      TextView tvNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNotificationTitle == null) {
        break missingId;
      }

      return new DialogAppNotificationBinding((FrameLayout) rootView, btnNotificationClose,
          btnNotificationRecheck, ivNotificationIcon, notificationIconFrame, tvNotificationMessage,
          tvNotificationTitle);
    }
    // Reached only by a break; it converts the numeric ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
