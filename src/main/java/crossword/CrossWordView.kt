/*
 * Draws two words of up to four letters as a crossword on a fixed 4×4 grid of square cells, one
 * word across and one down, meeting at a shared letter. setWords must run first: it builds a
 * letter TextView per cell, puts a shimmering view with the id text in the shared cell, and
 * records where each word crosses. onLayout then reads those indices and resource-named ids to
 * place every cell. showAnswer and shakeAnswer both act on that cross view; showAnswer spreads a
 * highlight outward ring by ring in the given coroutine scope and tells the registered
 * AnswerRightListener when it is done.
 */
package crossword

import analytics.AnalyticsTracker
import app.animation.ShakeAnimations as AnimatorHelpers
import app.res.ResourceIds
import app.util.StringDecoder

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.BounceInterpolator
import android.widget.TextView

import kotlin.math.abs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CrossWordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Position of the shared letter within word1, which is also the grid column of the cross cell;
     * -1 until setWords finds a shared letter.
     */
    private var word1CrossIndex: Int = -1

    /**
     * Position of the shared letter within word0, which is also the grid row of the cross cell; -1
     * when there is none.
     */
    private var word0CrossIndex: Int = -1

    /**
     * The shared letter found by setWords, empty until the first match. setWords resets the
     * indices but not this, so a pair with no shared letter leaves the previous value in place.
     */
    var crossChar: String = ""
        private set

    /**
     * Builds one ordinary letter cell. It measures itself to an exact cellSize square because this
     * group's onMeasure never measures its children, and onLayout places it at that size.
     */
    fun createLetterView(textStr: String): TextView {
        return TextView(context).apply {
            gravity = Gravity.CENTER
            text = textStr
            includeFontPadding = false
            setTextColor(
                Color.parseColor(StringDecoder.decode("", ""))
            )
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(ResourceIds.DimenIds.letterTextSize))
            background = resources.getDrawable(
                AppRes.AppDrawables.letterBackground,
                null
            )
            clipToPadding = false
            clipChildren = false
            gravity = Gravity.CENTER
            measure(
                MeasureSpec.makeMeasureSpec(cellSize.toInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellSize.toInt(), MeasureSpec.EXACTLY)
            )
        }
    }

    /**
     * Builds the cross cell with no text of its own, its ShimmerDrawable background started at
     * once; showAnswer later replaces that background and fills in the text. It measures itself to
     * cellSize for the same reason as createLetterView.
     */
    fun createHighlightedCrossView(): TextView {
        return TextView(context).apply {
            val shimmer = ShimmerDrawable(this.context)
            background = shimmer
            shimmer.start()
            includeFontPadding = false
            setTextColor(
                Color.parseColor(StringDecoder.decode("", ""))
            )
            clipToPadding = false
            clipChildren = false
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(ResourceIds.DimenIds.letterTextSize))
            gravity = Gravity.CENTER
            measure(
                MeasureSpec.makeMeasureSpec(cellSize.toInt(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellSize.toInt(), MeasureSpec.EXACTLY)
            )
        }
    }

    /**
     * Space between adjacent cells, read from resources on each access rather than cached.
     */
    val gap: Float
        get() = resources.getDimension(
            ResourceIds.DimenIds.gap
        )

    /**
     * Side of one square cell in pixels, also reread on each access; onMeasure, onLayout and both
     * view builders derive sizes and positions from it.
     */
    val cellSize: Float
        get() = resources.getDimension(
            ResourceIds.DimenIds.cellSize
        )

    /**
     * Needs a crossing from setWords, since step 0 of the rings dereferences the cross view with
     * !!. Puts the answer in the cross cell, then animates outward from it.
     */
    fun showAnswer(answer: String, scope: CoroutineScope) {
        findViewById<TextView>(AppRes.AppIds.text)?.apply {
            background = this@CrossWordView.resources.getDrawable(
                AppRes.AppDrawables.highlightBackground,
                null
            )
            text = answer
        }
        // Rings needed to reach the farthest end of either word on a four-cell line: the largest
        // distance from a cross index to index 0 or index 3. For cross indices 1 and 2 the values
        // are 1, 2, 2, 1, so 2 rings follow the centre.
        val circleNum = listOf(
            word1CrossIndex - 0,
            abs(
                word1CrossIndex - 3
            ),
            word0CrossIndex - 0,
            abs(word0CrossIndex - 3)
        ).sortedDescending()[0]
        scope.launch {
            // Highlight rings spreading out from the crossing cell, one ring per step
            if (circleNum >= 0) {
                (0..circleNum).forEach { circle ->
                    val list = mutableListOf<View>()
                    // Step 0 is the cross cell alone; each later step takes the cells circle
                    // places before and after the crossing in both words, and names that resolve
                    // to no child are skipped by the ?.let.
                    if (circle == 0) {
                        list.add(findViewById<View>(AppRes.AppIds.text)!!)
                    } else {
                        findViewById<View>(
                            resources.getIdentifier(
                                StringDecoder.decode("", "") + (word0CrossIndex - circle),
                                StringDecoder.decode("", ""),
                                context.packageName
                            )
                        )?.let {
                            list.add(it)
                        }
                        findViewById<View>(
                            resources.getIdentifier(
                                StringDecoder.decode("", "") + (word0CrossIndex + circle),
                                StringDecoder.decode("", ""),
                                context.packageName
                            )
                        )?.let {
                            list.add(it)
                        }
                        findViewById<View>(
                            resources.getIdentifier(
                                StringDecoder.decode("", "") + (word1CrossIndex - circle),
                                StringDecoder.decode("", ""),
                                context.packageName
                            )
                        )?.let {
                            list.add(it)
                        }
                        findViewById<View>(
                            resources.getIdentifier(
                                StringDecoder.decode("", "") + (word1CrossIndex + circle),
                                StringDecoder.decode("", ""),
                                context.packageName
                            )
                        )?.let {
                            list.add(it)
                        }
                    }
                    list.forEach {
                        it.background = resources.getDrawable(
                            AppRes.AppDrawables.highlightBackground,
                            null
                        )
                        // Each cell in the step gets the highlight background and a 300 ms bounce
                        // of scale 1 to 1.2 and back.
                        ValueAnimator.ofFloat(1f, 1.2f, 1f).apply {
                            duration = 300
                            interpolator = BounceInterpolator()
                            addUpdateListener { _ ->
                                it.scaleX = animatedValue as Float
                                it.scaleY = animatedValue as Float
                            }
                            start()
                        }
                    }
                    // Steps start 150 ms apart, so the 300 ms bounces of neighbouring rings
                    // overlap.
                    delay(3 * 50L)
                }
            }
            // Launched only after the ring loop ends, it then waits 300 ms per ring beyond the
            // first before notifying the listener. With circleNum 3, four steps take 600 ms and
            // the wait adds 600 ms, so the callback comes at about 1200 ms. With circleNum 0 the
            // delay is negative, and delay returns at once.
            scope.launch {
                delay(300L * (circleNum - 1))
                answerRightListener?.onAnimEnd()
            }


        }

    }

    /**
     * Runs the translation shake on the cross cell; like showAnswer, it needs a crossing from
     * setWords, or the !! throws.
     */
    fun shakeAnswer() {
        AnimatorHelpers.createTranslationShake(findViewById<View>(AppRes.AppIds.text)!!)
            .start()
    }

    /**
     * Callback fired by showAnswer once the ring animation and its trailing delay have elapsed.
     */
    interface AnswerRightListener {
        fun onAnimEnd()
    }

    /**
     * Holds at most one listener; setting a new one replaces the old, and with none registered
     * showAnswer finishes without a callback.
     */
    private var answerRightListener: AnswerRightListener? = null

    fun setOnAnswerRightAnimEndListener(onAnswerRightAnimEndListener: AnswerRightListener) {
        answerRightListener = onAnswerRightAnimEndListener
    }

    /**
     * Rebuilds all children for a new pair. The crossing is the first letter of word0, scanned in
     * order, that also occurs in word1, matched to its first position there. For word0 CAT and
     * word1 ART: at i 0, cells for A, R and T of word1 and for C are added. At i 1, A matches
     * word1 at 0, so the cross view is added, word1's cell 0 is removed and no separate A cell is
     * made. At i 2, T is added.
     */
    fun setWords(word0: String, word1: String) {
        removeAllViews()
        word1CrossIndex = -1
        word0CrossIndex = -1
        var alreadyAddWord1 = false
        for (i in word0.indices) {
            // Once a crossing is known, the inner scan is skipped for the rest of word0.
            if (word1CrossIndex < 0) {
                for (j in word1.indices) {
                    if (word0[i] == word1[j]
                        && !alreadyAddWord1
                    ) {
                        crossChar = word0[i].toString()
                        word1CrossIndex = j
                        word0CrossIndex = i
                        val wordView = createHighlightedCrossView().apply {
                            id = AppRes.AppIds.text
                            // Logs the shared letter followed by both cross indices.
                            AnalyticsTracker.Logger.log(
                                StringDecoder.decode(
                                    "",
                                    ""
                                ) + word0[i] + StringDecoder.decode(
                                    "",
                                    ""
                                ) + word1CrossIndex + StringDecoder.decode(
                                    "",
                                    ""
                                ) + word0CrossIndex
                            )
                        }
                        addView(wordView)
                        // Removes word1's own cell at the crossing position if the pass at i 0
                        // already made it, so only the cross view occupies that spot.
                        val deleteTargetViewId = resources.getIdentifier(
                            StringDecoder.decode("", "") + j,
                            StringDecoder.decode(
                                "", ""
                            ),
                            context.packageName
                        )
                        removeView(
                            findViewById<View>(deleteTargetViewId)
                        )
                        alreadyAddWord1 = true
                    } else if (i == 0) {
                        val wordView1 = createLetterView(
                            word1[j].toString()
                        ).apply {
                            id = resources.getIdentifier(
                                StringDecoder.decode("", "") + j, StringDecoder.decode(
                                    "", ""
                                ), context.packageName
                            )
                        }
                        addView(wordView1)
                        AnalyticsTracker.Logger.log(
                            StringDecoder.decode(
                                "", ""
                            ) + word1[j]
                        )
                    }
                }
            }
            // word0's letter at the crossing is left out, as the cross view stands in for it.
            if (word0CrossIndex != i) {
                val wordView0 = createLetterView(
                    word0[i].toString()
                ).also {
                    it.id =
                        resources.getIdentifier(
                            StringDecoder.decode("", "") + i, StringDecoder.decode(
                                "", ""
                            ), context.packageName
                        )
                }
                addView(
                    wordView0
                )
                AnalyticsTracker.Logger.log(
                    StringDecoder.decode("", "") + word0[i]
                )

            }

        }
        // Children were added and removed, so layout must run again to place them by the new cross
        // indices.
        requestLayout()
    }

    /**
     * Ignores the parent's specs and reports a fixed square of four cells: with cellSize 40 px and
     * gap 4 px, that is 4·40 + 3·4 = 172 px each way.
     */
    public override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = cellSize * 4 + gap * 3
        setMeasuredDimension(width.toInt(), width.toInt())
    }

    public override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Places the horizontal line on row word0CrossIndex, with the view named by suffix col at
        // column col. Because the cross cell sits at column word1CrossIndex, this line matches
        // word1, whose letter j was named with suffix j.
        for (col in 0..3) {
            findViewById<View>(
                resources.getIdentifier(
                    StringDecoder.decode("", "") + col, StringDecoder.decode("", ""),
                    context.packageName
                )
            )?.let {
                val left = col * (cellSize + gap)
                val top = word0CrossIndex * (cellSize + gap)
                it.layout(
                    left.toInt(),
                    top.toInt(),
                    (left + cellSize).toInt(),
                    (top + cellSize).toInt()
                )
            }
        }
        // Places the vertical line at column word1CrossIndex, with the view named by suffix row at
        // row row, matching word0's letter i at row i.
        for (row in 0..3) {
            findViewById<View>(
                resources.getIdentifier(
                    StringDecoder.decode("", "") + row, StringDecoder.decode(
                        "", ""
                    ), context.packageName
                )
            )?.let {
                val left = word1CrossIndex * (cellSize + gap)
                val top = row * (cellSize + gap)
                it.layout(
                    left.toInt(),
                    top.toInt(),
                    (left + cellSize).toInt(),
                    (top + cellSize).toInt()
                )

            }
        }
        // The cross cell goes where the two lines meet: for word1CrossIndex 2 and word0CrossIndex
        // 1, with cell 40 and gap 4, its left is 88 and its top 44.
        findViewById<View>(AppRes.AppIds.text)?.let {
            val left = word1CrossIndex * (cellSize + gap)
            val top = word0CrossIndex * (cellSize + gap)
            it.layout(
                left.toInt(),
                top.toInt(),
                (left + cellSize).toInt(),
                (top + cellSize).toInt()
            )
        }

    }
}
