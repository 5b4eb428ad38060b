/*
 * Gives typed, non-null access to the views of the startup connect dialog layout: a FrameLayout
 * root and eighteen descendants, among them four MaterialButtons and four TextViews. Both inflate
 * overloads inflate the layout detached, add it to a parent only when asked, and pass the root to
 * bind, which is the only path to the private constructor. bind looks the descendants up one by
 * one and either returns a fully filled instance or throws, naming the first view it could not
 * find, so every public field is set exactly once and is never null.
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

import com.google.android.material.button.MaterialButton;
import com.belvetec.ang.R;

public final class DialogStartupConnectBinding implements ViewBinding {
  /**
   * Kept private and handed out through getRoot, which returns it with the narrower FrameLayout
   * type instead of plain View.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout alertCard;

  @NonNull
  public final FrameLayout alertIconFrame;

  @NonNull
  public final FrameLayout badgeCircle;

  @NonNull
  public final MaterialButton btnBusyWait;

  @NonNull
  public final MaterialButton btnDisconnect;

  @NonNull
  public final MaterialButton btnSkip;

  @NonNull
  public final MaterialButton btnUpdateConnect;

  @NonNull
  public final FrameLayout illustrationWrap;

  /**
   * Typed as plain View, so callers get only View methods on it without a cast of their own.
   */
  @NonNull
  public final View ivAlertDot;

  @NonNull
  public final ImageView ivAlertIcon;

  /**
   * Also a plain View, for the same reason as ivAlertDot.
   */
  @NonNull
  public final View ivGlow;

  @NonNull
  public final ImageView ivIllustrationBolt;

  @NonNull
  public final ImageView ivIllustrationMain;

  @NonNull
  public final ImageView ivRing;

  @NonNull
  public final TextView tvAlertSub;

  @NonNull
  public final TextView tvAlertTitle;

  @NonNull
  public final TextView tvStartupDesc;

  @NonNull
  public final TextView tvStartupTitle;

  /**
   * Does no checks of its own; it relies on bind having found every argument before calling it,
   * which is why it is private.
   */
  private DialogStartupConnectBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout alertCard, @NonNull FrameLayout alertIconFrame,
      @NonNull FrameLayout badgeCircle, @NonNull MaterialButton btnBusyWait,
      @NonNull MaterialButton btnDisconnect, @NonNull MaterialButton btnSkip,
      @NonNull MaterialButton btnUpdateConnect, @NonNull FrameLayout illustrationWrap,
      @NonNull View ivAlertDot, @NonNull ImageView ivAlertIcon, @NonNull View ivGlow,
      @NonNull ImageView ivIllustrationBolt, @NonNull ImageView ivIllustrationMain,
      @NonNull ImageView ivRing, @NonNull TextView tvAlertSub, @NonNull TextView tvAlertTitle,
      @NonNull TextView tvStartupDesc, @NonNull TextView tvStartupTitle) {
    this.rootView = rootView;
    this.alertCard = alertCard;
    this.alertIconFrame = alertIconFrame;
    this.badgeCircle = badgeCircle;
    this.btnBusyWait = btnBusyWait;
    this.btnDisconnect = btnDisconnect;
    this.btnSkip = btnSkip;
    this.btnUpdateConnect = btnUpdateConnect;
    this.illustrationWrap = illustrationWrap;
    this.ivAlertDot = ivAlertDot;
    this.ivAlertIcon = ivAlertIcon;
    this.ivGlow = ivGlow;
    this.ivIllustrationBolt = ivIllustrationBolt;
    this.ivIllustrationMain = ivIllustrationMain;
    this.ivRing = ivRing;
    this.tvAlertSub = tvAlertSub;
    this.tvAlertTitle = tvAlertTitle;
    this.tvStartupDesc = tvStartupDesc;
    this.tvStartupTitle = tvStartupTitle;
  }

  /**
   * Returns the same view that was passed to bind, so it is the layout's top FrameLayout and not
   * any parent it was added to.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has nothing to build layout params from, so the root's own layout
   * attributes are not turned into params until some container adds it.
   */
  @NonNull
  public static DialogStartupConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so it can build the root's layout params. Attaching
   * is always turned off there and done by hand below, because an inflate call that attaches
   * returns the parent instead of the layout root, and bind needs the root.
   */
  @NonNull
  public static DialogStartupConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_startup_connect, parent, false);
    // A true attachToParent needs a non-null parent, otherwise the addView call below throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be this layout's top view, a FrameLayout, holding all eighteen ids somewhere
   * below it. The lookups run in the fixed order shown and stop at the first miss, so later views
   * are never searched.
   */
  @NonNull
  public static DialogStartupConnectBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the id that failed.
      // For example, if both btnSkip and tvAlertTitle are absent, the loop stops at btnSkip and
      // only that id reaches the error.
      id = R.id.alertCard;
      LinearLayout alertCard = ViewBindings.findChildViewById(rootView, id);
      if (alertCard == null) {
        break missingId;
      }

      id = R.id.alertIconFrame;
      FrameLayout alertIconFrame = ViewBindings.findChildViewById(rootView, id);
      if (alertIconFrame == null) {
        break missingId;
      }

      id = R.id.badgeCircle;
      FrameLayout badgeCircle = ViewBindings.findChildViewById(rootView, id);
      if (badgeCircle == null) {
        break missingId;
      }

      id = R.id.btnBusyWait;
      MaterialButton btnBusyWait = ViewBindings.findChildViewById(rootView, id);
      if (btnBusyWait == null) {
        break missingId;
      }

      id = R.id.btnDisconnect;
      MaterialButton btnDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      id = R.id.btnSkip;
      MaterialButton btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }

      id = R.id.btnUpdateConnect;
      MaterialButton btnUpdateConnect = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateConnect == null) {
        break missingId;
      }

      id = R.id.illustrationWrap;
      FrameLayout illustrationWrap = ViewBindings.findChildViewById(rootView, id);
      if (illustrationWrap == null) {
        break missingId;
      }

      id = R.id.ivAlertDot;
      View ivAlertDot = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertDot == null) {
        break missingId;
      }

      id = R.id.ivAlertIcon;
      ImageView ivAlertIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivAlertIcon == null) {
        break missingId;
      }

      id = R.id.ivGlow;
      View ivGlow = ViewBindings.findChildViewById(rootView, id);
      if (ivGlow == null) {
        break missingId;
      }

      id = R.id.ivIllustrationBolt;
      ImageView ivIllustrationBolt = ViewBindings.findChildViewById(rootView, id);
      if (ivIllustrationBolt == null) {
        break missingId;
      }

      id = R.id.ivIllustrationMain;
      ImageView ivIllustrationMain = ViewBindings.findChildViewById(rootView, id);
      if (ivIllustrationMain == null) {
        break missingId;
      }

      id = R.id.ivRing;
      ImageView ivRing = ViewBindings.findChildViewById(rootView, id);
      if (ivRing == null) {
        break missingId;
      }

      id = R.id.tvAlertSub;
      TextView tvAlertSub = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertSub == null) {
        break missingId;
      }

      id = R.id.tvAlertTitle;
      TextView tvAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      id = R.id.tvStartupDesc;
      TextView tvStartupDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvStartupDesc == null) {
        break missingId;
      }

      id = R.id.tvStartupTitle;
      TextView tvStartupTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvStartupTitle == null) {
        break missingId;
      }

      // The cast to FrameLayout comes only after every lookup, so a root of the wrong type is
      // reported as a ClassCastException only when all children were found; otherwise the
      // missing-id error comes first.
      return new DialogStartupConnectBinding((FrameLayout) rootView, alertCard, alertIconFrame,
          badgeCircle, btnBusyWait, btnDisconnect, btnSkip, btnUpdateConnect, illustrationWrap,
          ivAlertDot, ivAlertIcon, ivGlow, ivIllustrationBolt, ivIllustrationMain, ivRing,
          tvAlertSub, tvAlertTitle, tvStartupDesc, tvStartupTitle);
    }
    // The resource name, such as "com.belvetec.ang:id/btnSkip", makes the message readable where the
    // raw integer id would not be.
    String missingId = rootView.getResources().getResourceName(id);
    // Not caught here: it reaches the callers of bind and of both inflate overloads, and no partly
    // filled binding is ever returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
