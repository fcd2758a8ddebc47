package com.torlavio.isikhnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlavio.isikhnas.R;

/**
 * Typed handles to the body and time of a sent message in item_message_sent.
 */
public final class ItemMessageSentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView textMessageBody;

  public final TextView textMessageTime;

  private ItemMessageSentBinding(LinearLayout rootView, TextView textMessageBody,
      TextView textMessageTime) {
    this.rootView = rootView;
    this.textMessageBody = textMessageBody;
    this.textMessageTime = textMessageTime;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemMessageSentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemMessageSentBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, so the inflated root is
    // what gets bound.
    View root = inflater.inflate(R.layout.item_message_sent, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemMessageSentBinding bind(View rootView) {
    int id;
    // Lookups run in field order; the first missing view ends the block with its ID in id.
    missingId: {
      id = R.id.text_message_body;
      TextView textMessageBody = ViewBindings.findChildViewById(rootView, id);
      if (textMessageBody == null) {
        break missingId;
      }

      id = R.id.text_message_time;
      TextView textMessageTime = ViewBindings.findChildViewById(rootView, id);
      if (textMessageTime == null) {
        break missingId;
      }

      return new ItemMessageSentBinding((LinearLayout) rootView, textMessageBody, textMessageTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
