/*
 * Lists the regions a build can target, and each one prints a short code. The companion checks
 * FeatureFlags.region against them. The singletons compare by type, while UnitedStates carries a
 * state, so two of them are equal only when their states match.
 */
package app.core

public sealed interface Region {
    data object Poland : Region {
        override fun toString(): String {
            return "PL"
        }
    }

    data object UnitedKingdom : Region {
        override fun toString(): String {
            return "UK"
        }
    }

    data object Russia : Region {
        override fun toString(): String {
            return "RU"
        }
    }

    /**
     * state is a var, so this region's equality and toString follow later changes to it.
     */
    data class UnitedStates(var state: State) : Region {
        override fun toString(): String {
            return "USA(state=$state)"
        }
    }

    data object UkCd : Region {
        override fun toString(): String {
            return "UK_CD"
        }
    }

    data object UkMoto : Region {
        override fun toString(): String {
            return "UK_MOTO"
        }
    }

    data object UkAdi : Region {
        override fun toString(): String {
            return "UK_ADI"
        }
    }

    /** The old call form of the build region checks (older screens, ServerData), against this build's region; the regions it has no flavour for are never it. */
    companion object {
        fun isRussia() = FeatureFlags.region == Russia
        /**
         * Treats UnitedKingdom and its three variants UkMoto, UkCd and UkAdi all as UK, so a
         * UkMoto build gets true from both isUk and isCatA.
         */
        fun isUk() = FeatureFlags.region.let { it == UnitedKingdom || it == UkMoto || it == UkCd || it == UkAdi }
        fun isPoland() = FeatureFlags.region == Poland
        fun isSpain() = false
        fun isUkraine() = false
        fun isCatA() = FeatureFlags.region == UkMoto
        fun isCatCd() = FeatureFlags.region == UkCd
        fun isCatAdi() = FeatureFlags.region == UkAdi
        fun isItaly() = false
        fun isFrance() = false
    }
}
