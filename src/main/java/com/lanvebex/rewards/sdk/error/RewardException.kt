/*
 * A sealed set of SDK failures: a network error carrying a message and cause, fixed singletons for
 * 401 and 403 responses and token problems, and an initialization error with a default message.
 */
package com.lanvebex.rewards.sdk.error

sealed class RewardException : Exception {
    /**
     * Private constructors leave these nested types as the only subclasses.
     */
    private constructor() : super()
    private constructor(msg: String?) : super(msg)
    private constructor(msg: String?, cause: Throwable?) : super(msg, cause)

    class NetworkError(message: String?, cause: Throwable?) :
        RewardException(message, cause)

    object NetworkError401 : RewardException()
    object NetworkError403 : RewardException()
    object NewTokenExpired : RewardException()
    object NewTokenMissing : RewardException()
    object TokenFetchTimeout : RewardException()
    class NotInitialize(msg: String? = "Rewards sdk not initialize yet, please call sdk method after onInitSuccessCallback") :
        RewardException(msg)

    object NewTokenMalformed : RewardException()
    object NoSessionTokenFetcher : RewardException()
}
