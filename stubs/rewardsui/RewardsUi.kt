/*
 * Stand-in for the outside rewards UI SDK that the init data's dosh_application_id is for: no
 * registry serves it, and a renderer is not rebuilt. It keeps what it is handed and lists it as
 * text on a plain screen of its own.
 */
package rewardsui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.widget.TextView
import com.lanvebex.rewards.sdk.ui.RewardsUiOptions

object RewardsUi {
    /** The one link form this UI owns, e.g. rewardsui://offers/42. */
    const val LINK_PREFIX = "rewardsui://"
    const val EXTRA_TEXT = "rewardsui.text"

    private var user: Pair<String, String>? = null
    private var screen = listOf<Pair<String, Any?>>()
    private var uiOptions: RewardsUiOptions? = null
    private var callbackHandler: ((String, String) -> Boolean)? = null

    fun setUser(appId: String, ssoToken: String) {
        user = appId to ssoToken
    }

    fun clearUser() {
        user = null
    }

    fun setScreen(
        headerTitle: String?, userProfileName: String?, userProfileImage: String?,
        summaryContent: String?, userCurrentLocation: Location?, uiOptions: RewardsUiOptions?
    ) {
        this.uiOptions = uiOptions
        screen = listOf(
            "Header" to headerTitle, "Profile" to userProfileName, "Image" to userProfileImage,
            "Summary" to summaryContent, "Location" to userCurrentLocation
        )
    }

    /** Starts the rewards screen, at a push payload or link when one is given. */
    fun open(context: Context, at: String? = null) {
        val (appId, _) = checkNotNull(user) { "no user" }
        val lines = listOf("App" to appId) + screen + listOf(
            "Feed" to uiOptions?.feedTitle, "Landing" to uiOptions?.landingScreen, "At" to at
        )
        val text = lines.joinToString("\n") { (name, value) -> "$name: ${value ?: ""}" }
        context.startActivity(
            Intent(context, RewardsUiActivity::class.java).putExtra(EXTRA_TEXT, text)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Opens the screen at a link of this UI's own form and answers true; false for any other. */
    fun handleLink(url: String, activity: Activity): Boolean =
        url.startsWith(LINK_PREFIX).also { if (it) open(activity, url) }

    fun setCallbackHandler(handler: (String, String) -> Boolean) {
        callbackHandler = handler
    }

    /** Fires a named callback with its payload, as the screen would; false when none takes it. */
    fun fireCallback(name: String, payload: String): Boolean =
        callbackHandler?.invoke(name, payload) ?: false
}

class RewardsUiActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(TextView(this).apply { text = intent.getStringExtra(RewardsUi.EXTRA_TEXT) })
    }
}
