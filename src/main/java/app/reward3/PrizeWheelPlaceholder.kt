/*
 * Declares an empty class with no members, state or behaviour.
 */
package app.reward3

class PrizeWheelPlaceholder
