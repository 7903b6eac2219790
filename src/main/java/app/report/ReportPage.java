/*
 * Mutable model of a page: a common.Header in details, an owner.Owner in skin, a title, one Frame
 * body, a Config and a list of Cell elements. Frame and Cell carry the same twelve fields, nine
 * String layout values plus three Span slots named left, middle and right, but they are separate
 * types with no shared supertype. Code that handles both must therefore treat them separately, and
 * a field added to one does not appear in the other. Span is the leaf, four Strings. Every
 * accessor reads or writes a public field directly, with no checks, copies or defaults, so all
 * values start null.
 */
package app.report;

import common.Config;

import java.util.List;

public class ReportPage {
    /**
     * The common.Header for the page lives under this name; the owner.Owner is kept in skin, not
     * here.
     */
    public common.Header details;
    public owner.Owner skin;
    public String title;
    /**
     * A single Frame for the page body, unlike elements, which is a list of Cells.
     */
    public Frame body;
    public Config settings;
    /**
     * setElements stores the caller's list itself, so the page and the caller share it. List order
     * is kept as given, and duplicates or null entries are neither removed nor rejected.
     */
    public List<Cell> elements;

    public common.Header getDetails() {
        return details;
    }

    public owner.Owner getSkin() {
        return skin;
    }

    public String getTitle() {
        return title;
    }

    public Frame getBody() {
        return body;
    }

    public Config getSettings() {
        return settings;
    }

    public List<Cell> getElements() {
        return elements;
    }

    public void setDetails(common.Header details) {
        this.details = details;
    }

    public void setSkin(owner.Owner skin) {
        this.skin = skin;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(Frame body) {
        this.body = body;
    }

    public void setSettings(Config settings) {
        this.settings = settings;
    }

    public void setElements(List<Cell> elements) {
        this.elements = elements;
    }

    /**
     * Width, height, padding, border and color are plain Strings. Units and formats are whatever
     * the caller wrote, because nothing here parses, converts or range-checks them.
     */
    public static class Frame {
        public String caption;
        public String align;
        public String width;
        public String height;
        public String color;
        public String border;
        public String padding;
        public String format;
        public String code;
        /**
         * Any of the three Span slots may stay null; nothing requires them to be set together or
         * in any order.
         */
        public Span left;
        public Span middle;
        public Span right;

        public String getColor() {
            return color;
        }

        public String getCaption() {
            return caption;
        }

        public String getPadding() {
            return padding;
        }

        public String getBorder() {
            return border;
        }

        public String getAlign() {
            return align;
        }

        public String getHeight() {
            return height;
        }

        public String getCode() {
            return code;
        }

        public String getWidth() {
            return width;
        }

        public Span getLeft() {
            return left;
        }

        public Span getRight() {
            return right;
        }

        public Span getMiddle() {
            return middle;
        }

        public String getFormat() {
            return format;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setPadding(String padding) {
            this.padding = padding;
        }

        public void setBorder(String border) {
            this.border = border;
        }

        public void setAlign(String align) {
            this.align = align;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public void setLeft(Span left) {
            this.left = left;
        }

        public void setRight(Span right) {
            this.right = right;
        }

        public void setMiddle(Span middle) {
            this.middle = middle;
        }

        public void setFormat(String format) {
            this.format = format;
        }
    }

    /**
     * Holds the same twelve fields as Frame, declared in a different order. A Frame cannot be
     * assigned to a Cell or cast to one, so copying between them means setting each field by hand.
     */
    public static class Cell {
        public String color;
        public String caption;
        public String align;
        public String height;
        public String width;
        public String border;
        public String padding;
        public String format;
        public String code;
        /**
         * These slots hold references, so one Span object may sit in several slots or cells at
         * once, and a change to it shows in every place that holds it.
         */
        public Span left;
        public Span middle;
        public Span right;

        public String getColor() {
            return color;
        }

        public String getCaption() {
            return caption;
        }

        public String getPadding() {
            return padding;
        }

        public String getBorder() {
            return border;
        }

        public String getAlign() {
            return align;
        }

        public String getHeight() {
            return height;
        }

        public String getCode() {
            return code;
        }

        public String getWidth() {
            return width;
        }

        public Span getLeft() {
            return left;
        }

        public Span getRight() {
            return right;
        }

        public Span getMiddle() {
            return middle;
        }

        public String getFormat() {
            return format;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setCaption(String caption) {
            this.caption = caption;
        }

        public void setPadding(String padding) {
            this.padding = padding;
        }

        public void setBorder(String border) {
            this.border = border;
        }

        public void setAlign(String align) {
            this.align = align;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public void setLeft(Span left) {
            this.left = left;
        }

        public void setRight(Span right) {
            this.right = right;
        }

        public void setMiddle(Span middle) {
            this.middle = middle;
        }

        public void setFormat(String format) {
            this.format = format;
        }
    }

    /**
     * Leaf text unit used by the left, middle and right slots of Frame and Cell. Its four Strings
     * have no defaults and no constraints.
     */
    public static class Span {
        public String text;
        public String mark;
        public String hint;
        public String tag;

        public String getText() {
            return text;
        }

        public String getMark() {
            return mark;
        }

        public String getHint() {
            return hint;
        }

        public String getTag() {
            return tag;
        }

        /**
         * Stores the value as given, null included; no trimming or escaping happens here.
         */
        public void setText(String text) {
            this.text = text;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
