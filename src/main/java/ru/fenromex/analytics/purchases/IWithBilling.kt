/*
 * Lets a component expose its billing instance, which may be null.
 */
package ru.fenromex.analytics.purchases

interface IWithBilling {
    fun billing(): IBilling?
}
