/*
 * Binds a quiz question layout whose ConstraintLayout root holds two answer buttons, a title
 * image, hint and question texts, and three background views. The inflate methods inflate the
 * layout and optionally attach it to a parent, then call bind. bind looks up each child by id in a
 * fixed order and builds the binding only if all eight are found. Otherwise it throws with the
 * resource name of the first missing id.
 */
package app.quiz.view;

import app.qa.ui.ActivityAdBinding;

import app.util.StringDecoder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QuizQuestionBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatButton answer0Button;

  @NonNull
  public final AppCompatButton answer1Button;

  @NonNull
  public final AppCompatImageView qaTitleImage;

  @NonNull
  public final AppCompatTextView qaHintText;

  @NonNull
  public final AppCompatTextView questionText;

  /**
   * The three background views are plain Views, so any view type with these ids will bind.
   */
  @NonNull
  public final View questionBg0;

  @NonNull
  public final View questionBg1;

  @NonNull
  public final View questionBg2;

  public QuizQuestionBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatButton answer0Button, @NonNull AppCompatButton answer1Button,
      @NonNull AppCompatImageView qaTitleImage, @NonNull AppCompatTextView qaHintText,
      @NonNull AppCompatTextView questionText, @NonNull View questionBg0,
      @NonNull View questionBg1, @NonNull View questionBg2) {
    this.rootLayout = rootLayout;
    this.answer0Button = answer0Button;
    this.answer1Button = answer1Button;
    this.qaTitleImage = qaTitleImage;
    this.qaHintText = qaHintText;
    this.questionText = questionText;
    this.questionBg0 = questionBg0;
    this.questionBg1 = questionBg1;
    this.questionBg2 = questionBg2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootLayout;
  }

  @NonNull
  public static QuizQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuizQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is false here so the returned view is the layout root. Attaching is done by
    // hand below.
    View root = inflater.inflate(ActivityAdBinding.LayoutIds.quizQuestionLayout, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuizQuestionBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so the failure path after the block can name it.
    int id;
    // Leaves the block with the id of the first view that could not be found.
    missingId: {
      // The lookup order decides which id is reported. For example, if both buttons are found but
      // the title image is missing, the block exits at qaTitleImageId, and the hint, question text
      // and background ids are never looked up.
      id = ActivityAdBinding.ViewIds.answer0ButtonId;
      AppCompatButton answer0Button = ViewBindings.findChildViewById(rootView, id);
      if (answer0Button == null) {
        break missingId;
      }

      id = ActivityAdBinding.ViewIds.answer1ButtonId;
      AppCompatButton answer1Button = ViewBindings.findChildViewById(rootView, id);
      if (answer1Button == null) {
        break missingId;
      }

      id = ActivityAdBinding.ViewIds.qaTitleImageId;
      AppCompatImageView qaTitleImage = ViewBindings.findChildViewById(rootView, id);
      if (qaTitleImage == null) {
        break missingId;
      }

      id = ActivityAdBinding.ViewIds.qaHintTextId;
      AppCompatTextView qaHintText = ViewBindings.findChildViewById(rootView, id);
      if (qaHintText == null) {
        break missingId;
      }

      id = ActivityAdBinding.ViewIds.questionTextId;
      AppCompatTextView questionText = ViewBindings.findChildViewById(rootView, id);
      if (questionText == null) {
        break missingId;
      }

      id = ActivityAdBinding.ViewIds.questionBg0Id;
      View questionBg0 = ViewBindings.findChildViewById(rootView, id);
      if (questionBg0 == null) {
        break missingId;
      }

      id = ActivityAdBinding.ViewIds.questionBg1Id;
      View questionBg1 = ViewBindings.findChildViewById(rootView, id);
      if (questionBg1 == null) {
        break missingId;
      }

      id = ActivityAdBinding.ViewIds.questionBg2Id;
      View questionBg2 = ViewBindings.findChildViewById(rootView, id);
      if (questionBg2 == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new QuizQuestionBinding((ConstraintLayout) rootView, answer0Button, answer1Button,
          qaTitleImage, qaHintText, questionText, questionBg0, questionBg1, questionBg2);
    }
    // Turns the missing numeric id into its resource name for the error message. getResourceName
    // throws Resources.NotFoundException if the id is not a known resource.
    String resourceName = rootView.getResources().getResourceName(id);
    // The decoded prefix is joined with the missing view's resource name.
    throw new NullPointerException(StringDecoder.decode("", "").concat(resourceName));
  }

  @NonNull
  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }
}
