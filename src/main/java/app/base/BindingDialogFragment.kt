package app.base

/** app.res.BaseBindingDialogFragment under this package's name. */
typealias BindingDialogFragment<VB> = app.res.BaseBindingDialogFragment<VB>
