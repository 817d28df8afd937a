/*
 * Converts values between DurationUnit values through their TimeUnit counterparts.
 */
package app.core

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

open class UnitConverter {

    companion object {

        @JvmStatic
        fun convertTimeUnits(value: Long, fromUnit: DurationUnit, toUnit: DurationUnit): Long {
            // TimeUnit.convert truncates toward zero and saturates at the Long limits.
            return toUnit.toTimeUnit().convert(value, fromUnit.toTimeUnit())
        }

        @JvmStatic
        fun convertLong(value: Long, fromUnit: DurationUnit, toUnit: DurationUnit): Long {
            return toUnit.toTimeUnit().convert(value, fromUnit.toTimeUnit())
        }

        @JvmStatic
        fun convertDouble(value: Double, fromUnit: DurationUnit, toUnit: DurationUnit): Double {
            // Converting 1 from a larger unit to a smaller one gives a positive rate, while
            // smaller to larger truncates to 0.
            var conversionRate = toUnit.toTimeUnit().convert(1, fromUnit.toTimeUnit())

            return when {
                conversionRate > 0 -> value * conversionRate
                else -> {
                    // Example: 1500.0 milliseconds to seconds gives a rate of 0, an inverse of
                    // 1000, and a result of 1.5.
                    conversionRate = fromUnit.toTimeUnit().convert(1, toUnit.toTimeUnit())
                    value / conversionRate
                }
            }
        }
    }
}
