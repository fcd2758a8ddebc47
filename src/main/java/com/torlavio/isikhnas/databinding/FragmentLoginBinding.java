/*
 * View binding for fragment_login. inflate builds the layout and passes its root to bind. bind
 * looks up each required child by ID and returns a binding holding them, or throws naming the
 * first one missing. Callers use getRoot as the view and the public fields instead of
 * findViewById.
 */
package com.torlavio.isikhnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlavio.isikhnas.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Typed handles to fragment_login's sign-in fields, button and version text.
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * The root is cast in bind, so the layout's top element must be a LinearLayout or binding fails
   * with ClassCastException.
   */
  private final LinearLayout rootView;

  public final MaterialButton btnSignIn;

  public final TextInputEditText etPassword;

  public final TextInputEditText etUsername;

  public final TextInputLayout tilPassword;

  public final TextInputLayout tilUsername;

  public final TextView tvAppVersion;

  private FragmentLoginBinding(LinearLayout rootView, MaterialButton btnSignIn,
      TextInputEditText etPassword, TextInputEditText etUsername, TextInputLayout tilPassword,
      TextInputLayout tilUsername, TextView tvAppVersion) {
    this.rootView = rootView;
    this.btnSignIn = btnSignIn;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.tilPassword = tilPassword;
    this.tilUsername = tilUsername;
    this.tvAppVersion = tvAppVersion;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentLoginBinding inflate(LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  public static FragmentLoginBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, so the inflated root is
    // what gets bound.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentLoginBinding bind(View rootView) {
    int id;
    // Lookups run in field order; the first missing view ends the block with its ID in id.
    missingId: {
      id = R.id.btn_sign_in;
      // findChildViewById returns null when no view under rootView has this ID.
      MaterialButton btnSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnSignIn == null) {
        break missingId;
      }

      id = R.id.et_password;
      TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_username;
      TextInputEditText etUsername = ViewBindings.findChildViewById(rootView, id);
      if (etUsername == null) {
        break missingId;
      }

      id = R.id.til_password;
      TextInputLayout tilPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilPassword == null) {
        break missingId;
      }

      id = R.id.til_username;
      TextInputLayout tilUsername = ViewBindings.findChildViewById(rootView, id);
      if (tilUsername == null) {
        break missingId;
      }

      id = R.id.tv_app_version;
      TextView tvAppVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAppVersion == null) {
        break missingId;
      }

      // Reached only when all six views are found.
      return new FragmentLoginBinding((LinearLayout) rootView, btnSignIn, etPassword, etUsername,
          tilPassword, tilUsername, tvAppVersion);
    }
    // Reached only through a break, with id holding the ID of the first missing view.
    // getResourceName gives its full name, for example the package, then :id/, then et_password.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing view, and throwing means no binding is ever returned with a
    // null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
