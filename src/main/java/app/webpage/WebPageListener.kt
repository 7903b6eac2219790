package app.webpage

/**
 * WebPage 回调
 */
interface WebPageListener {

    /**
     * 页面加载数据错误
     */
    fun onError(e: Exception)

    /**
     * 页面开始加载
     */
    fun onPageStarted(url: String?)

    /**
     * 获取页面标题
     */
    fun onTitleReceived(title: String?)

    /**
     * 页面加载完成
     */
    fun onPageFinished(url: String?)
}
