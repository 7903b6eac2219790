package app.webpage

import AnalyticsTracker2.TaggedLog

/** Logs a message followed by the value it names. */
fun TaggedLog.debugWithValue(message: String, value: Any?) = debug(message + value)
