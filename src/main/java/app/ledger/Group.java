/*
 * Holds a group as plain mutable data: a Header, an Owner, a Config, a list of Tag entries and a
 * list of Section entries, each nested type having three String fields. Fields are public with
 * matching get/set pairs. Nothing is validated or copied, and all fields start null.
 */
package app.ledger;

import common.Config;
import common.Header;
import owner.Owner;

import java.util.List;

public class Group {
    public Header config;
    public Owner owner;
    public List<Tag> tags;
    public Config meta;
    public List<Section> sections;


    public Header getConfig() { return config; }
    public Owner getOwner() { return owner; }
    public List<Tag> getTags() { return tags; }
    public Config getMeta() { return meta; }
    public List<Section> getSections() { return sections; }
    public void setConfig(Header config) { this.config = config; }
    public void setOwner(Owner owner) { this.owner = owner; }
    public void setTags(List<Tag> tags) { this.tags = tags; }
    public void setMeta(Config meta) { this.meta = meta; }
    public void setSections(List<Section> sections) { this.sections = sections; }
    public static class Tag {
        /**
         * weight, text and color are all Strings with no format checks or defaults.
         */
        public String weight;
        public String text;
        public String color;
       
        public String getColor() { return color; }
        public String getText() { return text; }
        public String getWeight() { return weight; }
        public void setColor(String color) { this.color = color; }
        public void setText(String text) { this.text = text; }
        public void setWeight(String weight) { this.weight = weight; }
    }
    public static class Section {
        public String head;
        public String foot;
        /**
         * index is a plain String, not a number, and nothing here ties it to the Section's
         * position in the sections list.
         */
        public String index;
       
        public String getIndex() { return index; }
        public String getHead() { return head; }
        public String getFoot() { return foot; }
        public void setIndex(String index) { this.index = index; }
        public void setHead(String head) { this.head = head; }
        public void setFoot(String foot) { this.foot = foot; }
    }
}
