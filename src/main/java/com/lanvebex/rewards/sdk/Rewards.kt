/*
 * Builds the SDK's entry point: initialize constructs the single implementation and publishes it
 * through instance, and callers then use that object to open the rewards UI and handle intents,
 * deep links, push messages, callbacks and user clearing. The success callback is wrapped so
 * screen content is set in RewardsUi before the caller hears of success.
 */
package com.lanvebex.rewards.sdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.location.Location

import com.lanvebex.rewards.sdk.error.RewardException
import com.lanvebex.rewards.sdk.ui.RewardsUiOptions
import com.google.firebase.messaging.RemoteMessage
import rewardsui.RewardsUi

interface Rewards {

    companion object {

        const val REWARDS_PUSH_PAYLOAD = "rewardsPushPayload"

        /**
         * Stays null until initialize runs; each later initialize call replaces it, and only
         * initialize can write it.
         */
        var instance: Rewards? = null
            private set

        fun initialize(
            applicationContext: Application,
            origin: String,
            cardHolderId: String,
            headerTitle: String? = null,
            userProfileName: String? = null,
            userProfileImage: String? = null,
            summaryContent: String? = null,
            userCurrentLocation: Location? = null,
            uiOptions: RewardsUiOptions? = null,
            onInitSuccess: (Rewards) -> Unit,
            onInitFail: ((Exception) -> Unit)? = null
        ) {
            // Wraps the caller's success callback before it is handed to the implementation
            val onInitSuccessLocal: (Rewards) -> Unit = { rewards ->
                RewardsUi.setScreen(
                    headerTitle, userProfileName, userProfileImage, summaryContent,
                    userCurrentLocation, uiOptions
                )
                onInitSuccess(rewards)
            }
            // onInitFail is passed on unwrapped, so screen setup happens only on the success path.
            RewardsImpl(
                applicationContext,
                origin,
                cardHolderId,
                onInitSuccessLocal,
                onInitFail
            ).apply {
                // Set when the constructor returns, so it does not depend on onInitSuccess being
                // called.
                instance = this
            }
        }

        fun isRewardsPushNotification(remoteMessage: RemoteMessage): Boolean =
            Utils.isRewardsPushNotification(remoteMessage)
    }

    fun openRewards()
    fun displayIfNecessary(intent: Intent)
    fun handleDeeplink(url: String, activity: Activity): Boolean
    fun setErrorCallback(onErrorOccurred: (RewardException) -> Unit)
    fun extractRewardsPushNotification(remoteMessage: RemoteMessage): String
    fun setSupportedCallbacks(
        customCallbacks: List<String>,
        onCallBackTrigger: ((String, String) -> Boolean)
    )

    fun clearUser()
}
