/*
 * Loads one page of the current user's withdrawal records and publishes it through a state flow.
 * fetchPage builds a protobuf request from the common params, the user's openid, the page number
 * and a fixed page size, then sends it on viewModelScope. Each response replaces the list in
 * records.
 */
package app.reward2

import android.app.Application
import androidx.core.app.proto.Response
import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecord
import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecordReq
import androidx.core.app.proto.WithdrawalRecordOuterClass.WithdrawalRecordResp
import androidx.lifecycle.viewModelScope
import app.api.client.ApiClient
import app.api.client.CommonParamsFactory
import app.legal.UserManager
import app.res.AppHost.StringResViewModel
import app.util.Strings
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

class WithdrawalViewModel(application: Application) : StringResViewModel(application) {
    /**
     * This is null until a response is parsed. Every fetch overwrites the whole list, so earlier
     * pages are not kept.
     */
    val records = MutableStateFlow<List<WithdrawalRecord>?>(null)
    val pageSize = 50

    fun fetchPage(pageNumber: Int) {
        // The openid is read when fetchPage is called, not when the coroutine runs.
        val request = WithdrawalRecordReq.newBuilder().setCommon(CommonParamsFactory.getCommonParams())
            .setOpenid(UserManager.userInfoFlow.value?.openid ?: "").setPageNum(pageNumber)
            .setPageSize(pageSize).build()
        viewModelScope.launch {
            // The catch swallows request errors, so the flow ends without emitting and records
            // keeps its previous value.
            val flow = ApiClient.sendRequest<Response.CommonResponse>(
                Strings.StringDecoder.decode(
                    "",
                    ""
                ), request
            ).catch {
                // request errors are ignored
            }
            flow.collect {
                // The response's data bytes are parsed as a WithdrawalRecordResp, and listList
                // holds that page's records.
                records.value = WithdrawalRecordResp.parseFrom(it.data.value).listList
            }
        }
    }

}
