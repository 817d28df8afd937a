/*
 * Renders a screen listing the child entries of one highway code item: a top bar with the item's
 * name and a back action sits above a lazy list of tappable rows. ArticleListScreen owns the
 * list's scroll state and shares it with both the top bar, through a derived flag, and the list
 * itself. Content turns the item's optional children into rows, and ListItem draws each row and
 * hands that row's own item to the caller's callback on tap.
 */
package app.core

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import org.fenromex.pdd.R
import org.fenromex.pdd.ui.screens.pdd.data.HighwayCodeItemInfo

@Composable
fun ArticleListScreen(
    currentItemInfo: HighwayCodeItemInfo,
    onItemClick: (HighwayCodeItemInfo) -> Unit,
    onBackClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .navigationBarsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Created here rather than inside Content so that one state drives both the scroll flag
        // and the LazyColumn.
        val listState = rememberLazyListState()

        // True once the list has scrolled past its first item
        val isScrolled = remember { derivedStateOf { listState.firstVisibleItemIndex > 0 } }

        TopBar(
            title = currentItemInfo.name,
            onClose = onBackClick,
            effectOnScroll = isScrolled
        )

        Content(
            currentItemInfo = currentItemInfo,
            onItemClick = onItemClick,
            listState = listState
        )
    }
}

@Composable
private fun Content(
    currentItemInfo: HighwayCodeItemInfo,
    onItemClick: (HighwayCodeItemInfo) -> Unit,
    listState: LazyListState
) {
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // A null child list yields zero rows, so the item lambda never runs and the non-null
        // assertion below is reached only when the list exists. With no key, rows are identified
        // by their position.
        items(
            count = currentItemInfo.items?.size ?: 0,
            key = null
        ) { index ->
            val article = currentItemInfo.items!![index]
            ListItem(
                currentItemInfo = article,
                onItemClick = onItemClick
            )
        }
    }
}

@Composable
private fun ListItem(
    currentItemInfo: HighwayCodeItemInfo,
    onItemClick: (HighwayCodeItemInfo) -> Unit,
) {
    // clickable comes before padding, so the whole row, including its 16dp and 8dp insets,
    // responds to taps. IntrinsicSize.Max lets the text column's fillMaxHeight match the tallest
    // child, such as the 44dp icon.
    Row(
        Modifier
            .fillMaxWidth()
            .clickable {
                onItemClick(currentItemInfo)
            }
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .height(IntrinsicSize.Max),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The background is applied before the 12dp padding, so the circle covers the full 44dp
        // while the glyph is drawn in the remaining 20dp square (44 minus 2 × 12).
        Icon(
            painter = painterResource(id = R.drawable.ic_article),
            contentDescription = null,
            modifier = Modifier
                .size(44.dp)
                .background(
                    color = MaterialTheme.colors.AlternativeBG,
                    shape = CircleShape
                )
                .padding(12.dp),
            tint = MaterialTheme.colors.BrandColor
        )

        Spacer(modifier = Modifier.width(12.dp))

        Column(
            modifier = Modifier
                .fillMaxHeight()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            Row(
                modifier = Modifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The weight takes all the width left after the chevron, so long names wrap
                // instead of pushing the chevron off the row.
                Text(
                    text = currentItemInfo.name,
                    modifier = Modifier.weight(1f),
                    color = MaterialTheme.colors.NeutralPrimary,
                    style = MaterialTheme.typography.subtitleMedium
                )

                Spacer(modifier = Modifier.width(12.dp))

                Icon(
                    painter = painterResource(id = R.drawable.ic_chevron_right),
                    contentDescription = null,
                    tint = MaterialTheme.colors.NeutralSecondary
                )
            }

            // Null, empty and whitespace-only descriptions add neither the text nor its 4dp gap.
            // The elvis fallback below only satisfies the nullable type.
            if (!currentItemInfo.description.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(4.dp))

                Text(
                    text = currentItemInfo.description ?: "",
                    color = MaterialTheme.colors.NeutralSecondary,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
