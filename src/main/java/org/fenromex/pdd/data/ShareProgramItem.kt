package org.fenromex.pdd.data

/**
 * A share program an invitation can belong to; the share-with-friends screen sends its invitations
 * without one.
 */
class ShareProgramItem
