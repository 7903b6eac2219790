/*
 * Lets code in app.annotations use the Named annotation from app.annotation.
 */
package app.annotations

typealias Named = app.annotation.Named
