/*
 * Stand-in for the SDK's backend, its init, b2c and auth services, which can't be had: one small
 * HTTP server on loopback that checks keys and issues tokens in memory, as those services do.
 */
package backend

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class BackendServer(apiKey: String, appId: String, private val origins: Set<String>) {
    private val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val url = "http://${http.address.address.hostAddress}:${http.address.port}"
    private val b2c = mapOf("x-api-key" to newToken(), "x-context-id" to newToken())
    private val auth = mapOf("x-app-id" to newToken(), "x-api-key" to newToken())
    private val referrer = newToken()
    private val authTokens = ConcurrentHashMap<String, String>()
    private val accessTokens = ConcurrentHashMap<String, String>()

    init {
        route("GET", "/init", mapOf("x-api-key" to apiKey, "x-app-id" to appId)) { exchange, _ ->
            if (exchange.requestHeaders.getFirst("Origin") !in origins) null
            else mapOf("data" to mapOf(
                "b2c_url" to "$url/graphql", "b2c_key" to b2c["x-api-key"],
                "b2c_context" to b2c["x-context-id"], "b2c_referrer" to referrer,
                "auth_url" to url, "auth_app_id" to auth["x-app-id"],
                "auth_key" to auth["x-api-key"], "dosh_application_id" to "app-$appId"
            ))
        }
        route("POST", "/auth-tokens", b2c) { _, body ->
            body["cardholder_id"]?.takeIf { it.isNotBlank() }
                ?.let { mapOf("auth_tokens" to issue(authTokens, it)) }
        }
        route("POST", "/auth/login", auth) { _, body ->
            authTokens.remove(body["auth_token"])?.let { mapOf("access_token" to issue(accessTokens, it)) }
        }
        route("POST", "/rewards/auth-tokens", b2c + ("x-referer" to referrer)) { exchange, _ ->
            val bearer = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            accessTokens[bearer]?.let { mapOf("data" to mapOf("auth_token" to newToken())) }
        }
        http.start()
    }

    private fun newToken() = UUID.randomUUID().toString()

    private fun issue(tokens: MutableMap<String, String>, cardHolderId: String) =
        newToken().also { tokens[it] = cardHolderId }

    /**
     * Answers [path] with the map that [answer] makes, as JSON: 401 when a header differs from
     * [headers], 400 when [answer] refuses the request with null.
     */
    private fun route(
        method: String, path: String, headers: Map<String, String?>,
        answer: (HttpExchange, Map<String, String>) -> Map<String, Any?>?
    ) = http.createContext(path) { exchange ->
        val body = exchange.requestBody.reader().readText()
        val reply = when {
            exchange.requestMethod != method || exchange.requestURI.path != path -> null to 404
            headers.any { (name, value) -> exchange.requestHeaders.getFirst(name) != value } -> null to 401
            else -> answer(exchange, Gson().fromJson(body, Map::class.java).orEmpty() as Map<String, String>)
                ?.let { it to 200 } ?: (null to 400)
        }
        println("backend: ${exchange.requestMethod} $path -> ${reply.second}")
        val bytes = Gson().toJson(reply.first).toByteArray()
        exchange.sendResponseHeaders(reply.second, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }
}
