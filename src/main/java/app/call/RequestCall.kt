package app.call

/** A backend call under the name the flow builders take it by. */
typealias RequestCall = app.network.ApiCall
