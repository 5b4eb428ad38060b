/*
 * Binds the layout_transport layout's children (six text inputs, four rows, three spinners and
 * three text labels) to final fields of one object. The inflate methods create the layout and give
 * its root to bind. bind looks up each id in order and throws naming the first id it cannot find;
 * otherwise it builds the binding on the root card. Once built, the binding never swaps a view, so
 * callers can keep and reuse the fields for the life of the layout.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belvetec.ang.R;

/**
 * Holds 16 public view references and the private root card. The private constructor means bind is
 * the only place they are set.
 */
public final class LayoutTransportBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final EditText etExtra;

  @NonNull
  public final EditText etFm;

  @NonNull
  public final EditText etKcpMtu;

  @NonNull
  public final EditText etKcpTti;

  @NonNull
  public final EditText etPath;

  @NonNull
  public final EditText etRequestHost;

  @NonNull
  public final LinearLayout layoutBrowserDialer;

  @NonNull
  public final LinearLayout layoutExtra;

  @NonNull
  public final LinearLayout layoutFm;

  @NonNull
  public final LinearLayout layoutKcp;

  @NonNull
  public final Spinner spBrowserDialerMode;

  @NonNull
  public final Spinner spHeaderType;

  /**
   * Typed as a TextView, so only text and view methods are available on it, not Spinner selection
   * methods.
   */
  @NonNull
  public final TextView spHeaderTypeTitle;

  @NonNull
  public final Spinner spNetwork;

  @NonNull
  public final TextView tvPath;

  @NonNull
  public final TextView tvRequestHost;

  /**
   * Takes the views as found by bind and keeps them as they are. The six EditText and four
   * LinearLayout parameters sit side by side, so a reordered argument still compiles but binds the
   * wrong view.
   */
  private LayoutTransportBinding(@NonNull MaterialCardView rootView, @NonNull EditText etExtra,
      @NonNull EditText etFm, @NonNull EditText etKcpMtu, @NonNull EditText etKcpTti,
      @NonNull EditText etPath, @NonNull EditText etRequestHost,
      @NonNull LinearLayout layoutBrowserDialer, @NonNull LinearLayout layoutExtra,
      @NonNull LinearLayout layoutFm, @NonNull LinearLayout layoutKcp,
      @NonNull Spinner spBrowserDialerMode, @NonNull Spinner spHeaderType,
      @NonNull TextView spHeaderTypeTitle, @NonNull Spinner spNetwork, @NonNull TextView tvPath,
      @NonNull TextView tvRequestHost) {
    this.rootView = rootView;
    this.etExtra = etExtra;
    this.etFm = etFm;
    this.etKcpMtu = etKcpMtu;
    this.etKcpTti = etKcpTti;
    this.etPath = etPath;
    this.etRequestHost = etRequestHost;
    this.layoutBrowserDialer = layoutBrowserDialer;
    this.layoutExtra = layoutExtra;
    this.layoutFm = layoutFm;
    this.layoutKcp = layoutKcp;
    this.spBrowserDialerMode = spBrowserDialerMode;
    this.spHeaderType = spHeaderType;
    this.spHeaderTypeTitle = spHeaderTypeTitle;
    this.spNetwork = spNetwork;
    this.tvPath = tvPath;
    this.tvRequestHost = tvRequestHost;
  }

  /**
   * Returns the root narrowed to MaterialCardView, the type bind cast it to.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTransportBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with false means the root is neither sized by a container nor attached; the
    // caller adds it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTransportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so bind receives the layout root. Attaching is done below, which
    // throws a NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_transport, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTransportBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Lookups run in this fixed order and the first failure ends them. If et_path and tv_path
      // were both missing, id still holds et_path when the error is built, so only et_path is
      // named.
      id = R.id.et_extra;
      EditText etExtra = ViewBindings.findChildViewById(rootView, id);
      if (etExtra == null) {
        break missingId;
      }

      id = R.id.et_fm;
      EditText etFm = ViewBindings.findChildViewById(rootView, id);
      if (etFm == null) {
        break missingId;
      }

      id = R.id.et_kcp_mtu;
      EditText etKcpMtu = ViewBindings.findChildViewById(rootView, id);
      if (etKcpMtu == null) {
        break missingId;
      }

      id = R.id.et_kcp_tti;
      EditText etKcpTti = ViewBindings.findChildViewById(rootView, id);
      if (etKcpTti == null) {
        break missingId;
      }

      id = R.id.et_path;
      EditText etPath = ViewBindings.findChildViewById(rootView, id);
      if (etPath == null) {
        break missingId;
      }

      id = R.id.et_request_host;
      EditText etRequestHost = ViewBindings.findChildViewById(rootView, id);
      if (etRequestHost == null) {
        break missingId;
      }

      id = R.id.layout_browser_dialer;
      LinearLayout layoutBrowserDialer = ViewBindings.findChildViewById(rootView, id);
      if (layoutBrowserDialer == null) {
        break missingId;
      }

      id = R.id.layout_extra;
      LinearLayout layoutExtra = ViewBindings.findChildViewById(rootView, id);
      if (layoutExtra == null) {
        break missingId;
      }

      id = R.id.layout_fm;
      LinearLayout layoutFm = ViewBindings.findChildViewById(rootView, id);
      if (layoutFm == null) {
        break missingId;
      }

      id = R.id.layout_kcp;
      LinearLayout layoutKcp = ViewBindings.findChildViewById(rootView, id);
      if (layoutKcp == null) {
        break missingId;
      }

      id = R.id.sp_browser_dialer_mode;
      Spinner spBrowserDialerMode = ViewBindings.findChildViewById(rootView, id);
      if (spBrowserDialerMode == null) {
        break missingId;
      }

      id = R.id.sp_header_type;
      Spinner spHeaderType = ViewBindings.findChildViewById(rootView, id);
      if (spHeaderType == null) {
        break missingId;
      }

      id = R.id.sp_header_type_title;
      TextView spHeaderTypeTitle = ViewBindings.findChildViewById(rootView, id);
      if (spHeaderTypeTitle == null) {
        break missingId;
      }

      id = R.id.sp_network;
      Spinner spNetwork = ViewBindings.findChildViewById(rootView, id);
      if (spNetwork == null) {
        break missingId;
      }

      id = R.id.tv_path;
      TextView tvPath = ViewBindings.findChildViewById(rootView, id);
      if (tvPath == null) {
        break missingId;
      }

      id = R.id.tv_request_host;
      TextView tvRequestHost = ViewBindings.findChildViewById(rootView, id);
      if (tvRequestHost == null) {
        break missingId;
      }

      // Reached only after all 16 lookups found a view. The cast throws ClassCastException if the
      // root is not a MaterialCardView.
      return new LayoutTransportBinding((MaterialCardView) rootView, etExtra, etFm, etKcpMtu,
          etKcpTti, etPath, etRequestHost, layoutBrowserDialer, layoutExtra, layoutFm, layoutKcp,
          spBrowserDialerMode, spHeaderType, spHeaderTypeTitle, spNetwork, tvPath, tvRequestHost);
    }
    // getResourceName expands the id from the break into its full resource name for the message.
    // The unchecked exception lets a wrong layout fail here instead of at a field's first use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
