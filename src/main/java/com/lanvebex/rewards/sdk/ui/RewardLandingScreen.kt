package com.lanvebex.rewards.sdk.ui

/**
 * This enum will describe the landing screen of the rewards screen
 * */
enum class RewardLandingScreen {
    /**
     * RewardsUiOptions uses this as landingScreen unless the caller changes it.
     */
    REWARDS_FEED,
    ACCOUNT_SUMMARY
}
