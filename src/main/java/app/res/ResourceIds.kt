/*
 * Re-exposes ids from the app's generated R class in nested groups, each named the way one set of
 * callers looks them up. Every value is an Int id read from R when the object's class is
 * initialized. Inside an object, @JvmField turns each one into a static field, so Java reads
 * ResourceIds.DimenIds.gridSpacing with no getter. Many groups repeat an id under another name, so
 * editing one resource changes every name for it. These are plain vals, not const, so Java cannot
 * use them as switch case labels or annotation arguments.
 */
package app.res

/**
 * Resource ids of the app's R under the names its screens use.
 */
object ResourceIds {
    /**
     * Sits directly on ResourceIds, so callers read it with no group name. Like every string id
     * here, it needs getString before it can be shown.
     */
    @JvmField val permissionRationale = R.string.permission_rationale

    object AnimRes {
        /**
         * Holds an R.style id, not an R.anim id, so pass it where a style resource is expected.
         */
        @JvmField val popupAnim = R.style.PopupAnim
    }

    /**
     * A color id is not a color value. Resolve it, for example with ContextCompat.getColor, before
     * using it as a color int.
     */
    object ColorIds {
        @JvmField val text_highlight = R.color.text_highlight
    }

    /**
     * Resolve this id to a color int before use, as with ColorIds.
     */
    object Colors {
        @JvmField val accent = R.color.accent_color
    }

    /**
     * Two pairs of color ids: the cost and remaining highlights, and the selected and unselected
     * text colors.
     */
    object color {
        @JvmField val cost_highlight = R.color.cost_highlight
        @JvmField val remaining_highlight = R.color.remaining_highlight
        @JvmField val selectedText = R.color.selected_text
        @JvmField val unselectedText = R.color.unselected_text
    }

    /**
     * A drawable id, so load it as a drawable and not as a color or string.
     */
    object DefaultAvatar {
        @JvmField val avatar = R.drawable.default_avatar
    }

    /**
     * Holds a dimension id. Resources.getDimension turns it into pixels for the current density.
     */
    object Dimen {
        @JvmField val shakeOffset = R.dimen.shake_offset
    }

    /**
     * The same R.dimen.grid_spacing that DimenIds exposes under three more names.
     */
    object dimen {
        @JvmField val gridSpacing = R.dimen.grid_spacing
    }

    /**
     * Dimension ids only. getDimension gives pixels as a float, and getDimensionPixelSize gives
     * pixels as an int.
     */
    object DimenIds {
        /**
         * GRID_SPACING, gridSpacing and grid_spacing all read R.dimen.grid_spacing, so one edit
         * changes all three.
         */
        @JvmField val GRID_SPACING = R.dimen.grid_spacing
        @JvmField val gridSpacing = R.dimen.grid_spacing
        @JvmField val grid_spacing = R.dimen.grid_spacing
        @JvmField val adContainerHeight = R.dimen.ad_container_height
        @JvmField val adHeight = R.dimen.ad_height
        /**
         * Reads R.dimen.splash_ad_height, a different resource from the one adHeight reads.
         */
        @JvmField val ad_height = R.dimen.splash_ad_height
        /**
         * adOffset, adWidth, ad_banner_width, bannerAdSize and bannerAdHeight all read
         * R.dimen.ad_width, so changing that dimension changes all five.
         */
        @JvmField val adOffset = R.dimen.ad_width
        @JvmField val adWidth = R.dimen.ad_width
        @JvmField val ad_banner_width = R.dimen.ad_width
        @JvmField val bannerAdSize = R.dimen.ad_width
        @JvmField val bannerAdHeight = R.dimen.ad_width
        /**
         * reward_dialog_ad_width and task_ad_width are two names for R.dimen.dialog_ad_width.
         */
        @JvmField val reward_dialog_ad_width = R.dimen.dialog_ad_width
        @JvmField val task_ad_width = R.dimen.dialog_ad_width
        @JvmField val bannerHeight = R.dimen.banner_height
        @JvmField val cellSize = R.dimen.cell_size
        @JvmField val gap = R.dimen.cell_gap
        @JvmField val letterTextSize = R.dimen.letter_text_size
        @JvmField val dialogWidth = R.dimen.dialog_width
        @JvmField val dialogHeight = R.dimen.dialog_height
        @JvmField val hintDialogHeight = R.dimen.hint_dialog_height
        @JvmField val edgeMargin = R.dimen.edge_margin
        @JvmField val gapWidth = R.dimen.gap_width
        @JvmField val firstItemMargin = R.dimen.first_item_margin
        @JvmField val itemMargin = R.dimen.item_margin
        @JvmField val itemSpacing = R.dimen.item_spacing
        @JvmField val shimmerCornerRadius = R.dimen.shimmer_corner_radius
        @JvmField val shimmerEdgeInset = R.dimen.shimmer_edge_inset
        @JvmField val stroke_width = R.dimen.stroke_width
        @JvmField val toastYOffset = R.dimen.toast_y_offset
        @JvmField val toolbar_height = R.dimen.toolbar_height
        @JvmField val topBarMargin = R.dimen.top_bar_margin
    }

    /**
     * A single drawable id under its own group name.
     */
    object Drawable {
        @JvmField val CLAIMED_ICON = R.drawable.claimed_icon
    }

    /**
     * Enabled and disabled reward button backgrounds, plus one swatch background.
     */
    object DrawableIds {
        @JvmField val rewardButtonDisabled = R.drawable.reward_button_disabled
        @JvmField val rewardButtonEnabled = R.drawable.reward_button_enabled
        @JvmField val whiteSwatchBackground = R.drawable.white_swatch_background
    }

    /**
     * Drawable ids in pairs: checked and unchecked, selected and unselected, normal and selected
     * wallet items, enabled and disabled withdraw buttons. There are also three step states: done,
     * loading and pending.
     */
    object drawable {
        @JvmField val checkedIcon = R.drawable.checked_icon
        @JvmField val uncheckedIcon = R.drawable.unchecked_icon
        @JvmField val ic_step_done = R.drawable.ic_step_done
        @JvmField val ic_step_loading = R.drawable.ic_step_loading
        @JvmField val ic_step_pending = R.drawable.ic_step_pending
        @JvmField val selectedBackground = R.drawable.selected_background
        @JvmField val unselectedBackground = R.drawable.unselected_background
        @JvmField val wallet_item_normal_bg = R.drawable.wallet_item_normal_bg
        @JvmField val wallet_item_selected_bg = R.drawable.wallet_item_selected_bg
        @JvmField val withdraw_button_disabled = R.drawable.withdraw_button_disabled
        @JvmField val withdraw_button_enabled = R.drawable.withdraw_button_enabled
        @JvmField val withdraw_icon_enabled = R.drawable.withdraw_icon_enabled
    }

    /**
     * The plain and selected answer backgrounds.
     */
    object Drawables {
        @JvmField val answerBackground = R.drawable.answer_background
        @JvmField val selectedAnswerBackground = R.drawable.selected_answer_background
    }

    /**
     * The same id as StringIds.coin_value_format.
     */
    object FormatStringIds {
        @JvmField val coinValueFormat = R.string.coin_value_format
    }

    object FragmentIds {
        @JvmField val rewardTip = R.string.reward_tip
    }

    /**
     * Two string ids that are resolved with getString like the others.
     */
    object HintIds {
        @JvmField val defaultHint = R.string.default_hint
        @JvmField val loadingAd = R.string.loading_ad
    }

    /**
     * A view id, for use with findViewById.
     */
    object IdRes {
        @JvmField val ad_container = R.id.ad_container
    }

    /**
     * Layout ids, for inflating with LayoutInflater.
     */
    object LayoutRes {
        @JvmField val item_feed_ad = R.layout.item_feed_ad
        @JvmField val popupLayout = R.layout.promo_popup
    }

    /**
     * The same id as string.countdownFormat.
     */
    object Messages {
        @JvmField val countdownFormat = R.string.countdown_format
    }

    /**
     * Mostly string ids, written in mixed naming styles.
     */
    object StringIds {
        @JvmField val CREATE = R.string.cue_create
        @JvmField val RESTART = R.string.cue_restart
        @JvmField val REWARD_DIALOG_SHOW = R.string.reward_dialog_show
        @JvmField val WALLET_ENTRY = R.string.wallet_entry
        @JvmField val adRequest = R.string.ad_request
        @JvmField val agreement_text = R.string.agreement_text
        @JvmField val coin_value_format = R.string.coin_value_format
        @JvmField val collectReward = R.string.collect_reward
        @JvmField val cueDone = R.string.cue_done
        @JvmField val cueMid = R.string.cue_mid
        @JvmField val cueStart = R.string.cue_start
        @JvmField val dialogOpened = R.string.dialog_opened
        @JvmField val doubleReward = R.string.double_reward
        @JvmField val guide_mascot_image = R.string.guide_mascot_image
        /**
         * Reads R.string.coin_hint_format, also exposed as string.coinHintFormat.
         */
        @JvmField val hintFormat = R.string.coin_hint_format
        @JvmField val icpRecord = R.string.icp_record
        @JvmField val noviceRewardMax = R.string.novice_reward_max
        /**
         * Holds R.drawable.image_placeholder, so load it as a drawable and do not pass it to
         * getString.
         */
        @JvmField val placeholder = R.drawable.image_placeholder
        @JvmField val presenterKey = R.string.presenter_key
        @JvmField val privacyPolicy = R.string.privacy_policy
        /**
         * Also exposed as string.progressFormat.
         */
        @JvmField val progressFormat = R.string.progress_format
        @JvmField val rewardExitLabel = R.string.reward_exit_label
        @JvmField val rewardExitValue = R.string.reward_exit_value
        @JvmField val score_value_format = R.string.score_value_format
        @JvmField val taskClaimed = R.string.task_claimed
        @JvmField val taskCompleted = R.string.task_completed
        @JvmField val taskProgressed = R.string.task_progressed
        @JvmField val userAgreement = R.string.user_agreement
        @JvmField val versionFormat = R.string.version_format
        @JvmField val withdrawEvent = R.string.withdraw_event
        @JvmField val withdraw_guide_text = R.string.withdraw_guide_text
    }

    /**
     * Two string ids under the names their screen uses.
     */
    object StringRes {
        @JvmField val hint = R.string.cash_confirm_hint
        @JvmField val termsMessage = R.string.terms_message
    }

    /**
     * Format and text string ids. Several of them repeat ids found in StringIds and Messages.
     */
    object string {
        @JvmField val coinHintFormat = R.string.coin_hint_format
        @JvmField val countdownFormat = R.string.countdown_format
        @JvmField val progressFormat = R.string.progress_format
        @JvmField val user_info_value = R.string.user_info_value
        @JvmField val web_page_url = R.string.web_page_url
        @JvmField val withdraw_amount_format = R.string.withdraw_amount_format
        @JvmField val withdraw_coin_format = R.string.withdraw_coin_format
    }

    /**
     * Each bare name (DashedLineView, FontTextView, OutlineTextView, StripedProgressView) is an
     * int array of attribute ids for obtainStyledAttributes. Each Name_attr value is an index into
     * the TypedArray that call returns.
     */
    object StyleableAttrs {
        @JvmField val DashedLineView = R.styleable.DashedLineView
        @JvmField val DashedLineView_color = R.styleable.DashedLineView_color
        @JvmField val DashedLineView_dashGap = R.styleable.DashedLineView_dashGap
        @JvmField val DashedLineView_dashLength = R.styleable.DashedLineView_dashLength
        @JvmField val DashedLineView_orientation = R.styleable.DashedLineView_orientation
        @JvmField val DashedLineView_strokeWidth = R.styleable.DashedLineView_strokeWidth
        @JvmField val FontTextView = R.styleable.FontTextView
        /**
         * Reads the fontType index, the same one fontStyleAttr holds.
         */
        @JvmField val FontTextView_font = R.styleable.FontTextView_fontType
        @JvmField val FontTextView_fontSource = R.styleable.FontTextView_fontSource
        /**
         * fontTextViewAttrs, fontAssetAttr and fontStyleAttr repeat the FontTextView array and
         * indices under other names.
         */
        @JvmField val fontTextViewAttrs = R.styleable.FontTextView
        @JvmField val fontAssetAttr = R.styleable.FontTextView_fontSource
        @JvmField val fontStyleAttr = R.styleable.FontTextView_fontType
        @JvmField val OutlineTextView = R.styleable.OutlineTextView
        @JvmField val OutlineTextView_fakeBold = R.styleable.OutlineTextView_fakeBold
        @JvmField val OutlineTextView_outlineColor = R.styleable.OutlineTextView_outlineColor
        @JvmField val OutlineTextView_outlineWidth = R.styleable.OutlineTextView_outlineWidth
        @JvmField val StripedProgressView = R.styleable.StripedProgressView
        @JvmField val StripedProgressView_autoStart = R.styleable.StripedProgressView_autoStart
        @JvmField val StripedProgressView_cornerRadius = R.styleable.StripedProgressView_cornerRadius
        @JvmField val StripedProgressView_duration = R.styleable.StripedProgressView_duration
        @JvmField val StripedProgressView_firstColor = R.styleable.StripedProgressView_firstColor
        @JvmField val StripedProgressView_maxProgress = R.styleable.StripedProgressView_maxProgress
        @JvmField val StripedProgressView_padding = R.styleable.StripedProgressView_padding
        @JvmField val StripedProgressView_progress = R.styleable.StripedProgressView_progress
        @JvmField val StripedProgressView_secondColor = R.styleable.StripedProgressView_secondColor
        @JvmField val StripedProgressView_skewOffset = R.styleable.StripedProgressView_skewOffset
        @JvmField val StripedProgressView_stripeWidth = R.styleable.StripedProgressView_stripeWidth
    }

    object Text {
        /**
         * An R.raw id. Read it with openRawResource, not getString, unlike wrongAnswer below.
         */
        @JvmField val hintTip = R.raw.hint_tip
        @JvmField val wrongAnswer = R.string.wrong_answer
    }

    /**
     * A string id for the quiz score text.
     */
    object Texts {
        @JvmField val scoreFormat = R.string.quiz_score_format
    }

    /**
     * Both are string ids. Resolve them with getString before passing them as text.
     */
    object TrackIds {
        @JvmField val rewardExitCategory = R.string.reward_exit_category
        @JvmField val rewardExitEvent = R.string.reward_exit_event
    }

    /**
     * View ids for findViewById inside inflated layouts.
     */
    object ViewIdRes {
        @JvmField val cancelButton = R.id.cancel_button
        @JvmField val contentContainer = R.id.content_container
        @JvmField val descId = R.id.popup_desc
        @JvmField val dismissButton = R.id.dismiss_button
        @JvmField val fragmentContainer = R.id.fragment_container
        @JvmField val logoId = R.id.popup_logo
        @JvmField val picId = R.id.popup_pic
        @JvmField val rootId = R.id.popup_root
        @JvmField val titleId = R.id.popup_title
    }
}
