/*
 * Binds the fragment_error layout, whose root is a LinearLayout, to two Button fields, two
 * TextView fields and a container field. inflate creates the layout and hands the root to bind,
 * which looks up the buttons and text views by id and throws a NullPointerException naming the
 * first one it cannot find.
 */
package com.torlavio.isikhnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlavio.isikhnas.R;

public final class FragmentErrorBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Button btnBottom;

  public final Button btnTop;

  public final LinearLayout container;

  public final TextView tvDesc;

  public final TextView tvTitle;

  private FragmentErrorBinding(LinearLayout rootView, Button btnBottom,
      Button btnTop, LinearLayout container, TextView tvDesc,
      TextView tvTitle) {
    this.rootView = rootView;
    this.btnBottom = btnBottom;
    this.btnTop = btnTop;
    this.container = container;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentErrorBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentErrorBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater, so the returned view is the layout root
    // that bind expects; addView attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.fragment_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentErrorBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.btn_bottom;
      Button btnBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnBottom == null) {
        break missingId;
      }

      id = R.id.btn_top;
      Button btnTop = ViewBindings.findChildViewById(rootView, id);
      if (btnTop == null) {
        break missingId;
      }

      // The container view is the root layout itself
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView and container refer to the same LinearLayout, so getRoot and the container field
      // return the same view.
      return new FragmentErrorBinding((LinearLayout) rootView, btnBottom, btnTop, container, tvDesc,
          tvTitle);
    }
    // Reached only through a break, with id set to whichever of the four looked-up ids was
    // missing; getResourceName turns it into the readable resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
