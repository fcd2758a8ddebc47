/*
 * Binds the fragment_list layout, rooted in a LinearLayout, to a LinearProgressIndicator, a
 * RecyclerView and a MaterialToolbar. inflate builds the view tree and forwards the root to bind,
 * which resolves the three children by id in the order progress indicator, recycler view, toolbar
 * and throws a NullPointerException for the first one that is absent.
 */
package com.torlavio.isikhnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlavio.isikhnas.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class FragmentListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearProgressIndicator progressIndicator;

  public final RecyclerView recyclerView;

  public final MaterialToolbar toolbar;

  private FragmentListBinding(LinearLayout rootView,
      LinearProgressIndicator progressIndicator, RecyclerView recyclerView,
      MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.progressIndicator = progressIndicator;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view itself, so it returns the layout root; addView then
    // attaches it only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search the children of rootView by id, and the labelled block lets any failed check
   * jump straight to the error path with id still holding the missing identifier.
   */
  public static FragmentListBinding bind(View rootView) {
    int id;
    missingId: {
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

      return new FragmentListBinding((LinearLayout) rootView, progressIndicator, recyclerView,
          toolbar);
    }
    // For example, if the toolbar is missing, id is R.id.toolbar here and the exception message
    // ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
