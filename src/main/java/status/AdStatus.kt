/*
 * Two failure stages, each carrying the int that gets reported.
 */
package status

/** 上报时的失败阶段码 */
enum class AdStatus(val status: Int) {
    AD_REQUEST_FAILURE(1),
    AD_RENDER_FAILURE(2),
}
