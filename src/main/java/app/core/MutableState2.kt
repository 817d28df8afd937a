package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/** The mutable state holders that [StateFactory.create] makes stand in the tree as [MutableStateFlow]. */
typealias MutableState2<T> = MutableStateFlow<T>
