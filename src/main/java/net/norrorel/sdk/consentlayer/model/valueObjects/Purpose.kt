/*
 * Serializable purpose holding an id that decoded input must contain and that only this class can
 * reassign.
 */
package net.norrorel.sdk.consentlayer.model.valueObjects

import kotlinx.serialization.Required
import kotlinx.serialization.Serializable

@Serializable
internal class Purpose {
    @Required
    var id: String? = null
        private set

    override fun toString(): String {
        return "Purpose(id='$id')"
    }
}
