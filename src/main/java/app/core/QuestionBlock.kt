package app.core

/** One block of a theme's questions: [themeIndex] is 0-based, [index] the block's place in it. */
class QuestionBlock(val themeIndex: Int, val index: Int, val questionIds: IntArray)
