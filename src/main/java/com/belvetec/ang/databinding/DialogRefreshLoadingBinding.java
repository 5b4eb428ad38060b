/*
 * Binds the dialog_refresh_loading layout, which has a MaterialCardView root and one required
 * TextView child. inflate builds the tree and hands it to bind. bind looks up that TextView by ID
 * and throws if it is absent, so every instance holds it.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belvetec.ang.R;

/** Root layout `layout/dialog_refresh_loading`. */
public final class DialogRefreshLoadingBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvRefreshLoadingMessage;

  /**
   * Called only by bind, once the TextView has been found.
   */
  private DialogRefreshLoadingBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvRefreshLoadingMessage) {
    this.rootView = rootView;
    this.tvRefreshLoadingMessage = tvRefreshLoadingMessage;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRefreshLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRefreshLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the card root. When attachToParent
    // is true, parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.dialog_refresh_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRefreshLoadingBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, any break leaves id as R.id.tvRefreshLoadingMessage, so that is the
    // only ID the error can name.
    missingId: {
      id = R.id.tvRefreshLoadingMessage;
      TextView tvRefreshLoadingMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvRefreshLoadingMessage == null) {
        break missingId;
      }

      // The root must be a MaterialCardView for this cast to succeed.
      return new DialogRefreshLoadingBinding((MaterialCardView) rootView, tvRefreshLoadingMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
