/*
 * Binds eight child views of the layout_tls_hysteria2 layout (one button, two text inputs, three
 * rows and two spinners) to final fields. inflate creates the layout and passes its root to bind.
 * bind finds each id in turn and throws naming the first one missing; otherwise it builds the
 * binding around the root card. Each of its view ids also appears in LayoutTlsBinding under the
 * same field name.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.belvetec.ang.R;

/**
 * Every instance comes from bind, so all eight view fields are non-null. getRoot returns the top
 * card as a MaterialCardView.
 */
public final class LayoutTlsHysteria2Binding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnPinnedCa256Action;

  @NonNull
  public final EditText etPinnedCa256;

  @NonNull
  public final EditText etSni;

  @NonNull
  public final LinearLayout layAllowInsecure;

  @NonNull
  public final LinearLayout laySni;

  @NonNull
  public final LinearLayout layStreamSecurity;

  @NonNull
  public final Spinner spAllowInsecure;

  @NonNull
  public final Spinner spStreamSecurity;

  /**
   * Stores its arguments without checks; bind passes them in the same order it looked them up.
   */
  private LayoutTlsHysteria2Binding(@NonNull MaterialCardView rootView,
      @NonNull Button btnPinnedCa256Action, @NonNull EditText etPinnedCa256,
      @NonNull EditText etSni, @NonNull LinearLayout layAllowInsecure,
      @NonNull LinearLayout laySni, @NonNull LinearLayout layStreamSecurity,
      @NonNull Spinner spAllowInsecure, @NonNull Spinner spStreamSecurity) {
    this.rootView = rootView;
    this.btnPinnedCa256Action = btnPinnedCa256Action;
    this.etPinnedCa256 = etPinnedCa256;
    this.etSni = etSni;
    this.layAllowInsecure = layAllowInsecure;
    this.laySni = laySni;
    this.layStreamSecurity = layStreamSecurity;
    this.spAllowInsecure = spAllowInsecure;
    this.spStreamSecurity = spStreamSecurity;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTlsHysteria2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTlsHysteria2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root, not the parent. If
    // attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.layout_tls_hysteria2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTlsHysteria2Binding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The first id found missing is the one reported. With et_sni and sp_stream_security both
      // absent, the error names et_sni, and no lookup after it runs.
      id = R.id.btn_pinned_ca256_action;
      Button btnPinnedCa256Action = ViewBindings.findChildViewById(rootView, id);
      if (btnPinnedCa256Action == null) {
        break missingId;
      }

      id = R.id.et_pinned_ca256;
      EditText etPinnedCa256 = ViewBindings.findChildViewById(rootView, id);
      if (etPinnedCa256 == null) {
        break missingId;
      }

      id = R.id.et_sni;
      EditText etSni = ViewBindings.findChildViewById(rootView, id);
      if (etSni == null) {
        break missingId;
      }

      id = R.id.lay_allow_insecure;
      LinearLayout layAllowInsecure = ViewBindings.findChildViewById(rootView, id);
      if (layAllowInsecure == null) {
        break missingId;
      }

      id = R.id.lay_sni;
      LinearLayout laySni = ViewBindings.findChildViewById(rootView, id);
      if (laySni == null) {
        break missingId;
      }

      id = R.id.lay_stream_security;
      LinearLayout layStreamSecurity = ViewBindings.findChildViewById(rootView, id);
      if (layStreamSecurity == null) {
        break missingId;
      }

      id = R.id.sp_allow_insecure;
      Spinner spAllowInsecure = ViewBindings.findChildViewById(rootView, id);
      if (spAllowInsecure == null) {
        break missingId;
      }

      id = R.id.sp_stream_security;
      Spinner spStreamSecurity = ViewBindings.findChildViewById(rootView, id);
      if (spStreamSecurity == null) {
        break missingId;
      }

      // A root that is not a MaterialCardView throws ClassCastException here, after every lookup
      // has already succeeded.
      return new LayoutTlsHysteria2Binding((MaterialCardView) rootView, btnPinnedCa256Action,
          etPinnedCa256, etSni, layAllowInsecure, laySni, layStreamSecurity, spAllowInsecure,
          spStreamSecurity);
    }
    // Turns the id left from the break into its resource name, then throws an unchecked
    // NullPointerException carrying it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
