/*
 * Declares the audio player screen's view model, adding nothing beyond StringResViewModel.
 */
package app.lesson

import android.app.Application
import app.res.StringResViewModel

class AudioPlayerViewModel(application: Application) : StringResViewModel(application)
