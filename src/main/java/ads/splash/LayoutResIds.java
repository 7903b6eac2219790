/*
 * Holds one layout resource id, assigned once in a static initializer.
 */
package ads.splash;

public final class LayoutResIds {
  public static final class LayoutIds {
    public static final int quizItemLayout;

    static {
      quizItemLayout = 2131492894;
    }
  }
}
