/*
 * Finishes building the tab switcher once AsyncLayoutInflater has inflated its layout off the main
 * thread. It looks up the views and creates the normal (BackgroundTabAdapter) and private
 * (TabAdapter) adapters, each with its own grid and drag helper. All of these are stored in
 * MainBrowser fields. It then routes clicks on the switcher buttons to the browser and loads the
 * two animations used when the switcher moves.
 */
package app.browser.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.asynclayoutinflater.view.AsyncLayoutInflater;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.renlario.web.browser.MainBrowser;
import com.renlario.web.browser.R;

import app.browser.adapter.BackgroundTabAdapter;
import app.browser.adapter.TabAdapter;
import app.browser.helper.ItemTouchCallback;

public final class TabViewInitializer implements AsyncLayoutInflater.OnInflateFinishedListener {
    public final MainBrowser browser;

    @Override
    public final void onInflateFinished(View view, int i, ViewGroup viewGroup) {



        browser.tabsLayout = view.findViewById(R.id.tab_for_all);
        // Each RecyclerView needs its own GridLayoutManager, because one instance can be attached
        // to only one list. That is why privateLayoutManager is created separately for the private
        // list. Both grids use two vertical columns.
        browser.gridLayoutManager = new GridLayoutManager(browser, 2, RecyclerView.VERTICAL, false);
        browser.tabAdapter = new BackgroundTabAdapter(browser);
        browser.privateTabAdapter = new TabAdapter(browser);
        GridLayoutManager privateLayoutManager = new GridLayoutManager(browser, 2, RecyclerView.VERTICAL, false);

        // The callbacks take the adapters, so the adapters must be created first.
        // privateTouchHelper belongs with the private adapter and list, and touchHelper with the
        // normal ones. Keep these pairs matched below.
        ItemTouchCallback privateTouchCallback = new ItemTouchCallback(browser.privateTabAdapter);
        ItemTouchCallback touchCallback = new ItemTouchCallback(browser.tabAdapter);
        browser.privateTouchHelper = new ItemTouchHelper(privateTouchCallback);
        browser.touchHelper = new ItemTouchHelper(touchCallback);

        browser.privateTabsList = view.findViewById(R.id.s_tab_Recycle);
        browser.normalTabsList = view.findViewById(R.id.tab_recycle);
        // Field names and view ids differ: shareButton is the addTab view, tabsIcon is clear_al
        // and menuIcon is cancelTab. Match by id when changing the layout.
        browser.shareButton = view.findViewById(R.id.addTab);
        browser.tabsIcon = view.findViewById(R.id.clear_al);
        browser.menuIcon = view.findViewById(R.id.cancelTab);
        browser.incognitoIcon = view.findViewById(R.id.incognito_mode);


        LinearLayout navLayout = view.findViewById(R.id.b_nav);
        AppCompatImageView moreButton = view.findViewById(R.id.more);
        // MainBrowser itself is the click listener for all these views, so its onClick receives
        // each of these clicks.
        moreButton.setOnClickListener(browser);
        navLayout.setOnClickListener(browser);

        browser.shareButton.setOnClickListener(browser);
        browser.tabsIcon.setOnClickListener(browser);
        browser.incognitoIcon.setOnClickListener(browser);
        browser.menuIcon.setOnClickListener(browser);
        browser.privateTabsList.setAdapter(browser.privateTabAdapter);


        browser.privateTabsList.setLayoutManager(privateLayoutManager);
        // Each adapter gets the ItemTouchHelper of its own list in its recycler field, plus a
        // reference back to the browser.
        browser.tabAdapter.recycler = browser.touchHelper;
        browser.privateTabAdapter.recycler = browser.privateTouchHelper;
        browser.tabAdapter.browser = browser;
        browser.privateTabAdapter.browser = browser;
        browser.tabAdapter.notifyDataSetChanged();
        browser.normalTabsList.setLayoutManager(browser.gridLayoutManager);
        browser.normalTabsList.setAdapter(browser.tabAdapter);
        browser.tabAdapter.notifyDataSetChanged();
        browser.privateTabAdapter.notifyDataSetChanged();
        // fadeOutAnimation loads tab_move_up and fadeInAnimation loads move_down. Each is given
        // its own listener, TabsAnimationListener and TabSwitchAnimListener respectively.
        browser.fadeOutAnimation = AnimationUtils.loadAnimation(browser.getApplicationContext(), R.anim.tab_move_up);
        browser.fadeOutAnimation.setAnimationListener(new TabsAnimationListener(browser));
        browser.fadeInAnimation = AnimationUtils.loadAnimation(browser.getApplicationContext(), R.anim.move_down);
        browser.fadeInAnimation.setAnimationListener(new TabSwitchAnimListener(browser));
        // Attaching comes last, after each list has its adapter and layout manager, so drags and
        // swipes act on a fully set up list.
        browser.touchHelper.attachToRecyclerView(browser.normalTabsList);
        browser.privateTouchHelper.attachToRecyclerView(browser.privateTabsList);
        // In private mode the incognito icon is tinted with the current_tab color to mark the
        // active mode; otherwise it keeps its default tint.
        if (browser.isPrivateMode()) {
            browser.incognitoIcon.setColorFilter(browser.getResources().getColor(R.color.current_tab));
        }

    }

    public TabViewInitializer(MainBrowser browser) {
        this.browser = browser;
    }
}
