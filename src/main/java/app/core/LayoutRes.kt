package app.core

import org.fenromex.pdd.R

/**
 * Layouts inflated by id rather than through a binding class.
 */
object LayoutRes {
    /** A question's video block, inflated into the media holder of the question page. */
    val video: Int = R.layout.video_layout

    /** One text answer row of a question. */
    val answerItem: Int = R.layout.answer_item

    /** The question page itself (FragmentQuestionBinding), inflated into the picture_layout frame. */
    val picture: Int = R.layout.fragment_question

    /** One line of text in a list (the referral page's other phone numbers). */
    val simple_item: Int = R.layout.simple_item

    /** One office of the driving school's offices list. */
    val referrerOffice: Int = R.layout.referrer_office
}
