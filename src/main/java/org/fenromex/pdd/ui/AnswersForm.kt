/*
 * Shows a read-only review of answered questions, one pager page per question, with a horizontal
 * stripe of numbered cells styled by whether each stored answer is correct. The question set and
 * the user's answers come from the launching intent: a whole paper, a passed question list, video
 * questions or questions looked up by id. An optional flag then narrows both arrays to the
 * mistaken answers. readIntent must run before the pager adapter is built, because it fills
 * questions and userAnswers and creates the stripe adapter. Each page change refreshes the titles,
 * the favourite toggle in the menu and the stripe highlight.
 */
package org.fenromex.pdd.ui

import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.ActionBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import app.core.AnswerChecker
import app.core.AnswersFormBinding
import app.core.AnswersPagerAdapter
import app.core.AppAnalytics
import app.core.FavoriteQuestionsManager
import app.core.FeatureFlags
import app.core.ImageUtils
import app.core.Paper
import app.core.QuestionUtils
import app.core.QuestionRepository
import app.core.QuestionStripeAdapter
import app.core.QuestionStripeCallback
import app.core.StudyEvents
import app.core.UkVideoQuestions

import org.fenromex.pdd.data.ExamType
import org.fenromex.pdd.data.Question
import org.fenromex.pdd.lite.R
import org.fenromex.pdd.ui.activities.ActivityWithStyling
import org.fenromex.pdd.ui.controlls.SmoothViewPager

public class AnswersForm : ActivityWithStyling(), View.OnKeyListener, ViewPager.OnPageChangeListener, QuestionStripeCallback {

    companion object

    /**
     * paperNumber and paperId both read the "Paper" extra, but with different defaults (0 and -1).
     */
    private var paperNumber = 0
    /**
     * currentQuestion and currentPage both receive the selected pager position in onPageSelected,
     * which onCreate calls once so they match the initial page.
     */
    private var currentQuestion = -1
    private var currentPage = 0
    /**
     * One-based number of the first shown question, used to offset titles; -1 when the intent does
     * not give it.
     */
    private var startIndexNumber = 0
    private var studyType : ExamType? = null
    private var paperId = 0
    /**
     * Mirrors the favourite icon for the current question and is recomputed each time the menu is
     * rebuilt.
     */
    private var isFavourite = false
    /**
     * After readIntent this stays true only if the flag was set and at least one answer was wrong.
     */
    private var onlyMistakes = false

    private var adapter: AnswersPagerAdapter? = null

    private lateinit var actionBar: ActionBar
    private var favourites: FavoriteQuestionsManager? = null
    private lateinit var pager: SmoothViewPager
    private lateinit var questions: Array<Question?>
    private lateinit var questionStripe: RecyclerView
    /**
     * Parallel to questions by index; -1 marks an unanswered question.
     */
    private lateinit var userAnswers: ArrayList<Int>

    private lateinit var binding: AnswersFormBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        AppAnalytics.reportAnswersOpened()
        StudyEvents.logAnswersView()

        favourites = FavoriteQuestionsManager.getInstance(applicationContext)

        binding = AnswersFormBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        // toolbar
        val toolbar = findViewById<Toolbar>(R.id.mainToolbar)
        actionBar = setupToolbar(toolbar, true)
        actionBar.title = ""

        // Must come before the adapter is created, since it initialises questions and userAnswers
        // and also attaches the stripe adapter.
        readIntent()

        questionStripe = findViewById(R.id.questionStripe)
        pager = findViewById(R.id.pager)

        adapter = AnswersPagerAdapter(supportFragmentManager, questions, userAnswers)
        pager.adapter =  adapter
        pager.addOnPageChangeListener(this)

        // Restores the page saved under "CURRITEM"; a fresh launch starts at page 0.
        val currItem = savedInstanceState?.getInt("CURRITEM", 0) ?: 0
        pager.setCurrentItem(currItem, false)
        // Called directly so the titles, menu and stripe are set up even when setting the item
        // does not fire the listener, as with page 0.
        onPageSelected(pager.currentItem)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("CURRITEM", pager.currentItem)
    }

    /**
     * invalidateOptionsMenu on each page change rebuilds the menu, so the favourite state is
     * recomputed here for currentPage; any exception is printed and the menu is still shown.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        try {
            menuInflater.inflate(org.fenromex.pdd.lite.R.menu.answer_menu, menu)
            val menuItem: MenuItem = menu.findItem(org.fenromex.pdd.lite.R.id.favouriteAnswer)

            // The favourite action is hidden for video practice questions; when the intent sets
            // no studyType the action stays visible.
            if (studyType == ExamType.UkVideoPractice) {
                menuItem.isVisible = false
                return true
            }

            if (currentPage < questions.size) {
                val question = questions[currentPage]!!
                if (favourites!!.isFavorite(question.questionId)) {
                    RunExamForm.setFavouriteActive(menuItem)
                    isFavourite = true
                } else {
                    RunExamForm.setFavouritePassive(menuItem)
                    isFavourite = false
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    override fun onDestroy() {
        pager.clearOnPageChangeListeners()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        favourites!!.save()
    }

    /**
     * Uses isFavourite from the latest menu build to decide between remove and add; changes are
     * written out only by save in onPause.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.favouriteAnswer) {
            if (isFavourite) {
                RunExamForm.setFavouritePassive(item)
                val question = questions[currentQuestion]!!
                favourites!!.remove(question.questionId)
            } else {
                RunExamForm.setFavouriteActive(item)
                val question = questions[currentQuestion]!!
                favourites!!.add(question.questionId)
            }
            isFavourite = !isFavourite
        }
        // Other items such as the toolbar up button still go to the base handling.
        return super.onOptionsItemSelected(item)
    }

    /**
     * Lets key events on the attached view drive the pager.
     */
    override fun onKey(v: View, keyCode: Int, event: KeyEvent): Boolean {
        return pager.executeKeyEvent(event)
    }

    override fun onPageSelected(position: Int) {
        currentPage = position
        invalidateOptionsMenu()
        currentQuestion = position
        // In ChooseQuestions the number is offset by startIndexNumber, e.g. start 5 and position 2
        // give 7; mistakes mode and other types count from 1.
        if (studyType == ExamType.ChooseQuestions) {
            if (onlyMistakes)
                updateTitles(position + 1)
            else
                updateTitles(position + startIndexNumber)
        } else {
            updateTitles(position + 1)
        }
        refreshStripe()
        scrollStripeToCurrent()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
    override fun onPageScrollStateChanged(state: Int) {}

    private fun readIntent() {
        val intent = intent
        paperId = intent.getIntExtra("Paper", -1)
        userAnswers = intent.getIntegerArrayListExtra("AllAnswers")!!
        paperNumber = intent.getIntExtra("Paper", 0)
        startIndexNumber = intent.getIntExtra("start_index_number", -1)
        if (intent.hasExtra(StudyEvents.STUDY_TYPE)) {
            val typeString = intent.getStringExtra(StudyEvents.STUDY_TYPE)!!
            studyType = ExamType.valueOf(typeString)
        }
        // A paper number of 1 or more with no start index loads the whole paper; with a start
        // index the questions arrive as parcelables.
        questions = if (paperNumber >= 1) {
            if (intent.getIntExtra("start_index_number", -1) == -1) {
               Paper.byNumber(paperNumber).loadQuestions(applicationContext)
                                                        } else {
               val parcelables = intent.getParcelableArrayExtra("extra_questions_list")!!
               Array<Question?>(parcelables.size) { i -> parcelables[i] as Question }
            }
        } else {
            // Without a paper number, either the video question set is loaded from the images
            // directory or questions are looked up by id.
            if (intent.getBooleanExtra("uk_vm_questions_param_name", false)) {
                UkVideoQuestions.load(ImageUtils.getImagesDir(this)).toTypedArray()
            } else {
                val questionsCount = intent.getIntExtra("QuestionsCount", 0)
                val questionsList = intent.getIntegerArrayListExtra("Questions")!!
                // QuestionsCount sets the array size, so it must not exceed the length of the
                // "Questions" id list.
                Array<Question?>(questionsCount) { i -> QuestionRepository.getQuestion(questionsList[i]) }
            }

        }

        // Keeps each wrong question together with its answer, in order; e.g. answers right, wrong,
        // right leave one page. If none are wrong, the full set stays and the flag is cleared so
        // normal numbering applies.
        onlyMistakes = intent.getBooleanExtra("extra_show_only_mistakes", false)
        if (onlyMistakes) {
            val questionsList = ArrayList<Question?>()
            val answersList = ArrayList<Int>()
            for (i in questions.indices) {
                val question = questions[i]
                val checker = AnswerChecker
                if (!checker.isCorrect(userAnswers[i], question)) {
                    questionsList.add(question)
                    answersList.add(userAnswers[i])
                }
            }
            if (questionsList.size > 0) {
                questions = questionsList.toTypedArray()
                userAnswers = answersList
            } else {
                onlyMistakes = false
            }
        }

        // Runs after filtering so the stripe's cell count matches the final question array.
        setupQuestionStripe()
    }

    /**
     * Stripe callback per cell: a correct answer gets the right style, while wrong and unanswered
     * (-1) both get the wrong style; the last argument marks the current page.
     */
    override fun applyAnswerStyle(tv: TextView, position: Int) {
        val answer = userAnswers[position]
        if (answer != -1) {
            val checker = AnswerChecker
            if (checker.isCorrect(answer, questions[position])) // correct
            {
                RunExamForm.setRightStatus(tv, this, currentPage == position)
            } else { // wrong
                RunExamForm.setWrongStatus(tv, this, currentPage == position)
            }
        } else { // unanswered
            RunExamForm.setWrongStatus(tv, this, currentPage == position)
        }

        bindClickListener(position, tv)
    }

    private fun bindClickListener(position: Int, view: TextView) {
        view.isClickable = true
        // Jumps straight to the page without a scroll animation.
        view.setOnClickListener { pager.setCurrentItem(position, false) }// TODO - жестко переключает
    }

    /**
     * Advances one page, and from the last page wraps to the first unless there is only one page.
     */
    private fun goToNextPage() {
        var position = pager.currentItem
        if (position < adapter!!.count-1) {
            position++
            pager.setCurrentItem(position)
        } else {
            if (position != 0) { // if questions count >1
                pager.setCurrentItem(0)
            }
        }
    }

    /**
     * Rebinds every stripe cell so the highlight follows the new currentPage.
     */
    private fun refreshStripe() {
        questionStripe.adapter!!.notifyDataSetChanged()
    }

    private fun scrollStripeToCurrent() {
        questionStripe.scrollToPosition(currentPage)
    }
    private fun setupQuestionStripe() {
        val stripe = findViewById<RecyclerView>(R.id.questionStripe)

        // highlighted stripe item is zero-based, the start index number is one-based
        val questionL = questions.size
        var currentIndex = 0
        if (startIndexNumber != -1)
            // E.g. start index 5 highlights cell 4; without a start index cell 0 is highlighted.
            currentIndex = startIndexNumber - 1

        stripe.adapter = QuestionStripeAdapter(this, questionL, currentIndex)
        val x = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        stripe.layoutManager = x
    }
    /**
     * question_number is the displayed number; where it indexes questions (mistakes mode and other
     * types) it equals position + 1, so question_number - 1 is the current page.
     */
    private fun updateTitles(question_number: Int) {

        val tvTicketTitle = findViewById<TextView>(R.id.tvTicketNum)
        val tvQuestionTitle = findViewById<TextView>(R.id.tvQuestionNum)
        val tvTitle = findViewById<TextView>(R.id.tvTitle)

        // Papers and chosen questions show the ticket header with paperId when the feature flag is
        // on.
        if (studyType == ExamType.ChooseQuestions || studyType == ExamType.PaperPlain) {
            if (FeatureFlags.isEnabled()) {
                tvTicketTitle.visibility = View.VISIBLE
                tvTicketTitle.text = getString(RunExamForm.ticketTitleResId(applicationContext), paperId)
            }

            if (onlyMistakes) {
                tvTitle!!.text = getString(R.string.form_results_mistakes, question_number)
                if (FeatureFlags.isEnabled()) {
                    tvQuestionTitle.visibility = View.VISIBLE
                    val question = questions[question_number - 1]!!
                    tvQuestionTitle.text =
                        QuestionUtils.getQuestionLabel(applicationContext, question.questionId)
                }
            }
            else {
                // With the flag on the total is left blank; otherwise the title shows the number
                // and the question count.
                val title = if (FeatureFlags.isEnabled())
                    getString(R.string.form_exam_title, question_number, "")
                else
                    getString(R.string.form_exam_title, question_number, questions.size)
                tvTitle.text = title
            }
        } else {
            // Other study types show a per-question label from its id when the flag is on.
            if (FeatureFlags.isEnabled()) {
                tvQuestionTitle.visibility = View.VISIBLE
                val question = questions[question_number - 1]!!
                tvQuestionTitle.text =
                    QuestionUtils.getQuestionLabel(applicationContext, question.questionId)
            }
            if (onlyMistakes)
                tvTitle.text = getString(R.string.form_results_mistakes, question_number)
            else {
                val title = if (FeatureFlags.isEnabled())
                    getString(R.string.form_exam_title, question_number, "")
                else// вид с нумерацией показываем для разных билетов в одной верстке
                    getString(R.string.form_exam_title, question_number, questions.size)
                tvTitle.text = title
            }

        }
    }

}
