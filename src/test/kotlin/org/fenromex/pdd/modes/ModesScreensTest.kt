/*
 * Hosts single Compose screens from app.core in a bare ComponentActivity and drives them as a user
 * would: the highway code list and an article, the quiz welcome page and the patrol test. Each
 * test sets the content inside onActivity and records the callbacks it passes in local variables.
 * It asserts on those after clicks, then closes the scenario.
 */
package org.fenromex.pdd.modes

import android.app.Application
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.core.ExamTheme
import app.core.AppInfo
import app.core.HighwayCodeScreen
import app.core.Navigation
import app.core.PatrolTestScreen
import app.core.PatrolTestViewModel
import app.core.PopupDialog
import app.core.StorageFactory
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The highway code screen as the user goes through it: the chapter list and an article.
 */
@RunWith(AndroidJUnit4::class)
class ModesScreensTest {
    @get:Rule val compose = createEmptyComposeRule()

    /** A plain host activity; the app manifest does not list it, so it is registered here. */
    private fun host(): ActivityScenario<ComponentActivity> {
        val app: Application = ApplicationProvider.getApplicationContext()
        // ActivityScenario.launch needs the activity resolvable by the package manager;
        // addActivityIfNotPresent leaves an existing entry alone.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        return ActivityScenario.launch(ComponentActivity::class.java)
    }

    @Test fun highwayCodeListsChaptersAndOpensArticles() {
        val opened = ArrayList<String>()
        var closed = false
        val scenario = host()
        scenario.onActivity {
            it.setContent {
                ExamTheme {
                    // The first callback records a close and the second the chapter of each opened
                    // article.
                    HighwayCodeScreen({ closed = true }, { chapter: String -> opened.add(chapter) })
                }
            }
        }
        compose.onNodeWithText("Правила дорожного движения").assertExists()
        compose.onNodeWithText("10. Скорость движения").assertExists()
        compose.onNodeWithText("Приложения").assertExists()
        // An article row reports its chapter and opens the article page with its title.
        compose.onNodeWithText("10. Скорость движения").performClick()
        compose.waitForIdle()
        assertEquals(listOf("10. Скорость движения"), opened)
        // The list title is gone once the article page has replaced the list.
        compose.onNodeWithText("Правила дорожного движения").assertDoesNotExist()
        // Opening an article did not call the close callback.
        assertEquals(false, closed)
        scenario.close()
    }

    @Test fun quizWelcomeStartsTraining() {
        var infoOpened = false
        var training = false
        val scenario = host()
        scenario.onActivity {
            it.setContent {
                PopupDialog(null) {
                    // Only the info and training callbacks record anything; the others are no-ops.
                    Navigation(
                        ctx = it,
                        onInfoScreenOpened = { infoOpened = true },
                        onTrainingClick = { training = true },
                        onSearchScreenOpened = {},
                        onEnemyFound = {},
                        onBackClick = {},
                    )
                }
            }
        }
        compose.waitForIdle()
        compose.onNodeWithText("Test yourself against other drivers").assertExists()
        // Scrolled into view first, since it may lie below the fold of the welcome page.
        compose.onNodeWithText("Training").performScrollTo().performClick()
        compose.waitForIdle()
        // One click on Training raised both callbacks.
        assertEquals(true, infoOpened)
        assertEquals(true, training)
        scenario.close()
    }

    @Test fun patrolTestShowsItsQuestions() {
        val scenario = host()
        scenario.onActivity {
            // Built inside onActivity with the activity as context, from the same storage factory
            // the patrol test in ModesDataTest uses.
            val vm = PatrolTestViewModel(StorageFactory.createRepository(StorageFactory.createStorage(it)), AppInfo(it))
            it.setContent {
                PopupDialog {
                    // The screen reads only the view model's uiState; back is a no-op.
                    PatrolTestScreen(info = vm.uiState, onBackClick = {})
                }
            }
        }
        compose.waitForIdle()
        // The first patrol question and one of its answers are shown without any interaction.
        compose.onNodeWithText("Какое наказание предусмотрено за нарушение «Нечитаемые номера»?").assertExists()
        compose.onNodeWithText("Штраф 500 руб. или предупреждение").assertExists()
        scenario.close()
    }
}
