/*
 * Declaration order fixes the ordinals: None 0, Image 1, Video 2.
 */
package app.core

/**
 * Kind of media a question shows beside its text. MediaInfo parcels it by name, so the names
 * must stay as they are.
 */
enum class MediaType {
    None,
    Image,
    Video,
}
