/*
 * Stores a named place's latitude and longitude, and is Serializable so it can be written out by
 * Java serialization.
 */
package api.model

import java.io.Serializable

data class CurrentCity(
    val name:String,
    val latitude: Double,
    val longitude: Double
): Serializable
