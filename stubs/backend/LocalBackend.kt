package backend

import androidx.core.app.proto.AdSetting
import androidx.core.app.proto.El
import androidx.core.app.proto.FirstTask
import androidx.core.app.proto.GetAppCfg
import androidx.core.app.proto.GetMarketingRisk
import androidx.core.app.proto.GetPaymentPolicy
import androidx.core.app.proto.GetUinfo
import androidx.core.app.proto.Load
import androidx.core.app.proto.PrePay
import androidx.core.app.proto.Response
import androidx.core.app.proto.RewardAdReportDot
import androidx.core.app.proto.RewardAmount
import androidx.core.app.proto.RewardAmountPre
import androidx.core.app.proto.UserLogin
import androidx.core.app.proto.UserVipInfo
import androidx.core.app.proto.WithdrawalRecordOuterClass
import com.google.okhtp3ex.Entry
import com.google.protobuf.Any
import com.google.protobuf.InvalidProtocolBufferException
import com.google.protobuf.Message
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * LOCAL STAND-IN FOR THE APP'S BACKEND (the real server is outside and can't be had).
 *
 * A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that answers the app's protobuf
 * requests as app.network.ApiCall sends them: the body is the request message packed in a
 * google.protobuf.Any; the answer is a Response.CommonResponse (code 200, data = the call's own
 * message). It keeps its state in memory: users logged in, coins credited by task reports,
 * withdrawals made, reports received. A body that is not a packed message (the server-time and
 * param-only calls) gets a JSON object holding the server time in seconds.
 *
 * Start: `val base = LocalBackend.start()`, then point the app at it with
 * `System.setProperty(app.network.PreferenceRegistry.BASE_URL_PROPERTY, base)`; `stop()` ends it.
 */
object LocalBackend {
    class User(val openid: String, var gold: Long = 0, var vipType: Int = 0, var vipExpire: Long = 0)
    class Withdrawal(val openid: String, val amount: Int, val goldAmount: Int, val time: Long, val status: Int)

    private var server: HttpServer? = null

    val users = LinkedHashMap<String, User>()
    var currentUser: User? = null
    val withdrawals = ArrayList<Withdrawal>()
    /** Every request message received, in order (reports, pre-reports, eCPM loads, ...). */
    val received = ArrayList<Message>()
    /** The app config JSON served (encrypted) by GetAppCfg; the ad strategy by GetAdStrategy. */
    var appConfigJson = "{}"
    var adStrategyJson = "{}"

    @Synchronized
    fun start(): String {
        val s = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        s.createContext("/") { exchange -> handle(exchange) }
        s.start()
        server = s
        return "http://127.0.0.1:" + s.address.port + "/"
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
        users.clear(); currentUser = null; withdrawals.clear(); received.clear()
    }

    private fun handle(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes()
        val answer: ByteArray = try {
            val any = Any.parseFrom(body)
            if (any.typeUrl.isEmpty()) throw InvalidProtocolBufferException("not a packed message")
            synchronized(this) { answer(any).toByteArray() }
        } catch (e: InvalidProtocolBufferException) {
            ("{\"\":{\"\":" + System.currentTimeMillis() / 1000 + "}}").toByteArray()
        }
        exchange.sendResponseHeaders(200, answer.size.toLong())
        exchange.responseBody.use { it.write(answer) }
    }

    private fun ok(data: Message? = null): Response.CommonResponse =
        Response.CommonResponse.newBuilder().setCode(200).apply { if (data != null) setData(Any.pack(data)) }.build()

    private fun fail(code: Int, msg: String): Response.CommonResponse =
        Response.CommonResponse.newBuilder().setCode(code).setMsg(msg).build()

    private fun user(openid: String): User? = if (openid.isEmpty()) currentUser else users[openid]

    private fun userInfo(u: User): GetUinfo.GetUserInfoResp =
        GetUinfo.GetUserInfoResp.newBuilder().setOpenid(u.openid).setNickname("user " + u.openid.takeLast(4)).setTaskGold(u.gold.toInt()).build()

    private fun answer(any: Any): Response.CommonResponse {
        fun <T : Message> take(cls: Class<T>): T? = if (any.`is`(cls)) any.unpack(cls).also { received.add(it) } else null

        take(UserLogin.UserLoginReq::class.java)?.let { req ->
            val openid = "user-" + req.platform + "-" + req.code
            val u = users.getOrPut(openid) { User(openid) }
            currentUser = u
            return ok(userInfo(u))
        }
        take(GetUinfo.GetUserInfoReq::class.java)?.let { req ->
            val u = user(req.openid) ?: return fail(404, "no such user")
            return ok(userInfo(u))
        }
        take(Load.LoadReq::class.java)?.let {
            return ok(Load.LoadResp.newBuilder().setLogined(if (currentUser != null) 1 else 0).build())
        }
        take(El.GetEcpmLevelReq::class.java)?.let { req ->
            val p = req.pr / 10000
            val level = when { p < 300 -> 1; p < 800 -> 2; p < 1500 -> 3; else -> 4 }
            return ok(El.GetEcpmLevelResp.newBuilder().setLevel(level).build())
        }
        take(GetMarketingRisk.GetMarketingReq::class.java)?.let {
            return ok(GetMarketingRisk.GetMarketingResp.getDefaultInstance())
        }
        take(UserVipInfo.UserVipInfoReq::class.java)?.let {
            val u = currentUser
            return ok(UserVipInfo.UserVipInfoResp.newBuilder()
                .setUserType(u?.vipType ?: 0).setExpireTime(u?.vipExpire ?: 0).build())
        }
        take(GetAppCfg.GetAppCfgRequest::class.java)?.let {
            return ok(GetAppCfg.GetAppCfgResponse.newBuilder().setContent(encrypt(appConfigJson)).build())
        }
        take(AdSetting.GetAdStrategyRequest::class.java)?.let {
            return ok(AdSetting.GetAdStrategyResponse.newBuilder().setStrategy(encrypt(adStrategyJson)).build())
        }
        take(FirstTask.GetFirstTaskStatusReq::class.java)?.let {
            val done = received.any { it is RewardAmount.TaskReportRequest }
            return ok(FirstTask.GetFirstTaskStatusResp.newBuilder().setStatus(if (done) 0 else 1).build())
        }
        take(RewardAmountPre.TaskReportPreRequest::class.java)?.let { return ok() }
        take(RewardAdReportDot.TaskReportDotRequest::class.java)?.let { return ok() }
        take(RewardAmount.TaskReportRequest::class.java)?.let { req ->
            // Credits the amount the report asks for.
            user(req.openId)?.let { it.gold += req.pr }
            return ok(RewardAmount.RewardAmountResponse.newBuilder()
                .addRd(RewardAmount.RewardAmountDetail.newBuilder().setAmount(req.pr)).build())
        }
        take(PrePay.PrePayReq::class.java)?.let { req ->
            // Refused when the user's coins don't cover it; else debited and recorded.
            val u = user(req.openid) ?: return fail(404, "no such user")
            if (u.gold < req.goldAmount) return fail(400, "balance too low")
            u.gold -= req.goldAmount
            withdrawals.add(Withdrawal(u.openid, req.amount, req.goldAmount, System.currentTimeMillis() / 1000, 0))
            return ok()
        }
        take(WithdrawalRecordOuterClass.WithdrawalRecordReq::class.java)?.let { req ->
            val openid = user(req.openid)?.openid ?: req.openid
            val size = if (req.pageSize > 0) req.pageSize else 20
            val from = maxOf(req.pageNum - 1, 0) * size
            val page = withdrawals.filter { it.openid == openid }.drop(from).take(size)
            return ok(WithdrawalRecordOuterClass.WithdrawalRecordResp.newBuilder().addAllList(page.map {
                WithdrawalRecordOuterClass.WithdrawalRecord.newBuilder()
                    .setAmount(it.amount).setTime(it.time).setStatus(it.status).build()
            }).build())
        }
        take(GetPaymentPolicy.GetPaymentPolicyReq::class.java)?.let { return ok() }
        return fail(404, "unknown request " + any.typeUrl)
    }

    /** Base64(iv + AES/CBC/PKCS5) with the app's default key, as ApiClient.decryptWithDefaultKey reads it. */
    fun encrypt(text: String): String {
        val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(Entry.decode().toByteArray(), "AES"), IvParameterSpec(iv))
        return Base64.getEncoder().encodeToString(iv + cipher.doFinal(text.toByteArray()))
    }
}
