package app.res

// The dialog factories' name (AdManager.kt) for the dialog base.
typealias BaseBindingDialog<VB> = BaseBindingDialogFragment<VB>
