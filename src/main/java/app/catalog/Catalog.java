/*
 * Holds a catalog as plain mutable data: a Header, an Owner, a Config and a list of Row entries,
 * each Row being eleven String fields. Every field is public and mirrored by a get/set pair, so
 * both paths reach the same storage. Nothing is validated, copied or derived, and all fields start
 * null.
 */
package app.catalog;

import common.Config;
import common.Header;
import owner.Owner;

import java.util.List;

public class Catalog {
    /**
     * Named config but typed Header, while the Config type is held in meta, so getConfig and
     * getMeta return different types.
     */
    public Header config;
    public Owner owner;
    public List<Row> rows;
    public Config meta;


    public List<Row> getRows() { return rows; }
    public Header getConfig() { return config; }
    public Owner getOwner() { return owner; }
    public Config getMeta() { return meta; }
    /**
     * Stores the caller's list reference as is, with no copy or null check, so later changes to
     * that list show through getRows.
     */
    public void setRows(List<Row> rows) { this.rows = rows; }
    public void setConfig(Header config) { this.config = config; }
    public void setOwner(Owner owner) { this.owner = owner; }
    public void setMeta(Config meta) { this.meta = meta; }
    /**
     * Static, so a Row can be built without any Catalog. Its Strings carry no format rules here,
     * and nothing stops any of them from being null.
     */
    public static class Row {
        public String author;
        public String tag;
        public String code;
        public String kind;
        public String name;
        public String summary;
        public String stamp;
        public String path;
        public String source;
        public String digest;
        public String note;
       
        public String getPath() { return path; }
        public String getDigest() { return digest; }
        public String getTag() { return tag; }
        public String getSummary() { return summary; }
        public String getStamp() { return stamp; }
        public String getNote() { return note; }
        public String getAuthor() { return author; }
        public String getSource() { return source; }
        public String getKind() { return kind; }
        public String getName() { return name; }
        public String getCode() { return code; }
        public void setPath(String path) { this.path = path; }
        public void setDigest(String digest) { this.digest = digest; }
        public void setTag(String tag) { this.tag = tag; }
        public void setSummary(String summary) { this.summary = summary; }
        public void setStamp(String stamp) { this.stamp = stamp; }
        public void setNote(String note) { this.note = note; }
        public void setAuthor(String author) { this.author = author; }
        public void setSource(String source) { this.source = source; }
        public void setKind(String kind) { this.kind = kind; }
        public void setName(String name) { this.name = name; }
        public void setCode(String code) { this.code = code; }
    }
}
