/*
 * Groups the treasure-box resource ids by state, so a box status picks one set: opened, ready or
 * locked for art and colours, and opened, can-open or need-times for texts.
 */
package app.reward3

// The treasure-box art, colours and texts of PrizeWheelTreasureBoxAdapter.
object DrawableIds {
    val boxOpened = R.drawable.box_opened
    val boxReady = R.drawable.box_ready
    val boxLocked = R.drawable.box_locked
    val buttonOpened = R.drawable.button_opened
    val buttonReady = R.drawable.button_ready
    val buttonLocked = R.drawable.button_locked
    /**
     * The indicator is an on/off pair, not the three-state set that the box and button have.
     */
    val indicatorOn = R.drawable.indicator_on
    val indicatorOff = R.drawable.indicator_off
}

object ColorIds {
    val textOpened = R.color.box_text_opened
    val textReady = R.color.box_text_ready
    val textLocked = R.color.box_text_locked
}

object StringIds {
    val openedText = R.string.box_opened_text
    val canOpenText = R.string.box_can_open_text
    val needTimesText = R.string.box_need_times_text
}
