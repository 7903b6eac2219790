package app.checkin

/** Bus event: the day's check-in reward was claimed (posted by the claim dialog, read by the home tab). */
class CheckInEvent
