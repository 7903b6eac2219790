package app.stream

/** The flow of a backend call's parsed answer. */
typealias CallFlow<T> = kotlinx.coroutines.flow.Flow<T>
