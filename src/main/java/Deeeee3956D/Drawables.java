/*
 * Collects resource ids from the generated R class into nested holder classes, one per kind:
 * layouts, view ids, drawables and the attributes of CircularProgressView. Each field is a static
 * copy of one R constant, taken when its holder class initialises. No field changes after that, so
 * the values always match R.
 */
package Deeeee3956D;

import neo.android.ctscroge.tjb.R;

/** Resource ids the hand-written bindings of app.binding and their neighbours read. */
public final class Drawables {

    /**
     * Private and empty, so the outer class only groups its holders and cannot be built from
     * outside.
     */
    private Drawables() {
    }

    /**
     * Layout ids to inflate. The ids in Ids share their name stems: for example, home_title_coin
     * goes with iv_home_title_coin and tv_home_title_coin.
     */
    public static final class Layouts {
        public static final int homeTitleCoin = R.layout.home_title_coin;
        public static final int homeTitleRp = R.layout.home_title_rp;
        public static final int reduceWeightClockIn = R.layout.reduce_weight_clock_in;
    }

    public static final class Ids {
        public static final int ivHomeTitleBg = R.id.iv_home_title_bg;
        public static final int ivHomeTitleCoin = R.id.iv_home_title_coin;
        public static final int tvHomeTitleCoin = R.id.tv_home_title_coin;
        public static final int ivHomeTitleRp = R.id.iv_home_title_rp;
        public static final int ivHomeTitleRpHint = R.id.iv_home_title_rp_hint;
        public static final int tvHomeTitleRp = R.id.tv_home_title_rp;
        public static final int ivReduceWeightClockInDay = R.id.iv_reduce_weight_clock_in_day;
        public static final int tvReduceWeightClockInDay = R.id.tv_reduce_weight_clock_in_day;
        public static final int vReduceWeightClockInDayLine = R.id.v_reduce_weight_clock_in_day_line;
    }

    /**
     * The two day icons differ only by enabled state. These field names keep R's snake case,
     * unlike the other holders.
     */
    public static final class DrawableIds {
        public static final int ic_day_enabled = R.drawable.ic_day_enabled;
        public static final int ic_day_disabled = R.drawable.ic_day_disabled;
        public static final int swatchBackground = R.drawable.swatch_background;
    }

    public static final class CircularProgressViewStyleable {
        /**
         * The attribute array to pass to obtainStyledAttributes. Every int below is an index into
         * the TypedArray made from this array, not an attribute id. For example,
         * getDimension(strokeWidth, fallback) reads the stroke width only from a TypedArray
         * obtained with this array; used with another styleable's TypedArray, the same index reads
         * a different slot.
         */
        public static final int[] CircularProgressView = R.styleable.CircularProgressView;
        public static final int strokeWidth = R.styleable.CircularProgressView_cpv_strokeWidth;
        public static final int strokeCap = R.styleable.CircularProgressView_cpv_strokeCap;
        public static final int radius = R.styleable.CircularProgressView_cpv_radius;
        public static final int startAngle = R.styleable.CircularProgressView_cpv_startAngle;
        public static final int rotationAngle = R.styleable.CircularProgressView_cpv_rotationAngle;
        public static final int maxSweep = R.styleable.CircularProgressView_cpv_maxSweep;
        public static final int trackColor = R.styleable.CircularProgressView_cpv_trackColor;
        public static final int useGradient = R.styleable.CircularProgressView_cpv_useGradient;
        public static final int progressColor = R.styleable.CircularProgressView_cpv_progressColor;
        public static final int gradientStartColor = R.styleable.CircularProgressView_cpv_gradientStartColor;
        public static final int gradientEndColor = R.styleable.CircularProgressView_cpv_gradientEndColor;
        public static final int animated = R.styleable.CircularProgressView_cpv_animated;
        public static final int animationDuration = R.styleable.CircularProgressView_cpv_animationDuration;
        public static final int maxProgress = R.styleable.CircularProgressView_cpv_maxProgress;
        public static final int progress = R.styleable.CircularProgressView_cpv_progress;
    }
}
