/*
 * Holds typed references to the views of the activity_home layout, so callers reach them without
 * repeated lookups. An instance comes from one of the two inflate overloads, which inflate the
 * layout and pass its root to bind, or from calling bind directly on a tree that is already
 * inflated. bind looks up 35 required ids in a fixed order and wraps the bottomNav include in its
 * own ComponentBottomNavBinding. It throws as soon as one id is absent, so a returned instance
 * never holds a null field. The private constructor sets every reference once, and none changes
 * afterwards.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belvetec.ang.R;
import com.belvetec.ang.ui.DonutProgressView;
import com.belvetec.ang.ui.RingProgressView;

public final class ActivityHomeBinding implements ViewBinding {
  /**
   * The layout's outermost view, cast to FrameLayout in bind and exposed only through getRoot.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * A nested binding over the included bottom navigation layout rather than a raw view, so its
   * children are reached through that binding's own fields.
   */
  @NonNull
  public final ComponentBottomNavBinding bottomNav;

  @NonNull
  public final LinearLayout btnChooseFromAllConfigs;

  @NonNull
  public final LinearLayout btnPing;

  @NonNull
  public final LinearLayout btnRefresh;

  @NonNull
  public final LinearLayout btnShuffle;

  @NonNull
  public final MaterialCardView cardBestPing;

  @NonNull
  public final FrameLayout circPing;

  @NonNull
  public final FrameLayout circRefresh;

  @NonNull
  public final FrameLayout circShuffle;

  /**
   * Typed as the ui package's DonutProgressView, so whatever view carries this id in the layout
   * must be of that class for bind to succeed.
   */
  @NonNull
  public final DonutProgressView donutProgress;

  @NonNull
  public final FrameLayout frameBrandCircle;

  @NonNull
  public final NestedScrollView homeScrollView;

  @NonNull
  public final ImageView ivOperatorArrow;

  @NonNull
  public final ImageView ivPingIcon;

  @NonNull
  public final ImageView ivPowerIcon;

  @NonNull
  public final ImageView ivRefreshIcon;

  @NonNull
  public final ImageView ivShuffleIcon;

  @NonNull
  public final LinearLayout layoutBestPingList;

  @NonNull
  public final LinearLayout layoutConnectedState;

  @NonNull
  public final LinearLayout layoutUsage;

  @NonNull
  public final LinearLayout operatorChip;

  @NonNull
  public final MaterialCardView powerBtn;

  @NonNull
  public final RingProgressView ringProgress;

  @NonNull
  public final TextView tvActionToast;

  @NonNull
  public final TextView tvBestPingEmpty;

  @NonNull
  public final TextView tvConnectionState;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvOperatorLabel;

  @NonNull
  public final TextView tvSubscriptionName;

  @NonNull
  public final TextView tvTestProgress;

  @NonNull
  public final TextView tvUsageDays;

  @NonNull
  public final TextView tvUsagePercent;

  @NonNull
  public final TextView tvUsageRemaining;

  /**
   * Typed as plain View, so only View members are available on it without a cast.
   */
  @NonNull
  public final View viewStatusDot;

  @NonNull
  public final View viewStatusDotPulse;

  /**
   * Private, so instances come only from bind, which passes an argument here only after each
   * lookup has returned non-null.
   */
  private ActivityHomeBinding(@NonNull FrameLayout rootView,
      @NonNull ComponentBottomNavBinding bottomNav,
      @NonNull LinearLayout btnChooseFromAllConfigs, @NonNull LinearLayout btnPing,
      @NonNull LinearLayout btnRefresh, @NonNull LinearLayout btnShuffle,
      @NonNull MaterialCardView cardBestPing, @NonNull FrameLayout circPing,
      @NonNull FrameLayout circRefresh, @NonNull FrameLayout circShuffle,
      @NonNull DonutProgressView donutProgress, @NonNull FrameLayout frameBrandCircle,
      @NonNull NestedScrollView homeScrollView, @NonNull ImageView ivOperatorArrow,
      @NonNull ImageView ivPingIcon, @NonNull ImageView ivPowerIcon,
      @NonNull ImageView ivRefreshIcon, @NonNull ImageView ivShuffleIcon,
      @NonNull LinearLayout layoutBestPingList, @NonNull LinearLayout layoutConnectedState,
      @NonNull LinearLayout layoutUsage, @NonNull LinearLayout operatorChip,
      @NonNull MaterialCardView powerBtn, @NonNull RingProgressView ringProgress,
      @NonNull TextView tvActionToast, @NonNull TextView tvBestPingEmpty,
      @NonNull TextView tvConnectionState, @NonNull TextView tvDuration,
      @NonNull TextView tvOperatorLabel, @NonNull TextView tvSubscriptionName,
      @NonNull TextView tvTestProgress, @NonNull TextView tvUsageDays,
      @NonNull TextView tvUsagePercent, @NonNull TextView tvUsageRemaining,
      @NonNull View viewStatusDot, @NonNull View viewStatusDotPulse) {
    this.rootView = rootView;
    this.bottomNav = bottomNav;
    this.btnChooseFromAllConfigs = btnChooseFromAllConfigs;
    this.btnPing = btnPing;
    this.btnRefresh = btnRefresh;
    this.btnShuffle = btnShuffle;
    this.cardBestPing = cardBestPing;
    this.circPing = circPing;
    this.circRefresh = circRefresh;
    this.circShuffle = circShuffle;
    this.donutProgress = donutProgress;
    this.frameBrandCircle = frameBrandCircle;
    this.homeScrollView = homeScrollView;
    this.ivOperatorArrow = ivOperatorArrow;
    this.ivPingIcon = ivPingIcon;
    this.ivPowerIcon = ivPowerIcon;
    this.ivRefreshIcon = ivRefreshIcon;
    this.ivShuffleIcon = ivShuffleIcon;
    this.layoutBestPingList = layoutBestPingList;
    this.layoutConnectedState = layoutConnectedState;
    this.layoutUsage = layoutUsage;
    this.operatorChip = operatorChip;
    this.powerBtn = powerBtn;
    this.ringProgress = ringProgress;
    this.tvActionToast = tvActionToast;
    this.tvBestPingEmpty = tvBestPingEmpty;
    this.tvConnectionState = tvConnectionState;
    this.tvDuration = tvDuration;
    this.tvOperatorLabel = tvOperatorLabel;
    this.tvSubscriptionName = tvSubscriptionName;
    this.tvTestProgress = tvTestProgress;
    this.tvUsageDays = tvUsageDays;
    this.tvUsagePercent = tvUsagePercent;
    this.tvUsageRemaining = tvUsageRemaining;
    this.viewStatusDot = viewStatusDot;
    this.viewStatusDotPulse = viewStatusDotPulse;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is inflated without layout params from a parent and is left
    // unattached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than
    // parent; parent only supplies the layout params for that root.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been attached, so a missing id throws with the root already
    // added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.bottomNav;
      // findChildViewById returns null when no view under rootView has this id, which is what
      // triggers the break.
      View bottomNav = ViewBindings.findChildViewById(rootView, id);
      if (bottomNav == null) {
        break missingId;
      }
      // The include is bound at once, before the next id is looked up, so any checks inside
      // ComponentBottomNavBinding.bind run before the remaining lookups here.
      ComponentBottomNavBinding bindingBottomNav = ComponentBottomNavBinding.bind(bottomNav);

      id = R.id.btnChooseFromAllConfigs;
      // The lookup is generic, and its result type comes from this variable; a view with this id
      // but of another class fails here with ClassCastException, not with the missing-view
      // message.
      LinearLayout btnChooseFromAllConfigs = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseFromAllConfigs == null) {
        break missingId;
      }

      id = R.id.btnPing;
      // Checks stop at the first miss: if btnPing and tvDuration were both absent, id would still
      // be R.id.btnPing when the block is left, and only btnPing would be reported.
      LinearLayout btnPing = ViewBindings.findChildViewById(rootView, id);
      if (btnPing == null) {
        break missingId;
      }

      id = R.id.btnRefresh;
      LinearLayout btnRefresh = ViewBindings.findChildViewById(rootView, id);
      if (btnRefresh == null) {
        break missingId;
      }

      id = R.id.btnShuffle;
      LinearLayout btnShuffle = ViewBindings.findChildViewById(rootView, id);
      if (btnShuffle == null) {
        break missingId;
      }

      id = R.id.cardBestPing;
      MaterialCardView cardBestPing = ViewBindings.findChildViewById(rootView, id);
      if (cardBestPing == null) {
        break missingId;
      }

      id = R.id.circPing;
      FrameLayout circPing = ViewBindings.findChildViewById(rootView, id);
      if (circPing == null) {
        break missingId;
      }

      id = R.id.circRefresh;
      FrameLayout circRefresh = ViewBindings.findChildViewById(rootView, id);
      if (circRefresh == null) {
        break missingId;
      }

      id = R.id.circShuffle;
      FrameLayout circShuffle = ViewBindings.findChildViewById(rootView, id);
      if (circShuffle == null) {
        break missingId;
      }

      id = R.id.donutProgress;
      DonutProgressView donutProgress = ViewBindings.findChildViewById(rootView, id);
      if (donutProgress == null) {
        break missingId;
      }

      id = R.id.frameBrandCircle;
      FrameLayout frameBrandCircle = ViewBindings.findChildViewById(rootView, id);
      if (frameBrandCircle == null) {
        break missingId;
      }

      id = R.id.homeScrollView;
      // The scroll container is looked up like any other child; nothing here depends on where it
      // sits in the tree, since every search starts from rootView.
      NestedScrollView homeScrollView = ViewBindings.findChildViewById(rootView, id);
      if (homeScrollView == null) {
        break missingId;
      }

      id = R.id.ivOperatorArrow;
      ImageView ivOperatorArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivOperatorArrow == null) {
        break missingId;
      }

      id = R.id.ivPingIcon;
      ImageView ivPingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPingIcon == null) {
        break missingId;
      }

      id = R.id.ivPowerIcon;
      ImageView ivPowerIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivPowerIcon == null) {
        break missingId;
      }

      id = R.id.ivRefreshIcon;
      ImageView ivRefreshIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRefreshIcon == null) {
        break missingId;
      }

      id = R.id.ivShuffleIcon;
      ImageView ivShuffleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivShuffleIcon == null) {
        break missingId;
      }

      id = R.id.layoutBestPingList;
      LinearLayout layoutBestPingList = ViewBindings.findChildViewById(rootView, id);
      if (layoutBestPingList == null) {
        break missingId;
      }

      id = R.id.layoutConnectedState;
      LinearLayout layoutConnectedState = ViewBindings.findChildViewById(rootView, id);
      if (layoutConnectedState == null) {
        break missingId;
      }

      id = R.id.layoutUsage;
      LinearLayout layoutUsage = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsage == null) {
        break missingId;
      }

      id = R.id.operatorChip;
      LinearLayout operatorChip = ViewBindings.findChildViewById(rootView, id);
      if (operatorChip == null) {
        break missingId;
      }

      id = R.id.powerBtn;
      // A card type rather than a button type, so click handling set on it comes from View, not
      // from a button class.
      MaterialCardView powerBtn = ViewBindings.findChildViewById(rootView, id);
      if (powerBtn == null) {
        break missingId;
      }

      id = R.id.ringProgress;
      // Like donutProgress, this must be the ui package's own RingProgressView class for the
      // assignment to succeed.
      RingProgressView ringProgress = ViewBindings.findChildViewById(rootView, id);
      if (ringProgress == null) {
        break missingId;
      }

      id = R.id.tvActionToast;
      TextView tvActionToast = ViewBindings.findChildViewById(rootView, id);
      if (tvActionToast == null) {
        break missingId;
      }

      id = R.id.tvBestPingEmpty;
      TextView tvBestPingEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvBestPingEmpty == null) {
        break missingId;
      }

      id = R.id.tvConnectionState;
      TextView tvConnectionState = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectionState == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvOperatorLabel;
      TextView tvOperatorLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOperatorLabel == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionName;
      TextView tvSubscriptionName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubscriptionName == null) {
        break missingId;
      }

      id = R.id.tvTestProgress;
      TextView tvTestProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvTestProgress == null) {
        break missingId;
      }

      id = R.id.tvUsageDays;
      TextView tvUsageDays = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageDays == null) {
        break missingId;
      }

      id = R.id.tvUsagePercent;
      TextView tvUsagePercent = ViewBindings.findChildViewById(rootView, id);
      if (tvUsagePercent == null) {
        break missingId;
      }

      id = R.id.tvUsageRemaining;
      TextView tvUsageRemaining = ViewBindings.findChildViewById(rootView, id);
      if (tvUsageRemaining == null) {
        break missingId;
      }

      id = R.id.viewStatusDot;
      View viewStatusDot = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusDot == null) {
        break missingId;
      }

      id = R.id.viewStatusDotPulse;
      // This is the last of the 35 checks; passing it means every local above is non-null.
      View viewStatusDotPulse = ViewBindings.findChildViewById(rootView, id);
      if (viewStatusDotPulse == null) {
        break missingId;
      }

      // The cast to FrameLayout happens only after every lookup has succeeded, so a root of
      // another class gives ClassCastException rather than the missing-view message.
      return new ActivityHomeBinding((FrameLayout) rootView, bindingBottomNav,
          btnChooseFromAllConfigs, btnPing, btnRefresh, btnShuffle, cardBestPing, circPing,
          circRefresh, circShuffle, donutProgress, frameBrandCircle, homeScrollView, ivOperatorArrow,
          ivPingIcon, ivPowerIcon, ivRefreshIcon, ivShuffleIcon, layoutBestPingList,
          layoutConnectedState, layoutUsage, operatorChip, powerBtn, ringProgress, tvActionToast,
          tvBestPingEmpty, tvConnectionState, tvDuration, tvOperatorLabel, tvSubscriptionName,
          tvTestProgress, tvUsageDays, tvUsagePercent, tvUsageRemaining, viewStatusDot,
          viewStatusDotPulse);
    }
    // Turns the numeric id into its full name, for example "com.belvetec.ang:id/btnPing", so the
    // message names the view. An id these resources do not know makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break, because success returns from inside the block; the failure
    // surfaces as NullPointerException carrying the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
