/*
 * Holds typed references to the views of the activity_main layout: an ImageView and a
 * FragmentContainerView under a FrameLayout root. inflate creates the layout and delegates to
 * bind, which looks up each required child by id and fails with a NullPointerException naming the
 * first missing id.
 */
package com.torlavio.isikhnas.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torlavio.isikhnas.R;

public final class ActivityMainBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView imgBanner;

  public final FragmentContainerView navHostFragmentContainer;

  private ActivityMainBinding(FrameLayout rootView, ImageView imgBanner,
      FragmentContainerView navHostFragmentContainer) {
    this.rootView = rootView;
    this.imgBanner = imgBanner;
    this.navHostFragmentContainer = navHostFragmentContainer;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false makes the call return the inflated root itself, which
    // bind needs; attaching is then done by hand with addView when requested, so passing true with
    // a null parent fails there.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityMainBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.img_banner;
      ImageView imgBanner = ViewBindings.findChildViewById(rootView, id);
      if (imgBanner == null) {
        break missingId;
      }

      id = R.id.nav_host_fragment_container;
      FragmentContainerView navHostFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (navHostFragmentContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; any other root type throws
      // ClassCastException.
      return new ActivityMainBinding((FrameLayout) rootView, imgBanner,
          navHostFragmentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
