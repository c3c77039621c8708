/*
 * Builds one Gson-converting Retrofit client when the object is first used, and hands out the
 * single NetworkService created from it, plus Repo.
 */
package com.lanvebex.rewards.sdk.di

import com.lanvebex.rewards.sdk.network.Config
import com.lanvebex.rewards.sdk.network.NetworkService
import com.lanvebex.rewards.sdk.repos.Repo
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object DI {
    private val retrofit: Retrofit

    private val networkService: NetworkService

    init {
        // Retrofit throws here if the configured base URL cannot be parsed.
        retrofit = Retrofit.Builder()
            .baseUrl(Config.initBaseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        networkService = retrofit.create(NetworkService::class.java)
    }

    fun provideNetworkService(): NetworkService = networkService

    fun provideRepo() = Repo
}
