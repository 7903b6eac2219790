package app.utils

/** The look a toast is asked for with. */
enum class ToastType { DEFAULT, NORMAL, ERROR, INFO }
