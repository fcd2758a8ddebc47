/*
 * Gives fragment_report_create's six views typed fields under a ConstraintLayout root. inflate
 * builds the layout without attaching it, adds it to the parent only when asked, and passes the
 * root to bind. bind searches for base_layout_detail, btn_send, layout_progress,
 * progress_indicator, toolbar and tv_msg in that order. It returns a binding only when all six are
 * found, and otherwise throws with the first absent ID's resource name. Every field is final and
 * set once in the private constructor.
 */
package com.torlavio.isikhnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlavio.isikhnas.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

/**
 * Typed handles to the six views in fragment_report_create, whose root must be a ConstraintLayout.
 */
public final class FragmentReportCreateBinding implements ViewBinding {
  /**
   * The root passed to bind; the cast to ConstraintLayout happens only after the six lookups.
   */
  private final ConstraintLayout rootView;

  public final LinearLayout baseLayoutDetail;

  public final MaterialButton btnSend;

  public final FrameLayout layoutProgress;

  /**
   * The ID matches fragment_main's indicator, but lookups start at this binding's own root, so the
   * two layouts do not clash.
   */
  public final LinearProgressIndicator progressIndicator;

  public final MaterialToolbar toolbar;

  public final TextView tvMsg;

  private FragmentReportCreateBinding(ConstraintLayout rootView, LinearLayout baseLayoutDetail,
      MaterialButton btnSend, FrameLayout layoutProgress, LinearProgressIndicator progressIndicator,
      MaterialToolbar toolbar, TextView tvMsg) {
    this.rootView = rootView;
    this.baseLayoutDetail = baseLayoutDetail;
    this.btnSend = btnSend;
    this.layoutProgress = layoutProgress;
    this.progressIndicator = progressIndicator;
    this.toolbar = toolbar;
    this.tvMsg = tvMsg;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A null parent means no container layout params and no attaching.
   */
  public static FragmentReportCreateBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentReportCreateBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, so the inflated root is
    // what gets bound.
    View root = inflater.inflate(R.layout.fragment_report_create, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentReportCreateBinding bind(View rootView) {
    // Set before each lookup so that, after a break, it still holds the ID that was not found.
    int id;
    // Lookups run in field order; the first missing view ends the block with its ID in id.
    missingId: {
      // findChildViewById searches under the root's children, so an ID placed on the root itself
      // is not found.
      id = R.id.base_layout_detail;
      LinearLayout baseLayoutDetail = ViewBindings.findChildViewById(rootView, id);
      if (baseLayoutDetail == null) {
        break missingId;
      }

      id = R.id.btn_send;
      MaterialButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      FrameLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      // If the inflated root is not a ConstraintLayout this cast throws ClassCastException despite
      // every child being present.
      return new FragmentReportCreateBinding((ConstraintLayout) rootView, baseLayoutDetail, btnSend,
          layoutProgress, progressIndicator, toolbar, tvMsg);
    }
    // Turns the numeric ID into its package:type/entry name, so the exception names the layout ID
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
