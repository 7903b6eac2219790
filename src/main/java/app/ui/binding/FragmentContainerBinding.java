/*
 * View binding for R.layout.fragment_container. Its root FrameLayout is itself the container, so
 * bind does no child lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import app.res.R;

public final class FragmentContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * bind passes rootView for both fields, so through bind this is the root view itself.
   */
  @NonNull
  public final FrameLayout container;

  public FragmentContainerBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flFragmentContainerRoot) {
    this.rootView = rootView;
    this.container = flFragmentContainerRoot;
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. When attachToParent is true, it must also be
    // non-null.
    View root = inflater.inflate(R.layout.fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContainerBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException carrying a decoded message, before any
    // cast runs.
    if (rootView == null) {
      throw new NullPointerException(app.util.Strings.StringDecoder.decode("",
	      ""));
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    FrameLayout flFragmentContainerRoot = (FrameLayout) rootView;

    return new FragmentContainerBinding((FrameLayout) rootView, flFragmentContainerRoot);
  }
}
