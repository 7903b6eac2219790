/*
 * Lets app.main code name Deeeee3956D.FuncItem plainly as FuncItem.
 */
package app.main

typealias FuncItem = Deeeee3956D.FuncItem
