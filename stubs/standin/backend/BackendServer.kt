// Stand-in for the app's backend (a server that can't be reached here): an HTTP server on this
// machine's loopback with the routes that UserService calls, answering in BaseResult's JSON.
package standin.backend

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLEncoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

class BackendServer(port: Int) {
    private val mServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val mUserIds = ConcurrentHashMap<String, Long>()
    private val mNextUserId = AtomicLong(10001)

    init {
        mServer.createContext("/") { exchange -> exchange.use { answer(it) } }
    }

    val url: String
        get() = "http://${mServer.address.hostString}:${mServer.address.port}/"

    fun start() = apply { mServer.start() }

    fun stop() = mServer.stop(0)

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val result = when {
            exchange.requestMethod != "GET" -> result(405, "method not allowed", null)
            path.startsWith(LANGUAGE) && path.length > LANGUAGE.length ->
                result(200, "success", questionnaire(path.substring(LANGUAGE.length)))
            path == SYNC_USER -> syncUser(exchange.requestHeaders.getFirst("Authorization"))
            else -> result(404, "not found", null)
        }
        val body = Gson().toJson(result).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun questionnaire(language: String) = "${url}questionnaire/form?lang=" + URLEncoder.encode(language, "UTF-8")

    /**
     * The app's user for the PalmID account that the token carries; each account keeps its id.
     */
    private fun syncUser(token: String?): Map<String, Any?> {
        val account = try {
            JsonParser.parseString(String(Base64.getUrlDecoder().decode(token!!))).asJsonObject
        } catch (e: Exception) {
            return result(401, "invalid token", null)
        }
        val xuanniaoId = account.get("xuanniaoId")?.asString ?: return result(401, "invalid token", null)
        val id = mUserIds.getOrPut(xuanniaoId) { mNextUserId.getAndIncrement() }
        val user = mapOf(
            "id" to id.toString(),
            "openid" to UUID.nameUUIDFromBytes(xuanniaoId.toByteArray()).toString(),
            "xuanniaoId" to xuanniaoId,
            "nickname" to account.get("nickname")?.asString,
            "avatarUrl" to account.get("avatarUrl")?.asString,
            "loggedIn" to true
        )
        return result(200, "success", user)
    }

    private fun result(code: Int, message: String, data: Any?) = mapOf("code" to code, "message" to message, "data" to data)

    companion object {
        const val PORT = "backend.port"
        private const val LANGUAGE = "/questionnaire/sys/language/"
        private const val SYNC_USER = "/user/sync/user/info"
    }
}
