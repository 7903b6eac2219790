/*
 * Holds an index as plain mutable data: a Header, an Owner, one Slot, a list of Item entries and a
 * Config. Slot and Item are static nested types of eleven String fields each, with no parsing,
 * checks or derived values. All fields are public and mirrored by get/set pairs, so direct field
 * access and the accessors share one storage, and neither path can enforce a rule the other skips.
 * A fresh object has every field null until set, and fields can be set in any order.
 */
package app.catalog;

import common.Config;
import common.Header;
import owner.Owner;

import java.util.List;

public class Index {
    /**
     * config is typed Header while meta holds the Config type, so keep the two apart when mapping
     * or copying.
     */
    public Header config;
    public Owner owner;
    /**
     * A single Slot object, not a list and not the Catalog class despite the field name.
     * getCatalog and setCatalog pass this Slot by reference.
     */
    public Slot catalog;
    public List<Item> items;
    public Config meta;


    public Header getConfig() { return config; }
    public Owner getOwner() { return owner; }
    public Slot getCatalog() { return catalog; }
    public List<Item> getItems() { return items; }
    public Config getMeta() { return meta; }
    public void setConfig(Header config) { this.config = config; }
    public void setOwner(Owner owner) { this.owner = owner; }
    public void setCatalog(Slot catalog) { this.catalog = catalog; }
    /**
     * Keeps the given list itself, so the caller and this Index share it. Passing null leaves
     * getItems returning null.
     */
    public void setItems(List<Item> items) { this.items = items; }
    public void setMeta(Config meta) { this.meta = meta; }
    public static class Slot {
        public String suffix;
        public String prefix;
        public String flag;
        public String mode;
        public String group;
        public String unit;
        public String scope;
        public String region;
        /**
         * key and value are separate Strings with no link enforced between them, so either can be
         * set alone.
         */
        public String key;
        public String value;
        public String extra;
       
        public String getKey() { return key; }
        public String getFlag() { return flag; }
        public String getGroup() { return group; }
        public String getMode() { return mode; }
        public String getScope() { return scope; }
        public String getPrefix() { return prefix; }
        public String getSuffix() { return suffix; }
        public String getValue() { return value; }
        public String getUnit() { return unit; }
        public String getExtra() { return extra; }
        public String getRegion() { return region; }
        public void setKey(String key) { this.key = key; }
        public void setFlag(String flag) { this.flag = flag; }
        public void setGroup(String group) { this.group = group; }
        public void setMode(String mode) { this.mode = mode; }
        public void setScope(String scope) { this.scope = scope; }
        public void setPrefix(String prefix) { this.prefix = prefix; }
        public void setSuffix(String suffix) { this.suffix = suffix; }
        public void setValue(String value) { this.value = value; }
        public void setUnit(String unit) { this.unit = unit; }
        public void setExtra(String extra) { this.extra = extra; }
        public void setRegion(String region) { this.region = region; }
    }
    public static class Item {
        public String link;
        public String body;
        public String title;
        public String creator;
        public String info;
        public String origin;
        /**
         * hash and time are stored as raw Strings, so nothing here checks their format or
         * recomputes the hash from other fields.
         */
        public String hash;
        public String time;
        public String label;
        public String level;
        public String ref;
       
        public String getLabel() { return label; }
        public String getRef() { return ref; }
        public String getHash() { return hash; }
        public String getInfo() { return info; }
        public String getLink() { return link; }
        public String getBody() { return body; }
        public String getTitle() { return title; }
        public String getCreator() { return creator; }
        public String getOrigin() { return origin; }
        public String getTime() { return time; }
        public String getLevel() { return level; }
        public void setLabel(String label) { this.label = label; }
        public void setRef(String ref) { this.ref = ref; }
        public void setHash(String hash) { this.hash = hash; }
        public void setInfo(String info) { this.info = info; }
        public void setLink(String link) { this.link = link; }
        public void setBody(String body) { this.body = body; }
        public void setTitle(String title) { this.title = title; }
        public void setCreator(String creator) { this.creator = creator; }
        public void setOrigin(String origin) { this.origin = origin; }
        public void setTime(String time) { this.time = time; }
        public void setLevel(String level) { this.level = level; }
    }
}
