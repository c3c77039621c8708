package com.lanvebex.rewards.sdk

import com.google.firebase.messaging.RemoteMessage

object Utils {
    /**
     * A rewards push carries its payload under Rewards.REWARDS_PUSH_PAYLOAD in the message data.
     */
    fun isRewardsPushNotification(remoteMessage: RemoteMessage): Boolean =
        remoteMessage.data.containsKey(Rewards.REWARDS_PUSH_PAYLOAD)
}
