package app.core

/**
 * The date, preference and pixel helpers of DensityUtils.kt, called as DateUtils2.x(...).
 */
typealias DateUtils2 = DensityUtils
