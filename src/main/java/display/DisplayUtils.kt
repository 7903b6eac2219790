package display

// Another name of the screen-size helper.
typealias DisplayUtils = app.util.DisplayUtils
