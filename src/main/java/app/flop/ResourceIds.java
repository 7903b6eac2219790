/*
 * Groups the integer resource ids that the bindings use to inflate layouts and find child views,
 * split into nested classes for layouts, item views, miscellaneous ids and a string.
 */
package app.flop;

public final class ResourceIds {
    /**
     * 앱 컴포넌트 관련 레이아웃 ID.
     */
    public static final class LayoutIds {
        /**
         * Each of these is passed to LayoutInflater.inflate by one binding's inflate method.
         */
        public static final int containerLayout = 2131492892;
        public static final int itemLayout = 2131493129;
        public static final int imageItemLayout = 2131493154;
    }

    /**
     * {@link LayoutIds} 내부의 컴포넌트들을 위한 ID.
     */
    public static final class ItemViewIds {
        /**
         * As compile-time constants, these values are copied into the classes that read them, so
         * changing one requires recompiling those classes; a value that no longer matches a view
         * in the layout makes bind throw.
         */
        public static final int captionId = 2131298502;
        public static final int subtitleId = 2131298501;
        public static final int recyclerId = 2131297169;
        public static final int detailId = 2131298204;
        public static final int checkBoxId = 2131296864;
        public static final int imageId = 2131297024;
        public static final int dividerId = 2131298939;
        public static final int nestedId = 2131297170;
        public static final int barrierId = 2131296707;
        public static final int titleId = 2131298397;
        public static final int frameId = 2131297023;
        public static final int hintId = 2131298503;
    }

    public static final class MiscIds {
        public static final int spacerId = 2131231120;
        public static final int contentId = 2131231466;
        public static final int listId = 2131231467;
        public static final int containerId = 2131231468;
    }

    public static final class StringIds {
        public static final int label = 2131820826;
    }
}
