/*
 * Base for the web store's reply types; each subclass supplies the status string.
 */
package app.core

import kotlinx.serialization.Serializable

/**
 * Common shape of the web store's (RayStore) replies: every reply carries a status, "ok" on
 * success.
 */
@Serializable
abstract class RayStoreResponse {
    abstract val status: String
}
