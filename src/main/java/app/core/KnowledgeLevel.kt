/*
 * Constants serialize by their names, so renaming one changes what is written; SerialName fixes
 * the type's name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The express-mode groups a question falls into by how well the user knows it.
 */
@Serializable
@SerialName("com.exam.data.express.KnowledgeLevel")
enum class KnowledgeLevel {
    KnowPerfect,
    KnowGood,
    Know,
    DontKnow,
}
