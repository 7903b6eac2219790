/*
 * Binds a layout whose root is a single FrameLayout and has no looked-up child views. The inflate
 * methods inflate the layout and optionally attach it to a parent, then pass it to bind, which
 * casts the root and wraps it.
 */
package app.quiz.ui;

import ads.splash.LayoutResIds;

import app.util.StringDecoder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

public final class ContainerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootLayout;

  public ContainerBinding(@NonNull FrameLayout rootLayout) {
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the call returns the layout's own root rather than the
    // parent. The parent, when given, is used only for layout parameters.
    View root = inflater.inflate(LayoutResIds.LayoutIds.quizItemLayout, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContainerBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode("", ""));
    }

    // Throws ClassCastException if the root view is not a FrameLayout.
    return new ContainerBinding((FrameLayout) rootView);
  }

  @NonNull
  public FrameLayout getRootLayout() {
    return rootLayout;
  }

}
