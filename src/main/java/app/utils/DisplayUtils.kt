package app.utils

// Another name of the screen-size helper.
typealias DisplayUtils = app.util.DisplayUtils
