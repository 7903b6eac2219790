package app.dialog

// status: 1 = pending, 2 = running, 3 = done
data class Step(var status: Int = 1, val title: String? = null)
