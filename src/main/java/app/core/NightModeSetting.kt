/*
 * NightMode stores SYSTEM as no value, LIGHT as false and NIGHT as true.
 */
package app.core

/**
 * The theme the user picked on the older appearance screen: follow the system, or force light or
 * night.
 */
enum class NightModeSetting {
    SYSTEM,
    LIGHT,
    NIGHT,
}
