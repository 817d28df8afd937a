package app.core

/**
 * What a test of the older screens was started on: the ticket it runs, or the express level it
 * drills. A mode carries it in [TestMode.data] while its test runs.
 */
class TestModeData(
    val ticket: Ticket? = null,
    val level: KnowledgeLevel? = null,
)

/** The express level a test was started on. */
class ExpressGroupInfo(val kind: KnowledgeLevel)

/** The express level this test drills, or null when it was started on none. */
fun TestModeData.findGroupInfo(): ExpressGroupInfo? = level?.let { ExpressGroupInfo(it) }
