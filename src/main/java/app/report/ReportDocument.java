/*
 * Plain data holder for a report: a common.Header, an owner.Owner, a Config and a list of Row
 * entries, each reachable both as a public field and through a getter and setter pair. No method
 * checks or transforms its input. Each setter stores the reference it is given and each getter
 * returns it, so callers share the stored objects. No field has an initializer, so every value
 * stays null until it is set.
 */
package app.report;

import common.Config;

import java.util.List;

public class ReportDocument {
    public common.Header info;
    /**
     * The field named header holds a owner.Owner; the common.Header is kept in info.
     */
    public owner.Owner header;
    /**
     * setRows keeps the caller's list itself rather than a copy, so later changes to that list
     * show through getRows, and a null argument is stored as null.
     */
    public List<Row> rows;
    /**
     * Holds a common.Config; nothing in this class reads it, so any effect it has comes from code
     * that uses the document.
     */
    public Config options;

    public common.Header getInfo() { return info; }
    public owner.Owner getHeader() { return header; }
    public List<Row> getRows() { return rows; }
    public Config getOptions() { return options; }

    public void setInfo(common.Header info) { this.info = info; }
    public void setHeader(owner.Owner header) { this.header = header; }
    public void setRows(List<Row> rows) { this.rows = rows; }
    public void setOptions(Config options) { this.options = options; }

    /**
     * One report entry made of nine String fields. Values such as date, status or unit are kept as
     * text and never parsed or checked here, so any format the caller sets comes back unchanged.
     */
    public static class Row {
        public String key;
        public String value;
        public String label;
        public String date;
        public String owner;
        public String status;
        public String note;
        public String unit;
        public String source;

        public String getKey() { return key; }
        public String getValue() { return value; }
        public String getLabel() { return label; }
        public String getDate() { return date; }
        public String getOwner() { return owner; }
        public String getStatus() { return status; }
        public String getNote() { return note; }
        public String getUnit() { return unit; }
        public String getSource() { return source; }

        public void setKey(String key) { this.key = key; }
        public void setValue(String value) { this.value = value; }
        public void setLabel(String label) { this.label = label; }
        public void setDate(String date) { this.date = date; }
        public void setOwner(String owner) { this.owner = owner; }
        public void setStatus(String status) { this.status = status; }
        public void setNote(String note) { this.note = note; }
        public void setUnit(String unit) { this.unit = unit; }
        public void setSource(String source) { this.source = source; }
    }
}
