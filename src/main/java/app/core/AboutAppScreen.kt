/*
 * Builds an About screen: a top bar with a close action above a scrollable column showing the app
 * icon, name, an optional tagline, the version and a footer text chosen by theme flags. Data comes
 * from AboutAppInfo: its versionName fills the version string, and its onUrlClick is handed down
 * to the footer. The footer checks the Russian, Polish and UK flags in that order and shows only
 * the first one that is set. Links work by tagging a span of text with a "URL" annotation, which
 * ClickableInfoText reads back at the tapped offset.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.add
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp

/**
 * Takes the full screen; the close button only calls onBackClick, so this screen does no
 * navigation of its own.
 */
@Composable
fun AboutAppScreen(
    info: AboutAppInfo,
    onBackClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        TopBar(
            title = stringResource(EditProfileStrings.ABOUT_APP_TITLE),
            onClose = onBackClick
        )

        // weight(1f) gives the content whatever height is left under the top bar, so its scroll
        // area has a bounded height.
        AboutAppContent(
            aboutAppInfo = info,
            modifier = Modifier
                .weight(1f)
        )
    }
}

@Composable
private fun AboutAppContent(
    aboutAppInfo: AboutAppInfo,
    modifier: Modifier = Modifier
) {
    // Only the horizontal and bottom safe-drawing insets are used, plus an extra 24dp at the
    // bottom. For example, a 48dp bottom system bar gives 72dp of bottom padding. The top inset is
    // not added here.
    val bottomPadding = WindowInsets.safeDrawing
        .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
        .add(WindowInsets(bottom = 24.dp))
        .asPaddingValues()

    // The padding comes after verticalScroll, so it is applied inside the scrolled content. The
    // last item can then scroll clear of the bottom system bar instead of being clipped under it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(bottomPadding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Spacer(modifier = Modifier.height(56.dp))

        Image(
            painter = painterResource(AppIconResources.appIcon),
            contentDescription = "icon",
            modifier = Modifier.size(160.dp)
        )

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(CommonStrings.APP_NAME),
            color = MaterialTheme.colors.neutralPrimary,
            style = MaterialTheme.typography.headlineSmall
        )

        // The spacer sits inside the if, so no extra 8dp gap appears when the tagline is hidden.
        if (FeatureFlags.FEATURE_FLAGS.isUKTheme) {
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = "Complete DVSA resivion materials",
                color = MaterialTheme.colors.neutralSecondary,
                style = MaterialTheme.typography.bodyMedium
            )
        }

        Spacer(modifier = Modifier.height(16.dp))

        Text(
            text = stringResource(EditProfileStrings.APP_VERSION_FORMAT, aboutAppInfo.versionName),
            color = MaterialTheme.colors.neutralSecondary,
            style = MaterialTheme.typography.bodyMedium
        )

        // This fixed gap keeps a minimum space above the footer, whatever the weighted spacer
        // below it resolves to.
        Spacer(modifier = Modifier.height(24.dp))

        Spacer(modifier = Modifier.weight(1f))


        // Only the URL callback goes down; the footer picks its own content from the theme flags.
        AdditionalInfo(
            onUrlClick = aboutAppInfo.onUrlClick
        )
    }
}

/**
 * The branches are exclusive and checked in order. If none of the three flags is set, this column
 * has no children.
 */
@Composable
private fun AdditionalInfo(
    onUrlClick: (url: String) -> Unit
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 36.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (FeatureFlags.FEATURE_FLAGS.isRussianTheme) {
            val annotatedString = buildAnnotatedString {
                append("Приложение не является официальным представительством и не имеет никакой связи с ГАИ/ГИБДД. Вся информация, представленная в базе приложения, взята из открытых источников официального сайта ")

                // Every character appended until pop() carries this "URL" annotation. The tag must
                // match the one ClickableInfoText looks up, or taps on the link do nothing.
                pushStringAnnotation(
                    tag = "URL",
                    annotation = "https://гибдд.рф/",
                )
                withStyle(style = SpanStyle(color = MaterialTheme.colors.accentPrimary)) {
                    append("гибдд.рф")
                }
                // Closes the annotation so the text appended afterwards is not clickable.
                pop()
                append(" и предоставляется в актуальном и точном виде.\n" +
                        "Билеты для категорий АВМ.\n" +
                        "С изменениями от 01.09.2023.")
            }

            ClickableInfoText(
                text = annotatedString,
                onUrlClick = onUrlClick
            )
        }
        else if (FeatureFlags.FEATURE_FLAGS.isPolishTheme) {
            val annotatedString = buildAnnotatedString {
                append("Oficjalne pytania dostarczone przez ")

                // The callback gets the full annotated address, not the shorter domain shown in
                // the text.
                pushStringAnnotation(
                    tag = "URL",
                    annotation = "https://www.gov.pl/web/infrastruktura/jak-uzyskac-prawo-jazdy",
                )
                withStyle(style = SpanStyle(color = MaterialTheme.colors.accentPrimary)) {
                    append("www.gov.pl")
                }
                pop()
            }

            ClickableInfoText(
                text = annotatedString,
                onUrlClick = onUrlClick
            )
        }
        else if (FeatureFlags.FEATURE_FLAGS.isUKTheme) {
            // Plain text with no link, so onUrlClick is never called in this branch.
            Text(
                textAlign = TextAlign.Center,
                text = "The Driver and Vehicle Standards Agency (DVSA) has given permission " +
                        "for the reproduction of Crown copyright material. DVSA does not accept " +
                        "responsibility for the accuracy of the reproduction.",
                color = MaterialTheme.colors.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Shows annotated text and turns a tap on a "URL" span into an onUrlClick call.
 */
@Composable
private fun ClickableInfoText(
    text: AnnotatedString,
    onUrlClick: (url: String) -> Unit
) {
    ClickableText(
        text = text,
        style = MaterialTheme.typography.bodyMedium.copy(
            color = MaterialTheme.colors.neutralPrimary,
            textAlign = TextAlign.Center
        ),
        onClick = { offset ->
            text.getStringAnnotations(
                tag = "URL",
                start = offset,
                end = offset
            )
                .firstOrNull()?.let { annotation ->
                    onUrlClick(annotation.item)
                }
        }
    )
}
