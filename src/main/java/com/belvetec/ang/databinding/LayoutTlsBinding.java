/*
 * Ties the views of the layout_tls layout to typed fields, so callers reach its text inputs,
 * spinners, rows and button without looking each one up by id. A caller either inflates the layout
 * through one of the inflate methods, which hand the new root to bind, or passes an already
 * inflated root to bind directly. bind looks up every child by id in a fixed order and stops at
 * the first one it cannot find, throwing with that id's resource name. Only when all are present
 * does it call the private constructor. The fields are final, so a binding keeps the same views
 * for its whole life.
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
 * Holds 25 public view references plus the root card. An instance exists only after bind has found
 * every one of them, so callers can use the fields without null checks.
 */
public final class LayoutTlsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. It is typed as the card because bind casts the
   * root to MaterialCardView before storing it.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnPinnedCa256Action;

  @NonNull
  public final EditText etEchConfigList;

  @NonNull
  public final EditText etMldsa65Verify;

  @NonNull
  public final EditText etPinnedCa256;

  @NonNull
  public final EditText etPublicKey;

  @NonNull
  public final EditText etShortId;

  @NonNull
  public final EditText etSni;

  @NonNull
  public final EditText etSpiderX;

  @NonNull
  public final EditText etVerifyPeerCertByName;

  @NonNull
  public final LinearLayout layAllowInsecure;

  @NonNull
  public final LinearLayout layEchConfigList;

  @NonNull
  public final LinearLayout layMldsa65Verify;

  @NonNull
  public final LinearLayout layPinnedCa256;

  @NonNull
  public final LinearLayout layPublicKey;

  @NonNull
  public final LinearLayout layShortId;

  @NonNull
  public final LinearLayout laySni;

  @NonNull
  public final LinearLayout laySpiderX;

  @NonNull
  public final LinearLayout layStreamAlpn;

  @NonNull
  public final LinearLayout layStreamFingerprint;

  @NonNull
  public final LinearLayout layStreamSecurity;

  @NonNull
  public final LinearLayout layVerifyPeerCertByName;

  @NonNull
  public final Spinner spAllowInsecure;

  @NonNull
  public final Spinner spStreamAlpn;

  @NonNull
  public final Spinner spStreamFingerprint;

  @NonNull
  public final Spinner spStreamSecurity;

  /**
   * Private, so bind is the only way in, and it stores its arguments without checks. Many
   * neighbouring parameters share a type: eight EditText in a row, then twelve LinearLayout. A
   * swapped argument in the call from bind would still compile and would wire a field to the wrong
   * view.
   */
  private LayoutTlsBinding(@NonNull MaterialCardView rootView, @NonNull Button btnPinnedCa256Action,
      @NonNull EditText etEchConfigList, @NonNull EditText etMldsa65Verify,
      @NonNull EditText etPinnedCa256, @NonNull EditText etPublicKey, @NonNull EditText etShortId,
      @NonNull EditText etSni, @NonNull EditText etSpiderX, @NonNull EditText etVerifyPeerCertByName,
      @NonNull LinearLayout layAllowInsecure, @NonNull LinearLayout layEchConfigList,
      @NonNull LinearLayout layMldsa65Verify, @NonNull LinearLayout layPinnedCa256,
      @NonNull LinearLayout layPublicKey, @NonNull LinearLayout layShortId,
      @NonNull LinearLayout laySni, @NonNull LinearLayout laySpiderX,
      @NonNull LinearLayout layStreamAlpn, @NonNull LinearLayout layStreamFingerprint,
      @NonNull LinearLayout layStreamSecurity, @NonNull LinearLayout layVerifyPeerCertByName,
      @NonNull Spinner spAllowInsecure, @NonNull Spinner spStreamAlpn,
      @NonNull Spinner spStreamFingerprint, @NonNull Spinner spStreamSecurity) {
    this.rootView = rootView;
    this.btnPinnedCa256Action = btnPinnedCa256Action;
    this.etEchConfigList = etEchConfigList;
    this.etMldsa65Verify = etMldsa65Verify;
    this.etPinnedCa256 = etPinnedCa256;
    this.etPublicKey = etPublicKey;
    this.etShortId = etShortId;
    this.etSni = etSni;
    this.etSpiderX = etSpiderX;
    this.etVerifyPeerCertByName = etVerifyPeerCertByName;
    this.layAllowInsecure = layAllowInsecure;
    this.layEchConfigList = layEchConfigList;
    this.layMldsa65Verify = layMldsa65Verify;
    this.layPinnedCa256 = layPinnedCa256;
    this.layPublicKey = layPublicKey;
    this.layShortId = layShortId;
    this.laySni = laySni;
    this.laySpiderX = laySpiderX;
    this.layStreamAlpn = layStreamAlpn;
    this.layStreamFingerprint = layStreamFingerprint;
    this.layStreamSecurity = layStreamSecurity;
    this.layVerifyPeerCertByName = layVerifyPeerCertByName;
    this.spAllowInsecure = spAllowInsecure;
    this.spStreamAlpn = spStreamAlpn;
    this.spStreamFingerprint = spStreamFingerprint;
    this.spStreamSecurity = spStreamSecurity;
  }

  /**
   * Narrows the ViewBinding return type from View to MaterialCardView, so callers can use card
   * methods on the root without a cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is
   * attached nowhere; the caller must add it itself.
   */
  @NonNull
  public static LayoutTlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false. With true and a null parent,
   * parent.addView throws a NullPointerException after the layout has already been inflated.
   */
  @NonNull
  public static LayoutTlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which is what bind needs. The parent still supplies layout parameters, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.layout_tls, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view, but it must be a MaterialCardView holding every required child id. A root of
   * another type fails with a ClassCastException at the constructor call, after all the lookups
   * have succeeded.
   */
  @NonNull
  public static LayoutTlsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Ids are checked in this order, and only the first missing one is reported. If both et_sni
      // and lay_sni were absent, id still holds et_sni when the block is left, so the message
      // names et_sni and the later lookups never run.
      id = R.id.btn_pinned_ca256_action;
      Button btnPinnedCa256Action = ViewBindings.findChildViewById(rootView, id);
      if (btnPinnedCa256Action == null) {
        break missingId;
      }

      id = R.id.et_ech_config_list;
      EditText etEchConfigList = ViewBindings.findChildViewById(rootView, id);
      if (etEchConfigList == null) {
        break missingId;
      }

      id = R.id.et_mldsa65_verify;
      EditText etMldsa65Verify = ViewBindings.findChildViewById(rootView, id);
      if (etMldsa65Verify == null) {
        break missingId;
      }

      id = R.id.et_pinned_ca256;
      EditText etPinnedCa256 = ViewBindings.findChildViewById(rootView, id);
      if (etPinnedCa256 == null) {
        break missingId;
      }

      id = R.id.et_public_key;
      EditText etPublicKey = ViewBindings.findChildViewById(rootView, id);
      if (etPublicKey == null) {
        break missingId;
      }

      id = R.id.et_short_id;
      EditText etShortId = ViewBindings.findChildViewById(rootView, id);
      if (etShortId == null) {
        break missingId;
      }

      id = R.id.et_sni;
      EditText etSni = ViewBindings.findChildViewById(rootView, id);
      if (etSni == null) {
        break missingId;
      }

      id = R.id.et_spider_x;
      EditText etSpiderX = ViewBindings.findChildViewById(rootView, id);
      if (etSpiderX == null) {
        break missingId;
      }

      id = R.id.et_verify_peer_cert_by_name;
      EditText etVerifyPeerCertByName = ViewBindings.findChildViewById(rootView, id);
      if (etVerifyPeerCertByName == null) {
        break missingId;
      }

      id = R.id.lay_allow_insecure;
      LinearLayout layAllowInsecure = ViewBindings.findChildViewById(rootView, id);
      if (layAllowInsecure == null) {
        break missingId;
      }

      id = R.id.lay_ech_config_list;
      LinearLayout layEchConfigList = ViewBindings.findChildViewById(rootView, id);
      if (layEchConfigList == null) {
        break missingId;
      }

      id = R.id.lay_mldsa65_verify;
      LinearLayout layMldsa65Verify = ViewBindings.findChildViewById(rootView, id);
      if (layMldsa65Verify == null) {
        break missingId;
      }

      id = R.id.lay_pinned_ca256;
      LinearLayout layPinnedCa256 = ViewBindings.findChildViewById(rootView, id);
      if (layPinnedCa256 == null) {
        break missingId;
      }

      id = R.id.lay_public_key;
      LinearLayout layPublicKey = ViewBindings.findChildViewById(rootView, id);
      if (layPublicKey == null) {
        break missingId;
      }

      id = R.id.lay_short_id;
      LinearLayout layShortId = ViewBindings.findChildViewById(rootView, id);
      if (layShortId == null) {
        break missingId;
      }

      id = R.id.lay_sni;
      LinearLayout laySni = ViewBindings.findChildViewById(rootView, id);
      if (laySni == null) {
        break missingId;
      }

      id = R.id.lay_spider_x;
      LinearLayout laySpiderX = ViewBindings.findChildViewById(rootView, id);
      if (laySpiderX == null) {
        break missingId;
      }

      id = R.id.lay_stream_alpn;
      LinearLayout layStreamAlpn = ViewBindings.findChildViewById(rootView, id);
      if (layStreamAlpn == null) {
        break missingId;
      }

      id = R.id.lay_stream_fingerprint;
      LinearLayout layStreamFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (layStreamFingerprint == null) {
        break missingId;
      }

      id = R.id.lay_stream_security;
      LinearLayout layStreamSecurity = ViewBindings.findChildViewById(rootView, id);
      if (layStreamSecurity == null) {
        break missingId;
      }

      id = R.id.lay_verify_peer_cert_by_name;
      LinearLayout layVerifyPeerCertByName = ViewBindings.findChildViewById(rootView, id);
      if (layVerifyPeerCertByName == null) {
        break missingId;
      }

      id = R.id.sp_allow_insecure;
      Spinner spAllowInsecure = ViewBindings.findChildViewById(rootView, id);
      if (spAllowInsecure == null) {
        break missingId;
      }

      id = R.id.sp_stream_alpn;
      Spinner spStreamAlpn = ViewBindings.findChildViewById(rootView, id);
      if (spStreamAlpn == null) {
        break missingId;
      }

      id = R.id.sp_stream_fingerprint;
      Spinner spStreamFingerprint = ViewBindings.findChildViewById(rootView, id);
      if (spStreamFingerprint == null) {
        break missingId;
      }

      id = R.id.sp_stream_security;
      Spinner spStreamSecurity = ViewBindings.findChildViewById(rootView, id);
      if (spStreamSecurity == null) {
        break missingId;
      }

      // Reached only when all 25 lookups returned a view. The arguments are passed in the same
      // order as the lookups above, which is also the constructor's parameter order.
      return new LayoutTlsBinding((MaterialCardView) rootView, btnPinnedCa256Action,
          etEchConfigList, etMldsa65Verify, etPinnedCa256, etPublicKey, etShortId, etSni, etSpiderX,
          etVerifyPeerCertByName, layAllowInsecure, layEchConfigList, layMldsa65Verify,
          layPinnedCa256, layPublicKey, layShortId, laySni, laySpiderX, layStreamAlpn,
          layStreamFingerprint, layStreamSecurity, layVerifyPeerCertByName, spAllowInsecure,
          spStreamAlpn, spStreamFingerprint, spStreamSecurity);
    }
    // id holds the value it had at the break, so getResourceName turns that one missing id into
    // its full package, type and entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so callers are not forced to catch it. A layout that
    // lacks a view fails at bind time instead of at the first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
