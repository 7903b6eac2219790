package app.base

/** The consent dialogs' base (app.res.BaseBindingDialogFragment) under the name the splash screen holds them by. */
typealias BaseDialog = app.res.BaseBindingDialogFragment<*>
