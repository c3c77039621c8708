/*
 * Runs the SDK end to end under Robolectric against a BackendServer on loopback. The companion's
 * initializer starts that server and sets the system properties that URLHelper reads. initialize
 * turns the asynchronous init callbacks into one blocking result. run calls it with -Dorigin and
 * -DcardHolderId, then opens the rewards screen and prints it.
 */
package com.lanvebex.rewards.sdk

import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.lanvebex.rewards.sdk.ui.RewardBrandDetailsHeaderStyle
import com.lanvebex.rewards.sdk.ui.RewardLogoStyle
import com.lanvebex.rewards.sdk.ui.RewardsUiOptions
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import rewardsui.RewardsUiActivity

/**
 * A host app's part: starts the backend stand-in, points the settings at it, initializes Rewards
 * for -Dorigin and -DcardHolderId and opens the rewards screen. The tests start through it too.
 */
@RunWith(RobolectricTestRunner::class)
class RewardsExample {
    companion object {
        const val ORIGIN = "https://shop.example"

        /**
         * URLHelper reads these once, when it is first loaded, so they must be set before it is
         * used; the server gets the same key and id that are set here.
         */
        init {
            System.setProperty("rewards.initBaseUrl", BackendServer("api-key", "app-id", setOf(ORIGIN)).url)
            System.setProperty("rewards.initApiKey", "api-key")
            System.setProperty("rewards.initApiId", "app-id")
        }

        /** Calls Rewards.initialize and waits for what comes back: the Rewards or the failure. */
        fun initialize(origin: String = ORIGIN, cardHolderId: String = "card-holder-1"): Any? {
            val result = LinkedBlockingQueue<Any>()
            Rewards.initialize(
                RuntimeEnvironment.getApplication(), origin, cardHolderId, "Your rewards", "Ann",
                summaryContent = "3 offers",
                uiOptions = RewardsUiOptions("Offers", RewardLogoStyle.CIRCLE, RewardBrandDetailsHeaderStyle.DIAGONAL),
                onInitSuccess = { result.put(it) }, onInitFail = { result.put(it) }
            )
            // The value from either callback goes into the queue; poll gives null if neither fires
            // within 20 seconds.
            return result.poll(20, TimeUnit.SECONDS)
        }
    }

    @Test
    fun run() {
        val result = initialize(System.getProperty("origin", ORIGIN), System.getProperty("cardHolderId", "card-holder-1"))
        println("initialize: $result")
        if (result !is Rewards) return
        result.openRewards()
        // Robolectric records started activities instead of running them, so the intent is taken
        // back here and built into the screen.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(RewardsUiActivity::class.java, intent).setup().get()
        val content = screen.findViewById<ViewGroup>(android.R.id.content)!!
        println("rewards screen:\n" + (content.getChildAt(0) as TextView).text)
    }
}
