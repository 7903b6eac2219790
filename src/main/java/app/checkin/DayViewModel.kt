package app.checkin

// The day list's view model is the 7-day check-in.
typealias DayViewModel = CheckInViewModel

/** True once today is checked in: the check-in button is then disabled. */
val CheckInViewModel.loading get() = checkedToday

fun CheckInViewModel.refresh() = checkIn()
