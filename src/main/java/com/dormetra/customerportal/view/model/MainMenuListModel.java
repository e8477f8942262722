/*
 * Describes one main menu entry. Instances are built only through two static factories, because
 * the constructor is private. BuildMenuDefault makes a TYPE_MAIN_MENU_DEFAULT entry from an int
 * icon drawable, a key and a title. BuildMenuFromApi makes a TYPE_MAIN_MENU_LIST entry from an
 * icon string, a title, a url and an index. Natural ordering compares menuIndex, so sorting a list
 * of entries puts them in ascending index order.
 */
package com.dormetra.customerportal.view.model;

import com.dormetra.customerportal.view.viewholder.BaseOrderDetailItem;
import com.dormetra.customerportal.view.viewholder.ViewType;

public class MainMenuListModel extends BaseOrderDetailItem implements Comparable<MainMenuListModel>{

    private int menuIconDrawable;
    private String menuIconApi;
    private String menuKey;
    private String menuTitle;
    private String menuUrl;
    private int menuIndex;


    /**
     * Private, so the view type can only be fixed by whichever factory creates the entry.
     */
    private MainMenuListModel(int viewType) {
        super(viewType);
    }

    /**
     * Entries built here keep menuIconApi and menuUrl null and menuIndex 0, so they compare equal
     * to any API entry whose index is also 0.
     */
    public static MainMenuListModel BuildMenuDefault(int iconDrawable, String menuKey, String menuTitle ) {
        MainMenuListModel mainMenuListModel = new MainMenuListModel(ViewType.TYPE_MAIN_MENU_DEFAULT);
        mainMenuListModel.setMenuIconDrawable(iconDrawable);
        mainMenuListModel.setMenuKey(menuKey);
        mainMenuListModel.setMenuTitle(menuTitle);
        return mainMenuListModel;
    }

    /**
     * Entries built here keep menuKey null and menuIconDrawable 0.
     */
    public static MainMenuListModel BuildMenuFromApi(String iconApi, String menuTitle, String menuUrl, int menuIndex ) {
        MainMenuListModel mainMenuListModel = new MainMenuListModel(ViewType.TYPE_MAIN_MENU_LIST);
        mainMenuListModel.setMenuIconApi(iconApi);
        mainMenuListModel.setMenuTitle(menuTitle);
        mainMenuListModel.setMenuUrl(menuUrl);
        mainMenuListModel.setMenuIndex(menuIndex);
        return mainMenuListModel;
    }

    public int getMenuIconDrawable() {
        return menuIconDrawable;
    }

    public void setMenuIconDrawable(int menuIconDrawable) {
        this.menuIconDrawable = menuIconDrawable;
    }

    public String getMenuIconApi() {
        return menuIconApi;
    }

    public void setMenuIconApi(String menuIconApi) {
        this.menuIconApi = menuIconApi;
    }

    public String getMenuKey() {
        return menuKey;
    }

    public void setMenuKey(String menuKey) {
        this.menuKey = menuKey;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public String getMenuUrl() {
        return menuUrl;
    }

    public void setMenuUrl(String menuUrl) {
        this.menuUrl = menuUrl;
    }

    public int getMenuIndex() {
        return menuIndex;
    }

    public void setMenuIndex(int menuIndex) {
        this.menuIndex = menuIndex;
    }

    @Override
    public int compareTo(MainMenuListModel compareObj) {
        // Returns the difference of the two indexes. With this at 3 and the other at 5 the result
        // is -2, so this entry sorts first; equal indexes give 0.
        return this.menuIndex - compareObj.menuIndex;
    }
}
