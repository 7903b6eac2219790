package app.report

/** The level an error is reported at. */
enum class ReportLevel { ERROR }
