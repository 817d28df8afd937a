package app.core

abstract class Utf8Utils {
    companion object {
        /** Returns the number of bytes required to encode [string] with UTF-8. */
        @JvmStatic
        fun utf8Size(string: String, beginIndex: Int = 0, endIndex: Int = string.length): Long {
            require(beginIndex >= 0) { "beginIndex < 0: $beginIndex" }
            require(endIndex >= beginIndex) { "endIndex < beginIndex: $endIndex < $beginIndex" }
            require(endIndex <= string.length) { "endIndex > string.length: $endIndex > ${string.length}" }

            var result = 0L
            var i = beginIndex
            while (i < endIndex) {
                val c = string[i].code

                when {
                    // Emit a 7-bit character with 1 byte.
                    c < 0x80 -> {
                        result++
                        i++
                    }

                    // Emit a 11-bit character with 2 bytes.
                    c < 0x800 -> {
                        result += 2
                        i++
                    }

                    // Emit a 16-bit character with 3 bytes.
                    c < 0xd800 || c > 0xdfff -> {
                        result += 3
                        i++
                    }

                    // A surrogate: 4 bytes for a valid pair, 1 byte for an unpaired one.
                    else -> {
                        // A high surrogate at endIndex - 1 counts as unpaired even if its low half
                        // lies past endIndex; 0 is never a low surrogate.
                        val low = if (i + 1 < endIndex) string[i + 1].code else 0
                        // c > 0xdbff means a low surrogate came first, so it is unpaired.
                        if (c > 0xdbff || low !in 0xdc00..0xdfff) {
                            // Unpaired surrogate.
                            result++
                            i++
                        } else {
                            // Surrogate pair.
                            result += 4
                            i += 2
                        }
                    }
                }
            }
            return result
        }
    }
}
