package org.fenromex.pdd.data.server

/** Cities with a DOSAAF driving school page of their own (see ServerData.DosaafInfo). */
enum class City {
    SMOLENSK,
    KRASNODAR,
    ROSTOV,
}
