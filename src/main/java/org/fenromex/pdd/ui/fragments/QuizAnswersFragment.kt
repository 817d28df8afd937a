/*
 * Shows the quiz questions in a horizontal ViewPager2, with a horizontal RecyclerView stripe of
 * question numbers; both are fed from the activity's QuizViewModel. Turning a page updates the
 * title, scrolls the stripe, redraws it and records currentPage. applyAnswerStyle, the
 * QuestionStripeCallback hook, then styles a stripe item from the model's answers and currentPage.
 * Tapping a stripe item moves the pager, which runs the same page-change path. The lateinit fields
 * act, quizViewModel, rootView and questionStripeAdapter are set in onViewCreated and initStripe,
 * so the callbacks need those to have run first.
 */
package org.fenromex.pdd.ui.fragments

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.core.QuestionStripeAdapter
import app.core.QuestionStripeCallback
import app.core.QuizPagerAdapter
import app.core.QuizViewModel
import app.core.ViewIds
import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.RunExamForm
import org.fenromex.pdd.ui.activities.ActivityQuiz
import org.fenromex.pdd.ui.controlls.TextViewRobotoMedium

class QuizAnswersFragment : Fragment(R.layout.quiz_answers_fragment), QuestionStripeCallback {


    override fun applyAnswerStyle(stripeItemTextView: TextView, position: Int) {
        // Positions with no recorded answer entry get no styling and no click listener; with 3
        // answers, position 5 is left as bound.
        if (position >= act.quizViewModel.answers().size) {
            return
        }
        // An answerIndex of -1 counts as unanswered; answered items pass currentPage == position
        // so the current one is drawn distinctly.
        if (act.quizViewModel.answers()[position].answerIndex != -1) {
            val rightAnswer = act.quizViewModel.answers()[position].right
            // Отвеченный вопрос: вид зависит от правильности ответа и от того, текущий ли это вопрос
            if (rightAnswer) {
                RunExamForm.setRightStatus(stripeItemTextView, requireActivity(), currentPage == position)
            } else {
                RunExamForm.setWrongStatus(stripeItemTextView, requireActivity(), currentPage == position)
            }
        } else if (currentPage == position) {
            RunExamForm.setNeutralStatus(stripeItemTextView, requireActivity())
        } else{
            RunExamForm.setPlainStyle(stripeItemTextView, requireActivity())
        }
        // По нажатию на элемент полосы переходим к соответствующему вопросу
        stripeItemTextView.isClickable = true
        stripeItemTextView.setOnClickListener {
            val quizPager = view!!.findViewById<ViewPager2>(ViewIds.quizPager)
            // Passing false jumps without a smooth scroll; the pager's onPageSelected then updates
            // the title, stripe and currentPage.
            quizPager.setCurrentItem(position, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        // The host must be ActivityQuiz or this cast throws; act and quizViewModel are read by
        // applyAnswerStyle and initStripe.
        act = activity as ActivityQuiz
        quizViewModel = act.quizViewModel
        setHasOptionsMenu(true)
        act.setSupportActionBar(view.findViewById(ViewIds.toolbar))
        act.supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        act.supportActionBar!!.setHomeButtonEnabled(false)
        view.findViewById<ViewPager2>(ViewIds.quizPager).orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // The pager adapter receives the loaded questions and this fragment.
        view.findViewById<ViewPager2>(ViewIds.quizPager).adapter = QuizPagerAdapter(quizViewModel.loadQuestions(requireContext()), this)
        // Ставим чтобы текст вопроса менялся при скроле ViewPager'a.
        view.findViewById<ViewPager2>(ViewIds.quizPager).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Titles are 1-based: page 0 shows number 1.
                this@QuizAnswersFragment.view!!.findViewById<TextViewRobotoMedium>(ViewIds.questionNumberTitle).text = "Вопрос №${position + 1}"
                this@QuizAnswersFragment.view!!.findViewById<RecyclerView>(ViewIds.stripeRecycler).scrollToPosition(position)
                // Redraws the whole stripe, since both the old and the new current item change
                // their look.
                questionStripeAdapter.notifyDataSetChanged()
                currentPage = position
            }
        })
        // Must run here, before any page change reaches questionStripeAdapter, which is lateinit.
        initStripe()
    }

    fun initStripe() {
        val questionCount = act.quizViewModel.loadQuestions(requireContext()).size

        // The stripe gets one item per loaded question.
        questionStripeAdapter = QuestionStripeAdapter(this, questionCount, 0)
        rootView.findViewById<RecyclerView>(ViewIds.stripeRecycler).adapter = questionStripeAdapter
        rootView.findViewById<RecyclerView>(ViewIds.stripeRecycler).layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
    }

    lateinit var questionStripeAdapter: QuestionStripeAdapter

    /**
     * Starts at 0, matching the pager's first page, until onPageSelected updates it.
     */
    var currentPage: Int = 0

    fun goToNextQuestion() {
        val pager = view!!.findViewById<ViewPager2>(ViewIds.quizPager)
        // At pager index 9 this navigates up instead of advancing; otherwise it moves one page on,
        // for example from 4 to 5.
        if (pager.currentItem == 9) {
            findNavController().navigateUp()
        } else {
            val viewPager = pager
            viewPager.currentItem = viewPager.currentItem+1
        }
    }

    lateinit var quizViewModel: QuizViewModel
    lateinit var act: ActivityQuiz
    lateinit var rootView: View
}
