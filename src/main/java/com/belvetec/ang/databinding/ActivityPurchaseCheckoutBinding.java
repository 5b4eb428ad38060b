/*
 * Holds typed references to the activity_purchase_checkout layout's progress indicator, toolbar
 * and web view under a LinearLayout root. Both inflate overloads inflate the layout and pass its
 * root to bind. bind checks the three ids in order and throws at the first one missing, so a
 * returned instance never holds a null field.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.belvetec.ang.R;

public final class ActivityPurchaseCheckoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearProgressIndicator progressCheckout;

  @NonNull
  public final Toolbar toolbarCheckout;

  /**
   * Typed as the platform WebView, so the view with this id in the layout must be a WebView or a
   * subclass of it.
   */
  @NonNull
  public final WebView webViewCheckout;

  private ActivityPurchaseCheckoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearProgressIndicator progressCheckout, @NonNull Toolbar toolbarCheckout,
      @NonNull WebView webViewCheckout) {
    this.rootView = rootView;
    this.progressCheckout = progressCheckout;
    this.toolbarCheckout = toolbarCheckout;
    this.webViewCheckout = webViewCheckout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPurchaseCheckoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPurchaseCheckoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; a true attachToParent then adds the root to parent, which must
    // be non-null.
    View root = inflater.inflate(R.layout.activity_purchase_checkout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPurchaseCheckoutBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.progressCheckout;
      LinearProgressIndicator progressCheckout = ViewBindings.findChildViewById(rootView, id);
      if (progressCheckout == null) {
        break missingId;
      }

      id = R.id.toolbarCheckout;
      Toolbar toolbarCheckout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarCheckout == null) {
        break missingId;
      }

      id = R.id.webViewCheckout;
      WebView webViewCheckout = ViewBindings.findChildViewById(rootView, id);
      if (webViewCheckout == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three lookups have succeeded.
      return new ActivityPurchaseCheckoutBinding((LinearLayout) rootView, progressCheckout,
          toolbarCheckout, webViewCheckout);
    }
    // Turns the first missing id into its full resource name for the message; an id unknown to
    // these resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
