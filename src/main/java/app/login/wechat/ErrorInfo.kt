package app.login.wechat

import app.ads.IntKeyAppender
import app.ads.StringKeyAppender
import app.text.CharAppender
import app.util.StringDecoder

data class ErrorInfo(val errorCode: Int, val code: String?, val stateStr: String?){

    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(StringDecoder.decode("", ""))
        IntKeyAppender.appendIntKey(builder, errorCode, "", "")
        StringKeyAppender.appendStringKey(builder, code, "", "")
        return CharAppender.appendAndBuild(builder, stateStr, ')')
    }
}
