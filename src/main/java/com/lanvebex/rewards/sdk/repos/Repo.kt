/*
 * Signs a cardholder in to a rewards backend through a chain of HTTP calls made with one
 * NetworkService taken from DI. An init call returns a JSON "data" object, and its URLs and keys
 * configure every later request. An auth token from that data is exchanged for an access token,
 * and that access token is exchanged for an SSO token, which is handed to onSuccess. getAppId
 * makes only the init call. Exceptions go to an optional onError callback instead of propagating.
 */
package com.lanvebex.rewards.sdk.repos

import com.lanvebex.rewards.sdk.di.DI
import com.lanvebex.rewards.sdk.network.Config
import com.lanvebex.rewards.sdk.network.NetworkService
import com.google.gson.JsonObject

object Repo {
    private val networkService: NetworkService = DI.provideNetworkService()

    private suspend fun fetchInitData(origin: String): JsonObject {
        val url = Config.initBaseUrl + "/init"
        val headers = mapOf(
            "x-api-key" to Config.initApiKey,
            "x-app-id" to Config.initApiId,
            "Origin" to origin
        )
        // The cast throws if the response is not a JSON object, and the public callers catch that
        // throw.
        val response = networkService.fetchInitData(headers, url) as JsonObject
        return response.get("data").asJsonObject
    }

    private suspend fun getAuthToken(cardHolderId: String, initObj: JsonObject): String {
        // Every "/graphql" in the stored URL is removed, so "host/graphql" becomes
        // "host/auth-tokens".
        val url = initObj.get("b2c_url").asString.replace("/graphql", "") + "/auth-tokens"
        val headers = mapOf(
            "x-api-key" to initObj.get("b2c_key").asString,
            "x-context-id" to initObj.get("b2c_context").asString
        )
        val body = mapOf("cardholder_id" to cardHolderId)
        val response = networkService.getAuthToken(headers, url, body) as JsonObject
        return response.get("auth_tokens").asString
    }

    private suspend fun loginByAuthToken(authToken: String, initObj: JsonObject): String {
        val url = initObj.get("auth_url").asString + "/auth/login"
        val headers = mapOf(
            "x-app-id" to initObj.get("auth_app_id").asString,
            "x-api-key" to initObj.get("auth_key").asString
        )
        val body = mapOf("auth_token" to authToken)
        val response = networkService.loginByAuthToken(headers, url, body) as JsonObject
        return response.get("access_token").asString
    }

    private suspend fun getSSOToken(accessToken: String, initObj: JsonObject): String {
        // This uses the same base as getAuthToken, with a different path and a Bearer header
        // carrying the access token from login.
        val url = initObj.get("b2c_url").asString.replace("/graphql", "") + "/rewards/auth-tokens"
        val headers = mapOf(
            "Authorization" to "Bearer $accessToken",
            "x-api-key" to initObj.get("b2c_key").asString,
            "x-context-id" to initObj.get("b2c_context").asString,
            "x-referer" to initObj.get("b2c_referrer").asString
        )
        val response = networkService.getSSOToken(headers, url) as JsonObject
        return response.get("data").asJsonObject.get("auth_token").asString
    }

    // Chains init data, auth token, login and SSO token; any failure is reported to onError.
    suspend fun authorizeSdk(
        origin: String,
        cardHolderId: String,
        onSuccess: (String) -> Unit,
        onError: ((Exception) -> Unit)? = null
    ) {
        // The steps must run in this order, because each one needs the result of the one before
        // it.
        try {
            val initObj = fetchInitData(origin)
            val authToken = getAuthToken(cardHolderId, initObj)
            val authorizationToken = loginByAuthToken(authToken, initObj)
            val ssoToken = getSSOToken(authorizationToken, initObj)
            onSuccess(ssoToken)
        } catch (e: Exception) {
            onError?.invoke(e)
        }
    }

    suspend fun getAppId(
        origin: String,
        onError: ((Exception) -> Unit)? = null
    ): String? {
        return try {
            val initObj = fetchInitData(origin)
            initObj.get("dosh_application_id").asString
        } catch (e: Exception) {
            onError?.invoke(e)
            null
        }
    }
}
