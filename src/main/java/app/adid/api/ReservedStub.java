/*
 * Declares an empty final class with no members or behavior.
 */
package app.adid.api;

public final class ReservedStub {}
