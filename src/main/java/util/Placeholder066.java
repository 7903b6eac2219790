/*
 * Declares an empty final class in the util package, with no fields, methods or state.
 */
package util;

public final class Placeholder066 {}
