package app.ads.provider;

/**
 * Resource IDs holder class.
 */
public final class ResourceIds {

    /**
     * Resource ID constants.
     */
    public static final class Ids {
        /**
         * Resource ID value.
         */
        public static final int resourceId = 2132017154;
    }
}
