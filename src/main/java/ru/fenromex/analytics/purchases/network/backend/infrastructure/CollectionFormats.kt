/*
 * Groups list wrappers whose toString joins the items with a fixed separator, for sending a list
 * as one parameter value. Every subclass reuses CSVParams' params list and changes only the
 * separator, so ["a","b"] gives "a,b", "a b", "a\tb" or "a|b". SPACEParams starts with an empty
 * list, and toString gives "".
 */
package ru.fenromex.analytics.purchases.network.backend.infrastructure

class CollectionFormats {

    open class CSVParams(var params: List<String>) {

        constructor(vararg params: String) : this(listOf(*params))

        override fun toString(): String {
            return params.joinToString(",")
        }
    }

    open class SSVParams : CSVParams {
        constructor(params: List<String>) : super(params)
        constructor(vararg params: String) : super(*params)

        override fun toString(): String {
            return params.joinToString(" ")
        }
    }

    class TSVParams : CSVParams {
        constructor(params: List<String>) : super(params)
        constructor(vararg params: String) : super(*params)

        override fun toString(): String {
            return params.joinToString("\t")
        }
    }

    class PIPESParams : CSVParams {
        constructor(params: List<String>) : super(params)
        constructor(vararg params: String) : super(*params)

        override fun toString(): String {
            return params.joinToString("|")
        }
    }

    class SPACEParams : SSVParams()
}
