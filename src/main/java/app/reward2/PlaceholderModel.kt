/*
 * Declares an empty class with no properties, state or behaviour.
 */
package app.reward2

class PlaceholderModel
