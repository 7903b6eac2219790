package app.dialog

// status: 1 = pending, 2 = running, 3 = done
data class Step(var status: Int = 1, val title: String? = null)

// The loading dialog names a step StatusItem
typealias StatusItem = Step
