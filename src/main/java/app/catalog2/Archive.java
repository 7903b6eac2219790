/*
 * Archive groups an owner, a header, a config and exactly one ArchiveRecord of fifteen text slots
 * into a single mutable holder. Nothing here computes or validates anything. Each getter hands
 * back the stored reference and each setter replaces it, so the code that fills an Archive decides
 * what the slots mean. Because all fields are public, callers can also read or write them
 * directly, skipping the accessors.
 */
package app.catalog2;

import owner.Owner;
import common.Config;
import common.Header;

public class Archive
{
   /**
    * Starts as null, like the other three fields, until a setter or a direct assignment fills it.
    * Until then getOwner returns null.
    */
   public  owner.Owner            owner;
    public  common.Header           header;
    /**
     * Holds one record, not a collection. Replacing it through setEntries drops the previous
     * record reference entirely.
     */
    public ArchiveRecord  entries;
    public Config config;

    public Header getHeader()
    {
        return header;
    }
    public Owner getOwner()
    {
        return owner;
    }
    public ArchiveRecord getEntries()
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
     * Stores the given record object itself, so later changes made through the caller's reference
     * are visible via getEntries.
     */
    public void setEntries(ArchiveRecord entries)
    {
        this.entries = entries;
    }
    public void setConfig(Config config)
    {
        this.config = config;
    }
    
    /**
     * Static nested, so a record can be created without an enclosing Archive instance. Its fifteen
     * string fields default to null, and each has a plain getter and setter that do no trimming or
     * checks.
     */
    public static class ArchiveRecord
    {
        public String  text01;
        public String  text02;
        public String  text03;
        public String  text04;
        public String  text05;
        public String  text06;
        public String  text07;
        public String  text08;
        public String  text09;
        public String  text10;
        public String  text11;
        public String  text12;
        public String  text13;
        public String  text14;
        public String  text15;

        /**
         * The accessors are declared in no numeric order, so find the one you need by name rather
         * than by position.
         */
        public String getText14() {
            return text14;
        }

        public String getText15() {
            return text15;
        }

        public String getText03() {
            return text03;
        }

        public String getText10() {
            return text10;
        }

        public String getText04() {
            return text04;
        }

        public String getText01() {
            return text01;
        }

        public String getText11() {
            return text11;
        }

        public String getText12() {
            return text12;
        }

        public String getText13() {
            return text13;
        }

        public String getText07() {
            return text07;
        }

        public String getText05() {
            return text05;
        }

        public String getText06() {
            return text06;
        }

        public String getText08() {
            return text08;
        }

        public String getText09() {
            return text09;
        }

        public String getText02() {
            return text02;
        }

        public void setText14(String text14) {
            this.text14 = text14;
        }

        public void setText15(String text15) {
            this.text15 = text15;
        }

        public void setText03(String text03) {
            this.text03 = text03;
        }

        public void setText10(String text10) {
            this.text10 = text10;
        }

        public void setText11(String text11) {
            this.text11 = text11;
        }

        public void setText12(String text12) {
            this.text12 = text12;
        }

        public void setText05(String text05) {
            this.text05 = text05;
        }

        public void setText06(String text06) {
            this.text06 = text06;
        }

        public void setText07(String text07) {
            this.text07 = text07;
        }

        public void setText08(String text08) {
            this.text08 = text08;
        }

        public void setText09(String text09) {
            this.text09 = text09;
        }

        public void setText04(String text04) {
            this.text04 = text04;
        }

        public void setText13(String text13) {
            this.text13 = text13;
        }

        public void setText01(String text01) {
            this.text01 = text01;
        }

        public void setText02(String text02) {
            this.text02 = text02;
        }
 
    }
    

}
