/*
 * Mutable data holder pairing a flopped flag, a FlopStatus and an optional Animator.
 */
package app.flop

import android.animation.Animator

/**
 * Fields are var, so holders can update them in place; flopAnim defaults to null.
 */
data class FlopState(
    var flopped: Boolean,
    var flopStatus: FlopStatus,
    var flopAnim: Animator? = null
)
