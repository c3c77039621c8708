/*
 * Implements Rewards over RewardsUi. Construction launches sign-in on the IO dispatcher, which
 * gets an app id for the origin and an SSO token for the card holder, hands both to RewardsUi and
 * only then sets signedIn. openRewards, displayIfNecessary and handleDeeplink each pass through
 * isSignedIn first. clearUser drops the flag, and nothing here sets it again.
 */
package com.lanvebex.rewards.sdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.lanvebex.rewards.sdk.di.DI
import com.lanvebex.rewards.sdk.error.RewardException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import rewardsui.RewardsUi

/**
 * Signs the card holder in when constructed, off the main thread, then shows the rewards UI.
 */
internal class RewardsImpl(
    private val applicationContext: Application,
    origin: String,
    cardHolderId: String,
    onInitSuccess: (Rewards) -> Unit,
    onInitFail: ((Exception) -> Unit)?
) : Rewards {
    /**
     * Set on the IO thread and read from callers' threads, hence volatile; it is written only
     * after RewardsUi.setUser.
     */
    @Volatile
    private var signedIn = false
    /**
     * Null until setErrorCallback is called, so NotInitialize reports raised before then are
     * dropped.
     */
    private var onErrorOccurred: ((RewardException) -> Unit)? = null

    init {
        CoroutineScope(Dispatchers.IO).launch {
            val repo = DI.provideRepo()
            // A null app id ends sign-in here: signedIn stays false and onInitSuccess never runs.
            val appId = repo.getAppId(origin, onInitFail) ?: return@launch
            repo.authorizeSdk(origin, cardHolderId, { ssoToken ->
                RewardsUi.setUser(appId, ssoToken)
                signedIn = true
                // Runs after the flag is set, so calls made from inside onInitSuccess pass
                // isSignedIn.
                onInitSuccess(this@RewardsImpl)
            }, onInitFail)
        }
    }

    /**
     * Without a signed-in user, reports NotInitialize to the error callback and answers false.
     */
    private fun isSignedIn(): Boolean {
        if (!signedIn) onErrorOccurred?.invoke(RewardException.NotInitialize())
        return signedIn
    }

    override fun openRewards() {
        if (isSignedIn()) RewardsUi.open(applicationContext)
    }

    override fun displayIfNecessary(intent: Intent) {
        // An intent without the payload extra returns before the sign-in check, so it reports no
        // error.
        val payload = intent.getStringExtra(Rewards.REWARDS_PUSH_PAYLOAD) ?: return
        if (isSignedIn()) RewardsUi.open(applicationContext, payload)
    }

    override fun handleDeeplink(url: String, activity: Activity): Boolean =
        isSignedIn() && RewardsUi.handleLink(url, activity)

    override fun setErrorCallback(onErrorOccurred: (RewardException) -> Unit) {
        this.onErrorOccurred = onErrorOccurred
    }

    override fun extractRewardsPushNotification(remoteMessage: RemoteMessage): String =
        remoteMessage.data[Rewards.REWARDS_PUSH_PAYLOAD].orEmpty()

    override fun setSupportedCallbacks(
        customCallbacks: List<String>,
        onCallBackTrigger: ((String, String) -> Boolean)
    ) {
        RewardsUi.setCallbackHandler { name, payload ->
            name in customCallbacks && onCallBackTrigger(name, payload)
        }
    }

    override fun clearUser() {
        signedIn = false
        RewardsUi.clearUser()
    }
}
