// Stand-in replacement of the app's backend (the real one can't be had): a server on this machine,
// built on the JDK's HttpServer, that answers every base URL of the app. The host and base path come
// first in the path, e.g. http://localhost:PORT/restapi.payments.example/api/v1/login. Answers use the
// app's wrapper {"status":{"code","message"},"body":...}; errors carry a non-OK status code.
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** An error answer: HTTP status plus the status code and message the app's error mappers read. */
class ApiError(val http: Int, val code: String, message: String) : RuntimeException(message)

class Reply(val body: JsonElement?, val http: Int = 200, val raw: ByteArray? = null, val contentType: String = "application/json; charset=utf-8") {
    val cookies = ArrayList<String>()
    fun cookie(name: String, value: String) = apply { cookies.add("$name=$value; Path=/") }
}

class Call(
    val method: String,
    val base: String,
    val params: Map<String, String>,
    private val query: Map<String, List<String>>,
    private val headers: Map<String, String>,
    val body: String,
    val state: BackendState,
) {
    fun query(name: String): String? = query[name]?.firstOrNull()
    /** Every value of a repeated (type=A&type=B) or comma-joined query parameter. */
    fun queries(name: String): List<String> = query[name].orEmpty().flatMap { it.split(",") }.filter { it.isNotBlank() }
    fun header(name: String): String? = headers[name.lowercase()]
    fun json(): JsonObject = runCatching { JsonParser.parseString(body).asJsonObject }.getOrNull()
        ?: throw ApiError(400, "BAD_REQUEST", "Body is not a JSON object")
    fun str(o: JsonObject, name: String): String? = o.get(name)?.takeIf { !it.isJsonNull }?.asString

    /** The session of the token in the Authorization header (Bearer or bare) or in the JWT cookie. */
    fun session(): Session? {
        val auth = header("Authorization")?.removePrefix("Bearer ")?.trim()
        val cookie = header("Cookie")?.split(";")?.map { it.trim() }
            ?.firstOrNull { it.startsWith("JWT_ACCESS_TOKEN=") }?.substringAfter("=")
        return listOfNotNull(auth, cookie).firstNotNullOfOrNull { state.sessions[it] }
    }

    /** The wallet named in the path, if the caller's session belongs to it (full sessions unless [temp]). */
    fun ownWallet(param: String = "id", temp: Boolean = false): Wallet {
        val session = session() ?: throw ApiError(401, "JWT_NOT_FOUND", "Not authorized")
        if (!session.full && !temp) throw ApiError(403, "JWT_WRONG_DATA", "Confirmation required")
        val wallet = state.wallet(params.getValue(param)) ?: throw ApiError(404, "WALLET_NOT_FOUND", "Wallet not found")
        if (wallet.id != session.walletId) throw ApiError(403, "JWT_WRONG_WALLET", "Wrong wallet")
        if (wallet.locked) throw ApiError(403, "WALLET_IS_LOCKED", "Wallet is locked")
        if (wallet.tmpLocked()) throw ApiError(403, "WALLET_TMP_LOCKED", "Wallet is locked for a while")
        return wallet
    }

    fun sessionWallet(): Wallet {
        val session = session()?.takeIf { it.full } ?: throw ApiError(401, "JWT_NOT_FOUND", "Not authorized")
        return state.wallets.getValue(session.walletId).also {
            if (it.locked) throw ApiError(403, "WALLET_IS_LOCKED", "Wallet is locked")
            if (it.tmpLocked()) throw ApiError(403, "WALLET_TMP_LOCKED", "Wallet is locked for a while")
        }
    }
}

class Route(val method: String, val base: String?, pattern: String, val handler: (Call) -> Reply) {
    private val parts = pattern.split("/")
    fun match(method: String, base: String, path: List<String>): Map<String, String>? {
        if (method != this.method || (this.base != null && this.base != base) || path.size != parts.size) return null
        val params = HashMap<String, String>()
        parts.forEachIndexed { i, p ->
            if (p.startsWith("{")) params[p.trim('{', '}')] = path[i] else if (p != path[i]) return null
        }
        return params
    }
}

object BackendServer {
    /** The app's base URLs without the scheme: the first path part the server strips and routes by. */
    const val MOBILE_BACKEND = "api.payments.example/mobile-backend/api/"
    const val REST_V1 = "restapi.payments.example/api/v1/"
    const val TERMINAL_V1 = "terminal.payments.example/api/v1/"
    const val TERMINAL_V2 = "terminal.payments.example/api/v2/"
    const val TERMINAL_V3 = "api.payments.example/v3/"
    const val MARKETING_V1 = "api.payments.example/marketing/api/v1/"
    const val PLAIN = "www.payments.example/"
    /** The link-shortening service the app calls (LinkShortenerModule). */
    const val SHORTENER = "api.short.io/"
    private val BASES = listOf(MOBILE_BACKEND, MARKETING_V1, REST_V1, TERMINAL_V1, TERMINAL_V2, TERMINAL_V3, PLAIN, XmlRoutes.MAPI, SHORTENER)

    val gson: Gson = GsonBuilder().serializeNulls().create()
    val state = BackendState()
    private val routes = ArrayList<Route>().apply { 
        addAll(WalletRoutes.routes); addAll(PasswordResetRoutes.routes); addAll(ContactRoutes.routes); addAll(CardRoutes.routes)
        addAll(PaymentRoutes.routes); addAll(ExchangeRoutes.routes); addAll(GoalRoutes.routes); addAll(InfoRoutes.routes); addAll(AccountRoutes.routes)
        addAll(FinanceRoutes.routes); addAll(XmlRoutes.routes)
        addAll(QuestionnaireRoutes.routes)
        addAll(SupportRoutes.routes); addAll(ProviderRoutes.routes)
        addAll(TokenizerRoutes.routes)
        addAll(ScreeningRoutes.routes)
        addAll(CardPageRoutes.routes)
    }
    private var server: HttpServer? = null

    /** Starts the server on a free localhost port (once) and returns the port. */
    @JvmStatic
    @Synchronized
    fun start(): Int {
        server?.let { return it.address.port }
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        httpServer.createContext("/") { exchange -> synchronized(state) { handle(exchange) } }
        httpServer.executor = Executors.newCachedThreadPool { r -> Thread(r, "backend").apply { isDaemon = true } }
        httpServer.start()
        server = httpServer
        return httpServer.address.port
    }

    private var noTls: java.net.ServerSocket? = null

    /**
     * A port for https URLs of this backend, which speaks no TLS: it ends each connection at once,
     * so the client's TLS handshake fails there (SSLHandshakeException), as at a server the device can't verify.
     */
    @JvmStatic
    @Synchronized
    fun noTlsPort(): Int = (noTls ?: java.net.ServerSocket(0, 0, InetAddress.getLoopbackAddress()).also { s ->
        noTls = s
        Thread({ while (true) runCatching { s.accept().close() } }, "backend-no-tls").apply { isDaemon = true }.start()
    }).localPort

    /** The replacement of one of the app's base URLs, e.g. baseUrl(REST_V1). */
    @JvmStatic
    fun baseUrl(base: String): String = "http://localhost:${start()}/$base"

    @JvmStatic
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            dispatch(exchange)
        } catch (e: ApiError) {
            Reply(wrap(e.code, e.message ?: e.code, JsonNull.INSTANCE), e.http)
        } catch (e: Exception) {
            Reply(wrap("INTERNAL_ERROR", e.toString(), JsonNull.INSTANCE), 500)
        }
        reply.cookies.forEach { exchange.responseHeaders.add("Set-Cookie", it) }
        val bytes = reply.raw ?: (reply.body?.let { gson.toJson(it) } ?: "").toByteArray()
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        exchange.sendResponseHeaders(reply.http, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun dispatch(exchange: HttpExchange): Reply {
        val rawPath = exchange.requestURI.rawPath.removePrefix("/")
        val base = BASES.firstOrNull { rawPath.startsWith(it) || "$rawPath/" == it }
            ?: throw ApiError(404, "NOT_FOUND", "Unknown base URL: $rawPath")
        val path = rawPath.removePrefix(base).split("/").filter { it.isNotEmpty() }.map { decode(it) }
        val query = exchange.requestURI.rawQuery?.split("&")?.filter { it.isNotEmpty() }
            ?.groupBy({ decode(it.substringBefore("=")) }, { decode(it.substringAfter("=", "")) }) ?: emptyMap()
        val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") }
        val body = exchange.requestBody.use { String(it.readAllBytes()) }
        val method = exchange.requestMethod.uppercase()
        if (state.outages.any { (base + path.joinToString("/")).startsWith(it) }) throw ApiError(503, "SERVICE_UNAVAILABLE", "Service unavailable")
        for (route in routes) {
            val params = route.match(method, base, path) ?: continue
            return route.handler(Call(method, base, params, query, headers, body, state))
        }
        throw ApiError(404, "NOT_FOUND", "No endpoint $method $base${path.joinToString("/")}")
    }

    private fun decode(s: String) = URLDecoder.decode(s.replace("+", "%2B"), "UTF-8")

    fun wrap(code: String, message: String, body: JsonElement?): JsonObject = JsonObject().apply {
        add("status", JsonObject().apply { addProperty("code", code); addProperty("message", message) })
        add("body", body ?: JsonNull.INSTANCE)
    }

    fun ok(body: JsonElement?): Reply = Reply(wrap("OK", "OK", body))
}
