/*
 * Groups fixed Android resource ids as int constants in nested classes by kind: drawables, a raw
 * resource, views, strings and menus. The drawable, raw and string fields get their values at
 * declaration, so Java treats them as compile-time constants and may copy them into the code that
 * reads them. The view and menu fields are blank finals assigned in static blocks, so they are
 * read from this class when it is first initialized. Nothing here looks up or checks the ids at
 * run time.
 */
package app.dayStats;

public final class AppResIds {
  public static final class DrawableIds {
    public static final int drawableOne = 2131231218;
    public static final int drawableTwo = 2131231219;
    public static final int drawableThree = 2131231360;
    public static final int drawableFour = 2131231716;
  }

  public static final class RawIds {
    /**
     * A single raw resource id, the only member of its group.
     */
    public static final int rawResource = 2131821280;
  }

  public static final class ViewIds {
    /**
     * Blank finals: because they are assigned in the static block below and not at declaration,
     * they are not constant variables and cannot be used as switch case labels.
     */
    public static final int extraViewIdA;
    public static final int extraViewIdB;
    public static final int extraViewIdC;
    public static final int extraViewIdD;
    public static final int extraViewIdE;
    public static final int extraViewIdF;
    public static final int extraViewIdG;
    public static final int extraViewIdH;
    public static final int extraViewIdI;
    public static final int extraViewIdJ;
    public static final int extraViewIdK;
    public static final int questionBg2Id;
    public static final int qaHintTextId;
    public static final int questionBg1Id;
    public static final int qaTitleImageId;
    public static final int answer1ButtonId;
    public static final int answer0ButtonId;
    public static final int questionBg0Id;
    public static final int questionTextId;

    static {
      // Every blank final in this class must be assigned exactly once here, or the class does not
      // compile.
      extraViewIdA = 2131296859;
      extraViewIdB = 2131296860;
      extraViewIdC = 2131298658;
      extraViewIdD = 2131298659;
      extraViewIdE = 2131298660;
      extraViewIdF = 2131298661;
      extraViewIdG = 2131298662;
      extraViewIdH = 2131298663;
      extraViewIdI = 2131298664;
      extraViewIdJ = 2131298665;
      extraViewIdK = 2131298666;
      questionBg2Id = 2131298667;
      qaHintTextId = 2131298968;
      questionBg1Id = 2131298969;
      qaTitleImageId = 2131298970;
      answer1ButtonId = 2131298971;
      answer0ButtonId = 2131298972;
      questionBg0Id = 2131298973;
      questionTextId = 2131299024;
    }
  }

  public static final class StringIds {
    public static final int stringOne = 2131886503;
    public static final int stringTwo = 2131886504;
    public static final int stringThree = 2131886505;
    public static final int stringFour = 2131886506;
    public static final int stringFive = 2131886507;
    public static final int stringSix = 2131886508;
  }

  public static final class MenuIds {
    public static final int menuItemOne;
    public static final int menuItemTwo;

    static {
      // Assigned in a static block like the view ids, so these are also not compile-time
      // constants.
      menuItemOne = 2131492912;
      menuItemTwo = 2131493139;
    }
  }
}
