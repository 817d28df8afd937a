package app.core

open class UnitConverter {

    companion object {

        @JvmStatic
        fun convertTimeUnits(value: Long, fromUnit: UnitSpec, toUnit: UnitSpec): Long {
            return toUnit.timeUnit().convert(value, fromUnit.timeUnit())
        }

        @JvmStatic
        fun convertLong(value: Long, fromUnit: UnitSpec, toUnit: UnitSpec): Long {
            return toUnit.timeUnit().convert(value, fromUnit.timeUnit())
        }

        @JvmStatic
        fun convertDouble(value: Double, fromUnit: UnitSpec, toUnit: UnitSpec): Double {
            // TimeUnit.convert truncates, so converting one unit to a finer-grained one gives 0;
            // the rate is then taken the other way and used as a divisor, e.g. 1500 milliseconds
            // to seconds gives 1.5.
            var conversionRate = toUnit.timeUnit().convert(1, fromUnit.timeUnit())

            return when {
                conversionRate > 0 -> value * conversionRate
                else -> {
                    conversionRate = fromUnit.timeUnit().convert(1, toUnit.timeUnit())
                    value / conversionRate
                }
            }
        }
    }
}
