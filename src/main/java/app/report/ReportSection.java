/*
 * Model of a report section that keeps a header, an owner value, a Config and an ordered list of
 * Item entries, each accessor reading or writing its field directly. Item is the only nested type
 * and holds five Strings per entry.
 */
package app.report;

import common.Config;

import java.util.List;

/**
 * Same shape as ReportDocument under other names: meta holds the common.Header and style holds the
 * owner.Owner. All fields are public and start null.
 */
public class ReportSection {
    public common.Header meta;
    public owner.Owner style;
    public Config config;
    /**
     * setItems keeps the given list by reference, so edits made through the caller's list show up
     * in getItems.
     */
    public List<Item> items;

    public common.Header getMeta() {
        return meta;
    }

    public owner.Owner getStyle() {
        return style;
    }

    public Config getConfig() {
        return config;
    }

    public List<Item> getItems() {
        return items;
    }

    public void setMeta(common.Header meta) {
        this.meta = meta;
    }

    public void setStyle(owner.Owner style) {
        this.style = style;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * Five String fields with no validation: link and color are stored as text and never checked
     * for form. A null or empty value passes through unchanged.
     */
    public static class Item {
        public String icon;
        public String name;
        public String text;
        public String color;
        public String link;

        public String getIcon() {
            return icon;
        }

        public String getColor() {
            return color;
        }

        public String getName() {
            return name;
        }

        public String getText() {
            return text;
        }

        public String getLink() {
            return link;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }
}
