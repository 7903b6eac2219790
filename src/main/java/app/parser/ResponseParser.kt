package app.parser

/** Parses a call's answer: the type reference of app.res.TypeRefs. */
typealias ResponseParser<T> = app.res.TypeRefs.ClassRef<T>
