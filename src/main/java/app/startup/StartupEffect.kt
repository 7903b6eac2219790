package app.startup

/** What the splash screen does next, from the consent state (app.splash.SplashViewModel.effects). */
sealed class StartupEffect {
    /** No consent yet: show the privacy policy dialog. */
    object ShowPolicyDialog : StartupEffect()

    /** Consent given before: start at once. */
    object Proceed : StartupEffect()

    /** Consent given now: set up the SDKs, then start. */
    object InitAndProceed : StartupEffect()

    /** The policy was declined once: show the second, shorter dialog. */
    object ShowAlternateDialog : StartupEffect()

    /** The policy was declined twice: leave. */
    object Exit : StartupEffect()
}
