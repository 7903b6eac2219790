package app.base

// Another name of the base view model.
typealias STringResViewModel = app.res.StringResViewModel
