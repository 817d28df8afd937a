/*
 * Declares ItemList as a List of Item with no added members.
 */
package app.core

interface ItemList : List<Item>
