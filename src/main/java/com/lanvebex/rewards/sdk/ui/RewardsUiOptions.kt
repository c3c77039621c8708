package com.lanvebex.rewards.sdk.ui

import androidx.annotation.AnimRes

/**
 * Contains UI options for the RewardsUi.
 */
data class RewardsUiOptions(
    /**
     * The title for the rewards feed
     */
    val feedTitle: String,
    /**
     * Logos for rewards can be displayed in circles or rectangles
     */
    val logoStyle: RewardLogoStyle,
    /**
     * Brand details screen headers can be displayed diagonal or rectangle
     */
    val brandDetailsHeaderStyle: RewardBrandDetailsHeaderStyle,
    /**
     *  This field has the intention of providing a enter transition for Rewards Views
     */
    @AnimRes
    val enterAnimationId: Int? = null,
    /**
     * This field has the intention of providing a exit transition for Rewards Views
     */
    @AnimRes
    val exitAnimationId: Int? = null
) {
    /**
     * The style of the user avatar.
     */
    var avatarStyle: RewardLogoStyle = RewardLogoStyle.CIRCLE

    /**
     * Set the landing screen for the rewards screen.
     */
    var landingScreen = RewardLandingScreen.REWARDS_FEED

    /**
     * Set if the "Powered by" message should be displayed
     */
    var showPoweredByDoshMessage: Boolean = false
}
