package org.fenromex.pdd.data

/**
 * The run modes of the old exam forms. Passed between them by name (the mode extra), so a
 * renamed constant breaks a started run.
 */
enum class ExamType {
    PaperPlain,
    PaperTheme,
    ChooseQuestions,
    Simulation,
    Marathon,
    Express,
    HardQuestions,
    MyMistakes,
    NonStop,
    UkVideoPractice,
}
