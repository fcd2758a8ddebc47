/*
 * Gives fragment_main's search field, form list, toolbar and progress indicator typed fields.
 * inflate builds the layout without attaching it, optionally adds it to the parent, then passes
 * the root to bind. bind looks up each child by ID and either returns a binding holding all four
 * or throws naming the first ID it could not find. The fields are final and set only in the
 * private constructor, so any binding that exists has every view present.
 */
package com.torlavio.isikhnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlavio.isikhnas.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Typed handles to fragment_main's search field, form list, toolbar and progress indicator.
 */
public final class FragmentMainBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout only after every child lookup has succeeded.
   */
  private final LinearLayout rootView;

  public final TextInputEditText etSearch;

  public final ExpandableListView expandableListView;

  public final MaterialToolbar mainToolbar;

  public final LinearProgressIndicator progressIndicator;

  private FragmentMainBinding(LinearLayout rootView, TextInputEditText etSearch,
      ExpandableListView expandableListView, MaterialToolbar mainToolbar,
      LinearProgressIndicator progressIndicator) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.expandableListView = expandableListView;
    this.mainToolbar = mainToolbar;
    this.progressIndicator = progressIndicator;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root gets no layout params from a container and is never attached.
   */
  public static FragmentMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below, so the inflated root is
    // what gets bound.
    View root = inflater.inflate(R.layout.fragment_main, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMainBinding bind(View rootView) {
    // Holds the ID being looked up, so the code after the block can report which view was absent.
    int id;
    // Lookups run in field order; the first missing view ends the block with its ID in id.
    missingId: {
      id = R.id.et_search;
      TextInputEditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.expandable_list_view;
      ExpandableListView expandableListView = ViewBindings.findChildViewById(rootView, id);
      if (expandableListView == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      MaterialToolbar mainToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mainToolbar == null) {
        break missingId;
      }

      id = R.id.progress_indicator;
      LinearProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
      if (progressIndicator == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException, even though all
      // four children were found.
      return new FragmentMainBinding((LinearLayout) rootView, etSearch, expandableListView,
          mainToolbar, progressIndicator);
    }
    // The int ID becomes its full resource name (package:type/entry) so the message names the
    // layout ID, e.g. the et_search entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
