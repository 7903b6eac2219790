/*
 * Catalog bundles an owner, a header, a config and a list of CatalogEntry rows, each row carrying
 * twenty-seven text slots. The outer class only stores and returns references, with no validation
 * or defaulting of its own, so an unset list stays null. Each CatalogEntry starts with every slot
 * set to the empty string. Readers can therefore call string methods on a fresh row without a null
 * check, though any setter can still store null.
 */
package app.catalog2;

import owner.Owner;
import common.Config;
import common.Header;

import java.util.List;

public class Catalog
{
   public  owner.Owner            owner;
    public  common.Header           header;
    /**
     * Null until setEntries or a direct assignment fills it. Callers that iterate must check for
     * null, because nothing here creates an empty list.
     */
    public List<CatalogEntry> entries;
    /**
     * Like the other outer fields, config has no default, and getConfig returns null until it is
     * set.
     */
    public Config config;

    public Header getHeader()
    {
        return header;
    }
    public Owner getOwner()
    {
        return owner;
    }
    public List<CatalogEntry> getEntries()
    {
        return entries;
    }

    public Config getConfig()
    {
        return config;
    }

    public void setHeader(Header header)
    {
        this.header = header;
    }
    public void setOwner(Owner owner)
    {
        this.owner = owner;
    }
    /**
     * Keeps the caller's list object, not a copy. Adding or removing rows through that list later
     * also changes what getEntries returns.
     */
    public void setEntries(List<CatalogEntry> entries)
    {
        this.entries = entries;
    }
    public void setConfig(Config config)
    {
        this.config = config;
    }

  /**
   * Static nested, so rows can be built on their own and then added to the entries list. Fields
   * are public, so direct writes bypass the setters, which themselves perform no checks.
   */
  public static  class CatalogEntry
    {
        /**
         * Initialised to an empty string, as are the other twenty-six slots, so a row that is
         * never filled reads back as empty text rather than null.
         */
        public String  text01 = "";
        public String  text02 = "";
        public String  text03 = "";
        public String  text04 = "";
        public String  text05 = "";
        public String  text06 = "";
        public String  text07 = "";
        public String  text08 = "";
        public String  text09 = "";
        public String  text10 = "";
        public String  text11 = "";
        public String  text12 = "";
        public String  text13 = "";
        public String  text14 = "";
        public String  text15 = "";
        public String  text16 = "";
        public String  text17 = "";
        public String  text18 = "";
        public String  text19 = "";
        public String  text20 = "";
        public String  text21 = "";
        public String  text22 = "";
        public String  text23 = "";
        public String  text24 = "";
        public String  text25 = "";
        public String  text26 = "";
        public String  text27 = "";
      
        
    /**
     * Getters and setters are listed out of numeric order. Each returns or replaces only its own
     * field, with no side effects.
     */
    public String getText25() {
        return text25;
    }

    public String getText01() {
        return text01;
    }

    public String getText21() {
        return text21;
    }

    public String getText09() {
        return text09;
    }

    public String getText11() {
        return text11;
    }

    public String getText06() {
        return text06;
    }

    public String getText04() {
        return text04;
    }

    public String getText05() {
        return text05;
    }

    public String getText02() {
        return text02;
    }

    public String getText23() {
        return text23;
    }

    public String getText03() {
        return text03;
    }

    public String getText07() {
        return text07;
    }

    public String getText08() {
        return text08;
    }

    public String getText10() {
        return text10;
    }

    public String getText12() {
        return text12;
    }

    public String getText26() {
        return text26;
    }

    public String getText24() {
        return text24;
    }

    public String getText13() {
        return text13;
    }

    public String getText14() {
        return text14;
    }

    public String getText15() {
        return text15;
    }

    public String getText16() {
        return text16;
    }

    public String getText17() {
        return text17;
    }

    public String getText18() {
        return text18;
    }

    public String getText19() {
        return text19;
    }

    public String getText20() {
        return text20;
    }

    public String getText22() {
        return text22;
    }

    public String getText27() {
        return text27;
    }

    /**
     * Accepts null and stores it unchanged, which removes the empty-string default for this slot.
     * The same holds for every setter below.
     */
    public void setText25(String text25) {
        this.text25 = text25;
    }

    public void setText01(String text01) {
        this.text01 = text01;
    }

    public void setText21(String text21) {
        this.text21 = text21;
    }

    public void setText09(String text09) {
        this.text09 = text09;
    }

    public void setText11(String text11) {
        this.text11 = text11;
    }

    public void setText06(String text06) {
        this.text06 = text06;
    }

    public void setText04(String text04) {
        this.text04 = text04;
    }

    public void setText05(String text05) {
        this.text05 = text05;
    }

    public void setText27(String text27) {
        this.text27 = text27;
    }

    public void setText22(String text22) {
        this.text22 = text22;
    }

    public void setText23(String text23) {
        this.text23 = text23;
    }

    public void setText02(String text02) {
        this.text02 = text02;
    }

    public void setText03(String text03) {
        this.text03 = text03;
    }

    public void setText07(String text07) {
        this.text07 = text07;
    }

    public void setText08(String text08) {
        this.text08 = text08;
    }

    public void setText10(String text10) {
        this.text10 = text10;
    }

    public void setText12(String text12) {
        this.text12 = text12;
    }

    public void setText26(String text26) {
        this.text26 = text26;
    }

    public void setText24(String text24) {
        this.text24 = text24;
    }

    public void setText13(String text13) {
        this.text13 = text13;
    }

    public void setText17(String text17) {
        this.text17 = text17;
    }

    public void setText14(String text14) {
        this.text14 = text14;
    }

    public void setText18(String text18) {
        this.text18 = text18;
    }

    public void setText15(String text15) {
        this.text15 = text15;
    }

    public void setText19(String text19) {
        this.text19 = text19;
    }

    public void setText16(String text16) {
        this.text16 = text16;
    }

    public void setText20(String text20) {
        this.text20 = text20;
    }
        
    }
}
