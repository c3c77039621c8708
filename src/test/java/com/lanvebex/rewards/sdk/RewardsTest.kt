/*
 * Tests RewardsImpl through RewardsExample.initialize against the loopback backend. It covers
 * sign-in and its HTTP 400 failures, the text a screen is opened with, and the NotInitialize gate.
 * It also covers push and link routing and callback filtering.
 */
package com.lanvebex.rewards.sdk

import android.app.Activity
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.lanvebex.rewards.sdk.RewardsExample.Companion.initialize
import com.lanvebex.rewards.sdk.error.RewardException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import rewardsui.RewardsUi

@RunWith(RobolectricTestRunner::class)
class RewardsTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).get()

    /**
     * Fails with a cast error when sign-in failed or timed out.
     */
    private fun signIn() = initialize() as Rewards

    /**
     * Each call takes the next recorded start, so each screen is seen once; null means nothing was
     * opened.
     */
    private fun nextScreen() = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        ?.getStringExtra(RewardsUi.EXTRA_TEXT)

    @Test
    fun initializeSignsAKnownCardHolderIn() {
        val rewards = initialize()
        assertTrue(rewards is RewardsImpl)
        assertSame(rewards, Rewards.instance)
    }

    @Test
    fun initializeFailsForAnUnknownOriginOrABlankCardHolder() {
        // The backend answers 400 when the Origin header is not in its set and when cardholder_id
        // is blank. The failure arrives as a retrofit HttpException.
        assertEquals(400, (initialize(origin = "https://other.example") as HttpException).code())
        assertEquals(400, (initialize(cardHolderId = " ") as HttpException).code())
    }

    @Test
    fun openRewardsShowsTheValuesGivenToInitialize() {
        signIn().openRewards()
        // app-app-id is the backend's dosh_application_id, which is "app-" plus the id "app-id".
        // Image, Location and At are empty because none was given.
        assertEquals(
            "App: app-app-id\nHeader: Your rewards\nProfile: Ann\nImage: \nSummary: 3 offers\n" +
                "Location: \nFeed: Offers\nLanding: REWARDS_FEED\nAt: ",
            nextScreen()
        )
    }

    @Test
    fun callsWithoutASignedInUserReportNotInitializeAndOpenNothing() {
        val errors = mutableListOf<RewardException>()
        // Even a failed sign-in leaves Rewards.instance set, which the next line relies on.
        initialize(origin = "https://other.example")
        Rewards.instance!!.setErrorCallback { errors += it }
        Rewards.instance!!.openRewards()
        val rewards = signIn()
        rewards.setErrorCallback { errors += it }
        rewards.clearUser()
        rewards.openRewards()
        rewards.displayIfNecessary(Intent().putExtra(Rewards.REWARDS_PUSH_PAYLOAD, "offer-1"))
        assertFalse(rewards.handleDeeplink("rewardsui://offers/1", activity))
        // Four: openRewards on the failed instance, then openRewards, displayIfNecessary and
        // handleDeeplink after clearUser.
        assertEquals(4, errors.count { it is RewardException.NotInitialize })
        assertNull(nextScreen())
    }

    @Test
    fun rewardsPushesOpenTheScreenAtTheirPayload() {
        val rewards = signIn()
        val push = RemoteMessage.Builder("to").addData(Rewards.REWARDS_PUSH_PAYLOAD, "offer-7").build()
        assertTrue(Rewards.isRewardsPushNotification(push))
        assertFalse(Rewards.isRewardsPushNotification(RemoteMessage.Builder("to").addData("chat", "hi").build()))
        rewards.displayIfNecessary(Intent().putExtra("chat", "hi"))
        assertNull(nextScreen())
        rewards.displayIfNecessary(Intent().putExtra(Rewards.REWARDS_PUSH_PAYLOAD, rewards.extractRewardsPushNotification(push)))
        assertTrue(nextScreen()!!.endsWith("At: offer-7"))
    }

    @Test
    fun onlyTheRewardsUiLinksOpenTheScreen() {
        val rewards = signIn()
        assertFalse(rewards.handleDeeplink("https://shop.example/offers/1", activity))
        assertNull(nextScreen())
        assertTrue(rewards.handleDeeplink("rewardsui://offers/1", activity))
        assertTrue(nextScreen()!!.endsWith("At: rewardsui://offers/1"))
    }

    @Test
    fun onlySupportedCallbacksReachTheApp() {
        val fired = mutableListOf<Pair<String, String>>()
        signIn().setSupportedCallbacks(listOf("share")) { name, payload -> fired.add(name to payload) }
        assertTrue(RewardsUi.fireCallback("share", "offer-3"))
        // logout is not in the supported list, so the handler answers false without calling the
        // app's callback.
        assertFalse(RewardsUi.fireCallback("logout", "now"))
        assertEquals(listOf("share" to "offer-3"), fired)
    }
}
