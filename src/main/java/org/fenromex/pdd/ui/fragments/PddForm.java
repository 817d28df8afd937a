/*
 * Drives a reference screen that moves between a category menu, chapter and sign lists, and HTML
 * pages, in one pane or two. Two-pane mode is chosen by whether the layout has a detail container:
 * in two panes, content is split between the menu and detail containers, while in one pane each
 * list or page replaces the menu. The selection callbacks set categoryChoice, contentShown and
 * menuPending to record the current level, and navigateBack reads them to step back one level. The
 * last chapter and sign pages survive recreation through the saved-instance keys and reopen when
 * their category is chosen again.
 */
package org.fenromex.pdd.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.core.Analytics;
import app.core.BuildFlags;
import app.core.DeviceUtils;
import app.core.HtmlPageFragment;
import app.core.PddTracker;

import org.fenromex.pdd.lite.R;
import org.fenromex.pdd.ui.activities.FormWithPdd;

/**
 * An activity representing a list of Item. This activity has different presentations for handset and tablet-size
 * devices. On handsets, the activity presents a list of items, which when touched, lead to a {@link HtmlPageFragment}
 * representing item details. On tablets, the activity presents the list of items and item details side-by-side
 * using two vertical panes.
 * setMenuMode - режим меню или детального просмотра при одинарном переходе для одной панели
 */
public class PddForm extends FormWithPdd implements CategoriesFragment.OnCategorySelectedListener, PddChaptersFragment.OnChapterSelectedListener, SignsFragment.OnSignSelectedListener {
    /**
     * Whether or not the activity is in two-pane mode.
     */
    public boolean twoPane = false;
    /**
     * The detail container, or null in one-pane mode; only setDetailWidth uses it, and it checks
     * twoPane first.
     */
    public View detailView;
    /**
     * URLs and titles of the last chapter and sign pages opened, reopened when their category is
     * selected again.
     */
    public String pddPage, signPage, pddPageName, signPageName;
    /**
     * True while a list or page is shown instead of the plain category menu; while it is false,
     * back finishes the activity.
     */
    public boolean contentShown = false;
    /**
     * Selected category: 1 is chapters, 2 is signs, and 3 to 8 and 11 are single HTML pages; it is
     * 0 before any selection.
     */
    public int categoryChoice = 0;
    public FragmentManager fragmentManager;
    /**
     * One-pane only: set when a page has replaced a list, so the next back passes the category to
     * the menu fragment and clears this flag instead of leaving content mode.
     */
    public boolean menuPending = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // The action only matters for analytics; the screen is set up the same way either way.
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals("org.fenromex.pdd.lite.openPdd")) {
                Analytics.logPddOpened();
            }
        }

        String title = getString(R.string.navDrawer_pdd);

        setContentView(R.layout.e_pdd_form);

        Toolbar toolbar = findViewById(R.id.mainToolbar);
        setupToolbar(toolbar, true);

        // If the detail container view is present, then the
        // activity should be in two-pane mode.
        if (findViewById(R.id.item_detail_container) != null)
            twoPane = true;

        detailView = findViewById(R.id.item_detail_container);

        Bundle initialArguments = new Bundle();
        initialArguments.putBoolean("arg_two_pane", twoPane);

        // Restores the last pages and hands the saved category to the menu fragment through its
        // arguments; a missing category key reads as 0.
        if(savedInstanceState != null) {
            pddPage = savedInstanceState.getString(SIS_LAST_PDD_PAGE);
            signPage = savedInstanceState.getString(SIS_LAST_SIGN_PAGE);
            pddPageName = savedInstanceState.getString(SIS_LAST_PDD_PAGE_NAME);
            signPageName = savedInstanceState.getString(SIS_LAST_SIGN_PAGE_NAME);
            initialArguments.putInt("sis_category_choice", savedInstanceState.getInt("sis_category_choice"));
        }

        fragmentManager = getSupportFragmentManager();
        // When isPddOnly is set, the category menu is skipped and the chapter list opens directly
        // as category 1.
        if(BuildFlags.Companion.isPddOnly())
            onCategorySelected(1);
        else
            showMainMenu(initialArguments);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                navigateBack();
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Steps back one level from the current state, and finishes the activity when no content is
     * shown. Example in one pane, with the page never consuming back: open chapters, then a page,
     * so menuPending is true; the first back shows the menu with category 1 and clears
     * menuPending; the second back calls setMenuMode(true) and shows a plain menu; the third back
     * finishes.
     */
    public void navigateBack() {
        if(contentShown) {
            switch(categoryChoice) {
                // PDD chapters
                case 1:
                    // The page gets the first chance to consume back; if it does, nothing else
                    // changes.
                    if(handleBackInPage())
                        return;
                    Bundle bundle = new Bundle();
                    if(twoPane || menuPending)
                        bundle.putInt("sis_category_choice", categoryChoice);
                    if(twoPane || !menuPending) {
                        // With no category menu to return to, leaving the chapters closes the
                        // screen.
                        if (BuildFlags.Companion.isPddOnly()) {
                            finish();
                            return;
                        }
                        setMenuMode(true);
                        setDetailWidth(true);
                    } else
                        menuPending = false;
                    showMainMenu(bundle);
                    // Cleared so that choosing chapters again shows the list instead of reopening
                    // this page.
                    pddPage = null;
                    pddPageName = null;
                    break;
                // road signs
                case 2:
                    if(handleBackInPage())
                        return;
                    bundle = new Bundle();
                    if(twoPane || menuPending) {
                        bundle.putInt("sis_category_choice", categoryChoice);
                        setDetailWidth(true);
                    }
                    if(twoPane || !menuPending) {
                        setMenuMode(true);
                    } else
                        menuPending = false;
                    showMainMenu(bundle);
                    // Cleared so that choosing signs again shows the list rather than the last
                    // sign.
                    signPage = null;
                    break;
                // vehicle categories
                case 11:
                    if (handleBackInPage())
                        return;
                    setMenuMode(true);
                    bundle = new Bundle();
                    showMainMenu(bundle);
                    setDetailWidth(false);
                    break;

                // single html pages
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 8:
                    if(handleBackInPage())
                        return;
                    bundle = new Bundle();
                    showMainMenu(bundle);
                    setMenuMode(true);
                    setDetailWidth(false);
                    break;
            }
        }else {
            finish();
        }
    }

    @Override
    public void trackForm() {
        PddTracker.track();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Nothing is saved while the one-pane menu is showing, so recreation then starts from a
        // plain menu.
        if (contentShown || twoPane) {
            outState.putInt("sis_category_choice", categoryChoice);
            outState.putString(SIS_LAST_PDD_PAGE, pddPage);
            outState.putString(SIS_LAST_PDD_PAGE_NAME, pddPageName);
            outState.putString(SIS_LAST_SIGN_PAGE, signPage);
            outState.putString(SIS_LAST_SIGN_PAGE_NAME, signPageName);
        }
    }

    @Override
    public void onBackPressed() {
        navigateBack();
    }

    /**
     * Lists and pages go to the detail pane in two-pane mode and replace the menu otherwise.
     */
    public int getContentContainerId() {
        if (twoPane)
            return R.id.item_detail_container;
        else
            return R.id.item_menu_container;
    }

    public void showListIn(int id) {
        fragmentManager.beginTransaction()
                .replace(id, new SignsFragment())
                .commit();
    }

    public void showFragmentIn(int id) {
        fragmentManager.beginTransaction()
                .replace(id, new PddChaptersFragment())
                .commit();
    }

    @Override
    public void onChapterSelected(String url, String name){
        setMenuMode(false);
        pddPage = url;
        pddPageName = name;
        pageFragment = new HtmlPageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("httppages", url);
        pageFragment.setArguments(arguments);

        // In two-pane mode the page fills the detail pane; unless isPddOnly is set, the chapter
        // list moves into the menu pane beside it, since the detail pane held the list before.
        if(twoPane) {
            if(BuildFlags.Companion.isPddOnly()){
                fragmentManager.beginTransaction()
                        .replace(R.id.item_detail_container, pageFragment)
                        .commit();
            } else{
                fragmentManager.beginTransaction()
                        .replace(R.id.item_menu_container, new PddChaptersFragment())
                        .replace(R.id.item_detail_container, pageFragment)
                        .commit();
            }
            setDetailWidth(false);
        } else {
            fragmentManager.beginTransaction()
                    .replace(R.id.item_menu_container, pageFragment)
                    .commit();
            // Marks that the page replaced the list in the single pane; navigateBack reads this to
            // decide how far to step back.
            menuPending = true;
        }
        setActionBarTitle(name);
    }

    @Override
    public void onSignSelected(String url, String name) {
        setMenuMode(false);
        signPage = url;
        signPageName = name;
        pageFragment = new HtmlPageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("httppages", url);
        pageFragment.setArguments(arguments);

        if(twoPane) {
            // As with chapters, the sign list moves to the menu pane so the page can take the
            // detail pane.
            fragmentManager.beginTransaction()
                    .replace(R.id.item_menu_container, new SignsFragment())
                    .replace(R.id.item_detail_container, pageFragment)
                    .commit();
            setDetailWidth(false);
        } else {
            fragmentManager.beginTransaction()
                    .replace(R.id.item_menu_container, pageFragment)
                    .commit();
            menuPending = true;
        }
        setActionBarTitle(name);
    }

    @Override
    public void onCategorySelected(int category) {
        // Recorded first, so navigateBack and onSaveInstanceState later know which category is
        // active.
        categoryChoice = category;
        int id = getContentContainerId();
        switch (category) {
            // PDD chapters
            case 1:
                if (twoPane) {
                    setDetailWidth(true);
                    // With isPddOnly set, no category menu occupies the menu pane, so the chapter
                    // list takes it; otherwise the list sits in the detail pane beside the menu.
                    id = BuildFlags.Companion.isPddOnly() ? R.id.item_menu_container : R.id.item_detail_container;
                    showFragmentIn(id);
                } else {
                    setMenuMode(false);
                    showFragmentIn(R.id.item_menu_container);
                }
                // Reopens the last chapter page, which is how a restored or revisited category
                // lands back on its page.
                if(pddPage != null)
                    onChapterSelected(pddPage, pddPageName);
                else
                    setActionBarTitle(getString(R.string.form_pdd_button_pdd));
                break;
            // road signs
            case 2:
                if(twoPane) {
                    id = R.id.item_detail_container;
                    showListIn(id);
                    setDetailWidth(true);
                } else {
                    setMenuMode(false);
                    showListIn(R.id.item_menu_container);
                }
                if(signPage != null)
                    onSignSelected(signPage, signPageName);
                else
                    setActionBarTitle(getString(R.string.form_pdd_button_signs));
                break;
            case 11:
                setDetailWidth(false);
                // Single pages use the full detail width and go through showHtmlPage, which sets
                // contentShown.
                showHtmlPage("ts_vu_categories.html", getString(R.string.form_pdd_category_TS));
                break;
            case 3:
                setDetailWidth(false);
                showHtmlPage("razgoriz.html", getString(R.string.form_pdd_button_horizont_marking));
                break;
            case 4:
                setDetailWidth(false);
                showHtmlPage("razvert.html", getString(R.string.form_pdd_button_vertical_marking));
                break;
            case 5:
                setDetailWidth(false);
                showHtmlPage("sohr_prava.html", getString(R.string.form_pdd_button_save_license));
                break;
            case 6:
                setDetailWidth(false);
                showHtmlPage("dopusk.html", getString(R.string.form_pdd_button_dopusk));
                break;
            case 7:
                setDetailWidth(false);
                showHtmlPage("neispr.html", getString(R.string.form_pdd_button_neispr));
                break;
            case 8:
                setDetailWidth(false);
                showHtmlPage("regulator.html", "Сигналы регулировщика");
                break;
        }
    }

    /**
     * Loads a page into the content container and marks content as shown; in one pane, setMenuMode
     * first resets the title before the page name replaces it.
     */
    public void showHtmlPage(String url, String name) {
        if(!twoPane)
            setMenuMode(false);
        pageFragment = new HtmlPageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("httppages", url);
        arguments.getInt("sis_category_choice", categoryChoice);
        pageFragment.setArguments(arguments);
        fragmentManager.beginTransaction()
                .replace(getContentContainerId(), pageFragment)
                .commit();
        contentShown = true;
        setActionBarTitle(name);
    }

    /**
     * Always replaces the menu container; the caller's bundle may carry sis_category_choice, and
     * the two-pane flag is added to it.
     */
    public void showMainMenu(Bundle initialArguments){
        Fragment f = new CategoriesFragment();
        initialArguments.putBoolean("arg_two_pane", twoPane);
        f.setArguments(initialArguments);
        fragmentManager.beginTransaction()
                .replace(R.id.item_menu_container, f)
                .commit();
    }

    /**
     * Has an effect only in two-pane mode. A tablet with useSpecifiedWidth true gets a 600 dp
     * detail pane converted to pixels; any other device, or a false argument, gets MATCH_PARENT.
     */
    public void setDetailWidth(boolean useSpecifiedWidth) {
        if(twoPane) {
            if(!DeviceUtils.isTablet(getApplicationContext()) || !useSpecifiedWidth) {
                detailView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                detailView.getLayoutParams().width = DeviceUtils.dpToPx(getApplicationContext(), 600.0F);
            }
        }
    }

    /**
     * menuMode true means the category menu is shown, so contentShown is its negation; the title
     * resets only when entering menu mode.
     */
    public void setMenuMode(boolean menuMode) {
        contentShown = !menuMode;
        if(!contentShown)
            setActionBarTitle(getString(R.string.navDrawer_pdd));
    }

    public void setActionBarTitle(String title) {
        getSupportActionBar().setTitle(title);
    }
    /**
     * Bundle keys for the last pages, written in onSaveInstanceState and read in onCreate.
     */
    public static final String SIS_LAST_PDD_PAGE = "sis_last_pdd_page";
    public static final String SIS_LAST_SIGN_PAGE = "sis_last_sign_page";
    public static final String SIS_LAST_PDD_PAGE_NAME = "sis_last_pdd_page_name";
    public static final String SIS_LAST_SIGN_PAGE_NAME = "sis_last_sign_page_name";
}
