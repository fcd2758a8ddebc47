package com.torlavio.isikhnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlavio.isikhnas.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Typed handles to fragment_pin's PIN field and message under a LinearLayout root.
 */
public final class FragmentPinBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextInputEditText etPin;

  public final TextView tvMessage;

  private FragmentPinBinding(LinearLayout rootView, TextInputEditText etPin, TextView tvMessage) {
    this.rootView = rootView;
    this.etPin = etPin;
    this.tvMessage = tvMessage;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentPinBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPinBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, so the inflated root is
    // what gets bound.
    View root = inflater.inflate(R.layout.fragment_pin, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPinBinding bind(View rootView) {
    int id;
    // Lookups run in field order; the first missing view ends the block with its ID in id.
    missingId: {
      id = R.id.et_pin;
      TextInputEditText etPin = ViewBindings.findChildViewById(rootView, id);
      if (etPin == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      return new FragmentPinBinding((LinearLayout) rootView, etPin, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
