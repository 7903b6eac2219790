package ads.reward

import app.res.BaseBindingDialogFragment

/** 加载中：由宿主页面显示其加载弹窗 */
fun BaseBindingDialogFragment<*>.showLoading() = invokeHostTertiary()
