/*
 * Two plan kinds, each carrying its analytics string.
 */
package app.core

/** Whether a plan with an end date runs ([Scheduled]) or not ([Default]); [typeName] is the analytics value. */
enum class PlanKind(private val type: String) {
    Default("default"),
    Scheduled("scheduled");

    fun typeName(): String = type
}
