/*
 * Immutable holder for one flag, isNovice, set once at construction.
 */
package app.reward

class NoviceState(val isNovice: Boolean)
