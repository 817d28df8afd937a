/*
 * Insertion-ordered property map: set("a",1).set("b",2).set("a",3) leaves {a=3, b=2}, a repeated
 * name keeping its first position.
 */
package app.core

/** User properties to send at once; [set] returns the same object, so calls chain. */
class UserProperties {
    val values = LinkedHashMap<String, Any>()

    fun set(name: String, value: Any): UserProperties = apply { values[name] = value }
}
