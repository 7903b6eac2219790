/*
 * Library bundles an owner, a header, a config and a list of LibraryRecord rows with fourteen text
 * slots each. Every accessor just returns or replaces one field reference, so the class enforces
 * nothing about which parts are present. Record slots start as null, so code reading a fresh
 * record must handle missing text.
 */
package app.catalog2;

import owner.Owner;
import common.Config;
import common.Header;

import java.util.List;

public class Library
{
   public  owner.Owner            owner;
    public  common.Header           header;
    /**
     * Null until assigned, because nothing here supplies an empty list.
     */
    public List<LibraryRecord> entries;
    public Config config;

    public Header getHeader()
    {
        return header;
    }
    public Owner getOwner()
    {
        return owner;
    }
    public List<LibraryRecord> getEntries()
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
     * Stores the caller's list itself, so the caller and this object share one list, and the
     * caller's later edits show through getEntries.
     */
    public void setEntries(List<LibraryRecord> entries)
    {
        this.entries = entries;
    }
    public void setConfig(Config config)
    {
        this.config = config;
    }
    
   /**
    * Static nested, so records are created independently and then placed in the entries list.
    * Public fields let callers bypass the plain setters.
    */
   public static  class LibraryRecord
    {
        /**
         * Defaults to null, as do the other thirteen slots, because no initialiser is given.
         */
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

    public String getText13() {
        return text13;
    }

    public String getText14() {
        return text14;
    }

    /**
     * Returns null for a record whose text01 was never set, whereas catalog entries start with
     * empty text.
     */
    public String getText01() {
        return text01;
    }

    public String getText09() {
        return text09;
    }

    public String getText03() {
        return text03;
    }

    public String getText11() {
        return text11;
    }

    public String getText10() {
        return text10;
    }

    public String getText12() {
        return text12;
    }

    public String getText02() {
        return text02;
    }

    public String getText04() {
        return text04;
    }

    public String getText05() {
        return text05;
    }

    public String getText06() {
        return text06;
    }

    public String getText07() {
        return text07;
    }

    public String getText08() {
        return text08;
    }

    public void setText13(String text13) {
        this.text13 = text13;
    }

    public void setText14(String text14) {
        this.text14 = text14;
    }

    public void setText01(String text01) {
        this.text01 = text01;
    }

    public void setText09(String text09) {
        this.text09 = text09;
    }

    public void setText03(String text03) {
        this.text03 = text03;
    }

    public void setText11(String text11) {
        this.text11 = text11;
    }

    public void setText10(String text10) {
        this.text10 = text10;
    }

    public void setText12(String text12) {
        this.text12 = text12;
    }

    public void setText02(String text02) {
        this.text02 = text02;
    }

    public void setText04(String text04) {
        this.text04 = text04;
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
        
    }
}
