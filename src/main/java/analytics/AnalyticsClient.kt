package analytics

import com.amplitude.api.AmplitudeClient
import org.json.JSONObject

/**
 * The analytics client as the screens call it: an event name with optional JSON properties, and
 * properties kept for the user, all passed on to the shared Amplitude client.
 */
class AnalyticsClient(val client: AmplitudeClient) {
    /**
     * logEvent, track and trackEvent are one call under three names; properties may be null.
     */
    fun logEvent(event: String, properties: JSONObject?) = client.logEvent(event, properties)
    fun track(event: String, properties: JSONObject?) = client.logEvent(event, properties)
    fun trackEvent(event: String, properties: JSONObject?) = client.logEvent(event, properties)
    fun setUserProperties(properties: JSONObject) = client.setUserProperties(properties)
    /**
     * Super properties are not kept apart: both register methods set user properties, just as
     * setUserProperties does.
     */
    fun registerSuperProperties(properties: JSONObject) = client.setUserProperties(properties)
    fun registerProperties(properties: JSONObject) = client.setUserProperties(properties)
}
