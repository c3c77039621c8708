package com.lanvebex.rewards.sdk.ui

/**
 * This enum will describe the style of the header in the brand details screen
 * */
enum class RewardBrandDetailsHeaderStyle {
    /**
     * No default exists, so every RewardsUiOptions must name a header style explicitly.
     */
    DIAGONAL,
    RECTANGLE
}
