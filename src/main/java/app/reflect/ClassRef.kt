/*
 * Lets app.reflect code name TypeRefs.ClassRef without importing app.res.
 */
package app.reflect

typealias ClassRef<T> = app.res.TypeRefs.ClassRef<T>
