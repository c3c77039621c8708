/*
 * Declares the SDK's suspend HTTP calls for Retrofit: each sends a per-call header map to a given
 * URL, and Gson parses replies into nullable JsonObjects; two POSTs add a string map as the JSON
 * body.
 */
package com.lanvebex.rewards.sdk.network

import com.google.gson.JsonObject
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.POST
import retrofit2.http.Url

interface NetworkService {
    /**
     * The URL argument is resolved against the base URL, and an absolute value replaces it.
     */
    @GET
    suspend fun fetchInitData(
        @HeaderMap headers: Map<String, String>,
        @Url url: String
    ): JsonObject?

    @POST
    suspend fun getAuthToken(
        @HeaderMap headers: Map<String, String>,
        @Url url: String,
        @Body body: Map<String, String>
    ): JsonObject?

    @POST
    suspend fun loginByAuthToken(
        @HeaderMap headers: Map<String, String>,
        @Url url: String,
        @Body body: Map<String, String>
    ): JsonObject?

    @POST
    suspend fun getSSOToken(
        @HeaderMap headers: Map<String, String>,
        @Url url: String
    ): JsonObject?
}
