/*
 * Builds a fixed four-row menu and routes taps by menu key rather than by position. onCreateView
 * fills mMainMenuListModels and hands that same list to MainMenuListAdapter. The click listener
 * maps the tapped position back to the row's key, and openMenu then either starts an activity (my
 * units, settings) or, through show, swaps a page into the host's mainContentContainer. The host
 * must therefore contain a view with that id.
 */
package com.dormetra.customerportal.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormetra.customerportal.R;
import com.dormetra.customerportal.activity.MyUnitListActivity;
import com.dormetra.customerportal.activity.SettingActivity;
import com.dormetra.customerportal.adapter.MainMenuListAdapter;
import com.dormetra.customerportal.configuration.Contextor;
import com.dormetra.customerportal.util.Utils;
import com.dormetra.customerportal.util.langkey.LanguageKey;
import com.dormetra.customerportal.view.model.MainMenuListModel;

import java.util.ArrayList;

/**
 * The main menu page: my units, favourites, calendar and settings. Its hosts are MainActivity's
 * More tab and, for a signed-in member, the Profile tab's main menu row in MainThreeActivity.
 * Favourites and the calendar open in the host's content container, on the back stack.
 */
public class MainMenuFragment extends Fragment {

    /**
     * These keys tie each row to its action in openMenu. A row built with any other key is shown
     * but does nothing when tapped, since the switch has no default.
     */
    private static final String MENU_MYUNIT = "myunit";
    private static final String MENU_FAVOURITE = "favourite";
    private static final String MENU_CALENDAR = "calendar";
    private static final String MENU_SETTING = "setting";

    private Context mContext;
    private Utils mUtils;
    private LanguageKey mLanguageKey;
    /**
     * Row order here is the on-screen order. The click listener indexes this list with the adapter
     * position, so the adapter must be built from this same list.
     */
    private ArrayList<MainMenuListModel> mMainMenuListModels;

    public static MainMenuFragment newInstance() {
        MainMenuFragment fragment = new MainMenuFragment();
        // An empty Bundle is set so getArguments never returns null.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_menu, container, false);
        // This application context is used for the layout manager and to name the Intent targets;
        // startActivity itself is called on the fragment.
        mContext = Contextor.getInstance().getContext();
        mUtils = new Utils();
        mLanguageKey = new LanguageKey();

        mMainMenuListModels = new ArrayList<>();
        mMainMenuListModels.add(MainMenuListModel.BuildMenuDefault(R.drawable.home_grey, MENU_MYUNIT,
                mUtils.getTextCurrentLanguage(mLanguageKey.home_title_myunit())));
        mMainMenuListModels.add(MainMenuListModel.BuildMenuDefault(R.drawable.favourite, MENU_FAVOURITE,
                mUtils.getTextCurrentLanguage(mLanguageKey.home_title_favourite())));
        mMainMenuListModels.add(MainMenuListModel.BuildMenuDefault(R.drawable.round_conner_calendaritem, MENU_CALENDAR,
                mUtils.getTextCurrentLanguage(mLanguageKey.home_title_calendar())));
        mMainMenuListModels.add(MainMenuListModel.BuildMenuDefault(R.drawable.setting_profile, MENU_SETTING,
                mUtils.getTextCurrentLanguage(mLanguageKey.home_title_setting())));

        MainMenuListAdapter adapter = new MainMenuListAdapter(mMainMenuListModels);
        // Tapping the third row gives position 2, whose key is MENU_CALENDAR, so
        // MyCalendarFragment opens.
        adapter.setOnItemClickListener(position -> openMenu(mMainMenuListModels.get(position).getMenuKey()));
        RecyclerView rvMainMenu = view.findViewById(R.id.rvMainMenu);
        rvMainMenu.setLayoutManager(new LinearLayoutManager(mContext));
        rvMainMenu.setAdapter(adapter);
        return view;
    }

    private void openMenu(String menuKey) {
        switch (menuKey) {
            case MENU_MYUNIT:
                startActivity(new Intent(mContext, MyUnitListActivity.class));
                break;
            case MENU_FAVOURITE:
                show(getParentFragmentManager(), FavoriteListMainFragment.newInstance());
                break;
            case MENU_CALENDAR:
                show(getParentFragmentManager(), MyCalendarFragment.newInstance());
                break;
            case MENU_SETTING:
                startActivity(new Intent(mContext, SettingActivity.class));
                break;
        }
    }

    /** Shows the page in the host's content container on the back stack, so Back returns to what was there. */
    static void show(FragmentManager manager, Fragment page) {
        // openMenu passes getParentFragmentManager, so the transaction runs in the host's manager
        // and the page goes into the host's container, not inside this fragment.
        manager.beginTransaction()
                .replace(R.id.mainContentContainer, page)
                .addToBackStack(null)
                .commit();
    }
}
