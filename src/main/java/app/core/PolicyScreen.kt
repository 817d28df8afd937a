/*
 * Builds the policy consent screen from a PolicyScreenInfo, which supplies the state flows and
 * click actions the layout reads. A scrollable column on a gradient background stacks the app
 * icon, a title, a subtitle, a policy sentence whose trailing link is tappable, and a continue
 * button. Taps on the sentence go through onPolicyLinkClick, which fires the policy action only
 * when the tapped offset falls inside the annotated link span. While the loading flow reports
 * true, a full-screen loading view is drawn over everything because it is the Box's last child.
 */
package app.core

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ParagraphStyle
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun PolicyContent(info: PolicyScreenInfo) {
    // Holds the MaterialTheme object itself, so colors.colors and colors.typography read the
    // current theme's palette and type scale.
    val colors = MaterialTheme

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The gradient, safe-drawing insets and test tag sit on this outer column, so the
        // scrolling content below stays clear of system bars and tests can find the screen by its
        // tag.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(ThemeColors.getPurpleBackgroundGradient(colors.colors))
                .safeDrawingPadding()
                .testTag("policyScreen"),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            Column(
                modifier = Modifier
                    .fillMaxHeight()
                    .verticalScroll(rememberScrollState()),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Top
            ) {
                // This spacer and the one after the header carry weights 0.44 and 0.56 so that
                // they share free height in that ratio around the header.
                Spacer(modifier = Modifier.weight(0.44f))
                Column(
                    modifier = Modifier,
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.Top
                ) {
                    // Holds the latest action from the flow, or null until one arrives; null
                    // leaves the icon without a click handler.
                    val isVisible = info.onAppIconClick.collectAsStateWithLifecycle(initialValue = null).value

                    Image(
                        painter = painterResource(DrawableResources.appIcon),
                        contentDescription = "app icon",
                        modifier = Modifier
                            .size(178.dp)
                            .clip(CircleShape)
                            // The icon only reacts to taps when an action is provided
                            .conditional(isVisible != null) {
                                clickable {
                                    // Uses the value captured at composition, so the icon runs
                                    // whichever action was current when the handler was built.
                                    isVisible?.invoke()
                                }
                            }
                    )

                    Spacer(modifier = Modifier.height(20.dp))


                    Text(
                        text = stringResource(UiStrings.policyTitle),
                        color = ThemeColors.getSurfaceLight(),
                        style = AppTypography.headlineSmall(colors.typography),
                    )

                    Spacer(modifier = Modifier.height(12.dp))

                    Text(
                        text = stringResource(RefundStrings.subtitle),
                        modifier = Modifier.padding(horizontal = 56.dp),
                        color = ThemeColors.getSurfaceLight().copy(alpha = .6f),
                        textAlign = TextAlign.Center,
                        style = AppTypography.bodyLarge(colors.typography)
                    )
                }


                Spacer(modifier = Modifier.weight(0.56f))
                Spacer(modifier = Modifier.height(16.dp))


                val baseText = stringResource(RefundStrings.policyText)
                val clickableText = stringResource(RefundStrings.policyLink)
                // The leading space is part of the link span, so a tap on that space also counts
                // as a link tap.
                val spaceAndClickText = " $clickableText"

                val linkColor = ThemeColors.getAccentPrimary(colors = MaterialTheme.colors)
                val text = buildAnnotatedString {
                    withStyle(ParagraphStyle(textAlign = TextAlign.Center)) {
                        withStyle(SpanStyle(color = ThemeColors.getSurfaceLight())) {
                            append(baseText)
                        }
                        // The "policy" annotation covers exactly the appended link text; pop()
                        // closes it so that nothing appended later would be tagged.
                        pushStringAnnotation(tag = "policy", annotation = "")
                        withStyle(SpanStyle(color = linkColor)) {
                            append(spaceAndClickText)
                        }
                        pop()
                    }
                }

                ClickableText(
                    text = text,
                    modifier = Modifier.padding(horizontal = 24.dp),
                    style = AppTypography.bodySmall(colors.typography),
                    onClick = { offset ->
                        onPolicyLinkClick(text,info,offset)
                    }
                )
                Spacer(modifier = Modifier.height(24.dp))

                AccentPrimaryButton(
                    text = stringResource(UiStrings.continueButton),
                    onClick = info.onContinueClicked,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp)
                        .testTag("continueButton"),
                )
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
        // Lifecycle-aware collection of the loading state; when true, the overlay below covers the
        // whole Box on top of the content column.
        val isLoading by info.loading.collectAsStateWithLifecycle()
        if (isLoading)
            FullScreenLoading()
    }
}

private fun onPolicyLinkClick(
    text: AnnotatedString,
    actions: PolicyScreenInfo,
    offset: Int
) {
    // Looks up "policy" annotations at the tapped offset alone. For example, with a 30-character
    // base text, offsets 30 and up hit the link span and call onPolicyClick, while offsets 0 to 29
    // return an empty list and nothing happens.
    text.getStringAnnotations(tag = "policy", start = offset, end = offset)
        .firstOrNull()?.let {
            actions.onPolicyClick.invoke()
        }
}
