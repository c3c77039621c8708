package com.lanvebex.rewards.sdk

/**
 * The init service's settings, read from JVM system properties; the code names no server or key.
 */
object URLHelper {
    val initBaseUrl: String = System.getProperty("rewards.initBaseUrl")
    val initApiKey: String = System.getProperty("rewards.initApiKey")
    val initApiId: String = System.getProperty("rewards.initApiId")
}
