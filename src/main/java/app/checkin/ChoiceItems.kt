package app.checkin

/** The parse of [fromJson] under the name the view model calls. */
fun String.toChoiceItem(): ChoiceItem = fromJson(this)!!
