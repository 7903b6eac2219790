/*
 * An empty final class with no members, fields or methods.
 */
package ads.detail.keys;

public final class AdDetailKeys {}
