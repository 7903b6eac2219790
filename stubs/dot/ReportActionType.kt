// Stand-in for the analytics/ad-report SDK's ad action types (not served by any registry).
package dot

enum class ReportActionType(val typeCode: Int) {
    LOAD(1), LOADED(2), SHOW(3), CLICK(4), CLOSE(5)
}
