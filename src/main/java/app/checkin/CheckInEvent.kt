package app.checkin

/** Posted when the daily sign-in reward is claimed; the home screen refreshes its sign-in state. */
class CheckInEvent
