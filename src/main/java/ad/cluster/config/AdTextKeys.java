/*
 * An empty final class with no members, fields or methods.
 */
package ad.cluster.config;

public final class AdTextKeys {}
