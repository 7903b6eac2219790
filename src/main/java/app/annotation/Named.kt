package app.annotation

/** Marks a constant with a name (ApiClient's base URLs). */
@Retention(AnnotationRetention.SOURCE)
annotation class Named(val name: String)

@Retention(AnnotationRetention.SOURCE)
annotation class Tagged
