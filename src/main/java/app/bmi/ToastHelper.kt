package app.bmi

/** The toast helper under the name the BMI screen uses. */
typealias ToastHelper = app.utils.ToastUtils
