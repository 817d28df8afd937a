/*
 * The plan page's two hint kinds; a when expression over them must handle both.
 */
package app.core

/**
 * Which hint the plan page shows above today's task: all is fine, or the daily target has grown
 * so large (more than 80 questions a day) that there is not enough time left before the exam.
 */
enum class HintType {
    AllIsFine,
    NotEnoughTime,
}
