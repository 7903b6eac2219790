/*
 * Holds a ledger as plain mutable data: a Header, an Owner, a Config, a list of Pair2 entries and
 * a list of Note entries. Fields are public with matching get/set pairs. Nothing is validated or
 * copied, and every field starts null.
 */
package app.ledger;

import common.Config;
import common.Header;
import owner.Owner;

import java.util.List;

public class Ledger {
    public Header config;
    public Owner owner;
    public Config meta;
    /**
     * Named groups but holds Pair2 entries, not the Group class from this package. Each Pair2 is
     * just two Strings, first and second.
     */
    public List<Pair2> groups;
    public List<Note> notes;


    public Header getConfig() { return config; }
    public Owner getOwner() { return owner; }
    public Config getMeta() { return meta; }
    public List<Pair2> getGroups() { return groups; }
    public List<Note> getNotes() { return notes; }
    public void setConfig(Header config) { this.config = config; }
    public void setOwner(Owner owner) { this.owner = owner; }
    public void setMeta(Config meta) { this.meta = meta; }
    public void setGroups(List<Pair2> groups) { this.groups = groups; }
    public void setNotes(List<Note> notes) { this.notes = notes; }
    public static class Pair2 {
        public String first;
        public String second;
       
        public String getFirst() { return first; }
        public String getSecond() { return second; }
        public void setFirst(String first) { this.first = first; }
        public void setSecond(String second) { this.second = second; }
    }
    public static class Note {
        public String subject;
        public String detail;
        /**
         * stamp is kept as a raw String, and nothing here parses or checks it.
         */
        public String stamp;
       
        public String getSubject() { return subject; }
        public String getDetail() { return detail; }
        public String getStamp() { return stamp; }
        public void setSubject(String subject) { this.subject = subject; }
        public void setDetail(String detail) { this.detail = detail; }
        public void setStamp(String stamp) { this.stamp = stamp; }
    }
}
