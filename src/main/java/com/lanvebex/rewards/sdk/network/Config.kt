package com.lanvebex.rewards.sdk.network

import com.lanvebex.rewards.sdk.URLHelper

/**
 * Holds the base url and api credentials used for the init requests.
 */
object Config {
    /**
     * Each value is read from URLHelper once, on first access to Config.
     */
    val initBaseUrl = URLHelper.initBaseUrl
    val initApiKey = URLHelper.initApiKey
    val initApiId = URLHelper.initApiId
}
