package app.api.client

import android.content.Context
import app.utils.AppContextHolder

/** Other names of ApiClient (WithdrawViewModel, AdStrategyLoader). */
internal typealias ApiService = ApiClient
internal typealias AppHost = ApiClient

/** AppContextHolder.getContext() as CommonParamsFactory and PureRequest call it. */
internal fun AppContextHolder.getContext(): Context = requireContext()
