/*
 * Holds the quiz question layout id and a set of view ids as static final ints for Java callers.
 */
package app.qa.ui;

/** Resource ids of the quiz question layout, as QuizQuestionBinding reads them. */
public final class ActivityAdBinding {
  public static final class LayoutIds {
    public static final int quizQuestionLayout = app.R.layout.quiz_question;
  }

  /**
   * Each is a literal static final int, so Java inlines the value into callers at compile time,
   * and callers must be recompiled when one changes.
   */
  public static final class ViewIds {
    public static final int questionBg2Id = 2131298667;
    public static final int qaHintTextId = 2131298968;
    public static final int questionBg1Id = 2131298969;
    public static final int qaTitleImageId = 2131298970;
    public static final int answer1ButtonId = 2131298971;
    public static final int answer0ButtonId = 2131298972;
    public static final int questionBg0Id = 2131298973;
    public static final int questionTextId = 2131299024;
  }
}
