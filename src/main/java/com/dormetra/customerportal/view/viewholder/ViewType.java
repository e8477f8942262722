/*
 * Integer codes naming kinds of list row and item; they are plain constants with no behaviour.
 */
package com.dormetra.customerportal.view.viewholder;

public class ViewType {

    /**
     * The hex literals 0x001 to 0x009 are just 1 to 9, and the values continue in decimal from 10,
     * so the codes run from 1 to 16.
     */
    public static final int TYPE_HOME_LIST_ITEM = 0x001;
    public static final int TYPE_HOTDEAL_LIST = 0x002;
    public static final int TYPE_PROJECT_LIST = 0x003;
    public static final int TYPE_NEWS_LIST = 0x004;
    public static final int TYPE_GALLERY = 0x005;
    public static final int TYPE_MYUNIT_LIST = 0x006;
    public static final int TYPE_MODEL_LIST = 0x007;
    public static final int TYPE_UNIT_LIST = 0x008;
    public static final int REVIEW_POST = 0x009;
    public static final int REVIEW_LIST = 10;
    public static final int TYPE_RECEIPT = 11;
    public static final int TYPE_RECEIPT_LASTROW = 12;
    public static final int TYPE_INBOX_UNREAD = 13;
    public static final int TYPE_INBOX_READ = 14;
    public static final int TYPE_MAIN_MENU_DEFAULT = 15;
    public static final int TYPE_REPAIR_LIST = 15;
    public static final int TYPE_MAIN_MENU_LIST = 16;
}
