/*
 * Binds the fragment_conversation layout to typed fields for seven child views, among them a
 * MaterialButton, a TextInputEditText, a FrameLayout, a LinearProgressIndicator, a RecyclerView
 * and a MaterialToolbar, under a ConstraintLayout root. inflate creates the view tree and passes
 * its root to bind, which resolves every child by id and builds the binding only when all of them
 * are present.
 */
package com.torlavio.isikhnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlavio.isikhnas.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;

public final class FragmentConversationBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final MaterialButton btnSend;

  public final TextInputEditText etMsg;

  public final FrameLayout layoutProgress;

  public final LinearLayout msgContainer;

  public final LinearProgressIndicator progressIndicator;

  public final RecyclerView recyclerView;

  public final MaterialToolbar toolbar;

  private FragmentConversationBinding(ConstraintLayout rootView,
      MaterialButton btnSend, TextInputEditText etMsg,
      FrameLayout layoutProgress, LinearLayout msgContainer,
      LinearProgressIndicator progressIndicator, RecyclerView recyclerView,
      MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.etMsg = etMsg;
    this.layoutProgress = layoutProgress;
    this.msgContainer = msgContainer;
    this.progressIndicator = progressIndicator;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout parameters from a container and is left
   * unattached.
   */
  public static FragmentConversationBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentConversationBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the return value is the inflated root rather than the parent,
    // which is what bind needs; the optional addView then attaches it, and passing true with a
    // null parent would fail there.
    View root = inflater.inflate(R.layout.fragment_conversation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentConversationBinding bind(View rootView) {
    // id always holds the identifier of the lookup in progress, so a break out of the labelled
    // block still names the view that was not found; for example, if btnSend and etMsg are found
    // but layoutProgress is not, id is R.id.layout_progress and the message reports that resource
    // name.
    int id;
    missingId: {
      id = R.id.btn_send;
      MaterialButton btnSend = ViewBindings.findChildViewById(rootView, id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.et_msg;
      TextInputEditText etMsg = ViewBindings.findChildViewById(rootView, id);
      if (etMsg == null) {
        break missingId;
      }

      id = R.id.layout_progress;
      FrameLayout layoutProgress = ViewBindings.findChildViewById(rootView, id);
      if (layoutProgress == null) {
        break missingId;
      }

      id = R.id.msg_container;
      LinearLayout msgContainer = ViewBindings.findChildViewById(rootView, id);
      if (msgContainer == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The ConstraintLayout cast fails with ClassCastException if the layout's root is another
      // view type.
      return new FragmentConversationBinding((ConstraintLayout) rootView, btnSend, etMsg,
          layoutProgress, msgContainer, progressIndicator, recyclerView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
