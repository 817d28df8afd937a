/*
 * Turns a user's complaint about a question into an exception so it can be sent through
 * Crashlytics. record creates the exception and passes it to recordException. The message lists
 * the complaint type, the user's own text for Other, the question text, answers with the correct
 * ones marked, the hint and the media path. ProblemType supplies the description used both in that
 * message and in the single stack frame.
 */
package org.fenromex.pdd.ui.screens.questionproblem

import app.core.MediaType
import com.exam.data.questions.questions.Question
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics

/**
 * Фейковое исключение, которое используется для записи в Crashlytics жалобы пользователя на проблему с вопросом
 */
class QuestionProblemReportException(val question: Question, val type: ProblemType): Exception(){

	override val message: String = buildString {
		appendLine()
		appendLine()
		appendLine("Жалоба на вопрос c id:${question.id}")
		appendLine("Тип: ${type.description}")
		if(type is ProblemType.Other){
			appendLine("Сообщение пользователя: ${type.userMessage}")
		}
		appendLine()
		appendLine("Данные вопроса:")
		appendLine("Текст вопроса: ${question.text}")
		question.answers.forEachIndexed { index, answer ->
			appendLine("Ответ ${index+1}. ${answer.text} ${if(question.rightAnswers.contains(answer)) "(правильный)" else ""}")
		}
		appendLine("Подсказка: ${question.comment}")

		// Only Image and Video print mediaPath; any other media type reports no photo or video.
		when(question.mediaInfo.mediaType) {

			MediaType.Image -> {
				appendLine("Фото: ${question.mediaInfo.mediaPath}")
			}
			MediaType.Video -> {
				appendLine("Видео: ${question.mediaInfo.mediaPath}")
			}
			else -> {
				appendLine("Фото/видео: нет")
			}
		}
	}

	/**
	 * Replaces the real trace with one frame built from the question id and type description, with
	 * spaces turned into underscores in the method name.
	 */
	override fun getStackTrace(): Array<StackTraceElement> {
		return listOf(
			StackTraceElement(
				"Жалоба_на_вопрос_${question.id}", //declaringClass
				type.description.replace(" ","_"), //methodName
				type.description, //fileName
				question.id,//lineNumber
			)
		).toTypedArray()
	}

	companion object{
		fun record(question: Question, type: ProblemType){
			val e = QuestionProblemReportException(question, type)
			Firebase.crashlytics.recordException(e)
		}
	}

	sealed class ProblemType(val description: String){

		data object QuestionText: ProblemType("Текст вопроса непонятен")
		data object QuestionHint: ProblemType("Подсказка непонятна")
		data object QuestionAnswer: ProblemType("В ответе ошибка")
		data object MediaDoesNotMatchQuestion: ProblemType("Фото/видео не соответствует вопросу")
		data object MediaDownload: ProblemType("Фото/видео не загружается")
		data object MediaBadQuality: ProblemType("Фото/видео плохого качества")
		/**
		 * Unlike the other types, this one is a plain class carrying the user's text, which
		 * message prints only for Other.
		 */
		class Other(val userMessage: String): ProblemType("Другое")
	}

}
