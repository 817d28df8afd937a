/*
 * Shows a two-level highway code browser inside a Compose NavHost: list screens that get their
 * item as JSON in the route, and an article screen that gets a title and a file name. Tapping an
 * item with no file name serializes it and pushes another list screen. Tapping one with a file
 * name opens the article. Back on a list pops the stack and calls the outer onBackClick only when
 * nothing is left to pop.
 */
package app.core

import android.net.Uri
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.fenromex.pdd.ui.screens.pdd.data.HighwayCodeItemInfo

@Composable
fun HighwayCodeScreen(
    onBackClick: () -> Unit,
    onItemClick: ((String) -> Unit)? = null,
) {
    val navController = rememberNavController()
    // viewModel() is called outside the NavHost, so every destination lambda captures this one
    // instance and shares its json and root item.
    val viewModel: HighwayCodeItemViewModel = viewModel()
    NavHost(
        navController = navController,
        startDestination = "${PageType.List.typeName}/{item_json}",
        modifier = Modifier.fillMaxSize(),
        enterTransition = { AnimationTransitions.enterForward },
        exitTransition = { AnimationTransitions.exitForward },
        popEnterTransition = { AnimationTransitions.enterBackward },
        popExitTransition = { AnimationTransitions.exitBackward },
        builder = {
            composable(
                "${PageType.List.typeName}/{item_json}",
                arguments = listOf(navArgument("item_json") {
                        type = NavType.StringType
                        // the default value supplies the root item for the start destination
                        val item = viewModel.itemInfo
                        // The start route is opened without a value, so this encoded root item is
                        // the string every first list screen parses.
                        defaultValue = viewModel.json.encodeToString(HighwayCodeItemInfo.serializer(), item)
                }
            )) { backStackEntry ->
                val item = remember {
                    // The remember has no keys, so the JSON is parsed once per back stack entry.
                    // Both !! rely on the default value or the navigated route always supplying
                    // the argument.
                    return@remember viewModel.parseItemInfo(backStackEntry.arguments!!.getString("item_json")!!)
                }
                val scope = rememberCoroutineScope()
                ArticleListScreen(
                    item,
                    onItemClick = { i ->
                        if (i.fileName.isNullOrBlank()) {
                            // move to sub list
                            scope.launch {
                                // Serialization runs on the IO dispatcher; navigation resumes
                                // afterwards on the composition's scope.
                                val item = withContext(Dispatchers.IO) {
                                    viewModel.json.encodeToString(HighwayCodeItemInfo.serializer(), i)
                                }
                                // Uri.encode escapes the JSON so that characters such as '/' or
                                // '{' stay inside the one item_json segment.
                                navController.navigate("${PageType.List.typeName}/${Uri.encode(item)}")
                            }
                        } else {
                            // The callback gets only the item's name and runs before the article
                            // route is pushed.
                            onItemClick?.invoke(i.name)
                            // move to article
                            navController.navigate("${PageType.Article.typeName}/${i.name}/${i.fileName}")
                        }
                    },
                    onBackClick = {
                        if (!navController.navigateUp()) {
                            // exit
                            onBackClick()
                        }
                    }
                )
            }
            composable(
                "${PageType.Article.typeName}/{title}/{url}",
                arguments = listOf(
                    navArgument("title") { type = NavType.StringType },
                    navArgument("url") { type = NavType.StringType },
                )
            ) { navBackStackEntry ->
                ArticleScreen(
                    title = navBackStackEntry.arguments!!.getString("title")!!,
                    url = navBackStackEntry.arguments!!.getString("url")!!,
                    onBackClick = { navController.navigateUp() }
                )
            }
        }
    )
}
