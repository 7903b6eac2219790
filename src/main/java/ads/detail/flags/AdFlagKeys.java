/*
 * An empty final class with no members, fields or methods.
 */
package ads.detail.flags;

public final class AdFlagKeys {}
