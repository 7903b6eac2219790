/*
 * Holds one lesson's fields as nullable strings. Each getter and property returns a raw field
 * unchanged.
 */
package app.lesson

data class LessonItem(
    @JvmField val title: String?,
    @JvmField val time: String?,
    @JvmField val img1: String?,
    @JvmField val img2: String?,
    @JvmField val mp3Url: String?,
    @JvmField val level: String?
) {

    fun getThumbnailUrl(): String? = img1

    fun getCoverUrl(): String? = img2

    fun getLevelName(): String? = level

    fun getAudioLink(): String? = mp3Url

    fun getTimeText(): String? = time

    fun getTitleText(): String? = title

    /**
     * These properties repeat getThumbnailUrl, getCoverUrl and getAudioLink.
     */
    val thumbnail: String? get() = img1

    val cover: String? get() = img2

    val audioUrl: String? get() = mp3Url

}
