/*
 * Declares an empty final class in the animation package, with no fields, methods or state.
 */
package ui.animation;

public final class Placeholder044 {}
