/*
 * Each value is sent by its enum name as the network parameter of the ad analytics events.
 */
package app.core

/**
 * The ad network that serves the interstitials: AdMob, or Yandex directly or through its
 * mediation (AdsManager picks between the two Yandex ones by the remote config share).
 */
enum class AdNetwork {
    Admob,
    Yandex,
    YandexMediation,
}
