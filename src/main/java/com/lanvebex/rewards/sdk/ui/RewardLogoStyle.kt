package com.lanvebex.rewards.sdk.ui

/**
 * This enum will describe the behavior for the logos
 * */
enum class RewardLogoStyle {
    /**
     * Default for avatarStyle; logoStyle has no default and must be passed.
     */
    CIRCLE,
    RECTANGLE
}
