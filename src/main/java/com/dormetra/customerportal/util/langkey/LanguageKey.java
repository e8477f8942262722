package com.dormetra.customerportal.util.langkey;

/**
 * Holds one getter per text key. Every getter takes no arguments and returns a fixed literal that
 * equals its own method name, so the class keeps no state and any two instances give the same
 * results. The key is the returned string, not the method name. Renaming a method without touching
 * its literal leaves the key as it was. Editing the literal gives callers a different key than
 * before. No two getters here return the same string, and a new getter should keep that, since two
 * methods sharing a literal would hand out one key under two names.
 */
public class LanguageKey {

    //======================For login page======================//
    public String login_title() {return "login_title";}                             //Login screen >>Title
    public String login_label_facebook() {return "login_label_facebook";}           //Login screen >>Button accept facebook
    public String login_label_google() {return "login_label_google";}               //Login screen >>Button accept google mail
    public String login_label_or() {return "login_label_or";}                       //Login screen >>label or
    public String login_input_email() {return "login_input_email";}                 //Login screen >>Input email
    public String login_input_password() {return "login_input_password";}           //Login screen >>Input password
    /**
     * Section headings only group the lines; key prefixes do not follow them. button_forgot and
     * button_login sit under the login heading but carry no login_ prefix, so a search by login_
     * does not find them.
     */
    public String button_forgot() {return "button_forgot";}                         //Login screen >>Button forgot
    public String button_login() {return "button_login";}                           //Login screen >>Button login
    /**
     * button_logout is grouped with the login keys, while the logout alert key is
     * home_alert_logout under the home heading. These are two separate strings.
     */
    public String button_logout() {return "button_logout";}                         //Login screen >>Button logout
    public String button_register() {return "button_register";}                     //Login screen >>Button register
    /**
     * Key strings are kept letter for letter as written, including spellings such as faile and
     * complate. Changing one letter in the literal yields a different key. Keep the literal and
     * the method name matching when either is touched.
     */
    public String login_alert_faile() {return "login_alert_faile";}                 //Login screen >>Alert login fail
    public String login_alert_complate() {return "login_alert_complate";}           //Login screen >>Alert login complete

    //=====================For forgot page======================//
    public String forgot_title() {return "forgot_title";}                           //Forgot screen >>Title
    /**
     * The literal is forgot_intput_email, with the extra t, and it must stay so. It is also a
     * separate key from login_input_email and register_input_email.
     */
    public String forgot_intput_email() {return "forgot_intput_email";}             //Forgot screen >>Input email for forgot
    public String button_send() {return "button_send";}                             //Forgot screen >>Send forgot password
    public String forgot_note_complete() {return "forgot_note_complete";}           //Forgot screen >>Note complete
    public String forgot_note_fail() {return "forgot_note_fail";}                   //Forgot screen >>Note forgot fail


    //=================For register and inbox page==============//
    public String button_resendemail() {return "button_resendemail";}               //Resend email verify
    public String button_cancel() {return "button_cancel";}                         //Button for cancel
    public String button_closejob() {return "button_closejob";}                     //Button for closejob
    /**
     * calendar_title sits under the register heading but carries the calendar_ prefix.
     * home_title_calendar further down is a separate key.
     */
    public String calendar_title() {return "calendar_title";}                       //Calendar screen >>Title
    public String register_title() {return "register_title";}                       //Register screen >>Title
    public String register_input_firstname() {return "register_input_firstname";}   //Register screen >>Input first name
    public String register_input_lastname() {return "register_input_lastname";}     //Register screen >>Input last name
    public String register_input_birthday() {return "register_input_birthday";}     //Register screen >>Input birthday
    public String register_input_email() {return "register_input_email";}           //Register screen >>Input email
    public String register_input_mobile() {return "register_input_mobile";}         //Register screen >>Input mobile
    public String register_input_password() {return "register_input_password";}     //Register screen >>Input password
    public String register_input_repassword() {return "register_input_repassword";} //Register screen >>Confirm re-password
    public String register_list_male() {return "register_list_male";}               //Register screen >>Gender male
    public String register_list_female() {return "register_list_female";}           //Register screen >>Gender female
    /**
     * register_note_complete and register_alert_complete are two distinct keys. One is the note
     * and the other the alert, per their line comments.
     */
    public String register_note_complete() {return"register_note_complete";}        //Register screen >>Note complete and email verify
    public String register_label_gender() {return "register_label_gender";}         //Register screen >>Label gender
    public String register_alert_complete() {return "register_alert_complete";}     //Register screen >>Alert register complete
    public String register_alert_faile() {return "register_alert_faile";}           //Register screen >>Alert register fail
    public String register_alert_data() {return "register_alert_data";}             //Register screen >>Alert data
    public String register_alert_firstname() {return "register_alert_firstname";}   //Register screen >>Alert first name
    public String register_alert_lastname() {return "register_alert_lastname";}     //Register screen >>Alert last name
    public String register_alert_email() {return "register_alert_email";}           //Register screen >>Alert email
    public String register_alert_mobile() {return "register_alert_mobile";}         //Register screen >>Alert mobile
    public String register_alert_password() {return "register_alert_password";}     //Register screen >>Alert password
    public String register_alert_gender() {return "register_alert_gender";}         //Register screen >>Alert gender
    public String inbox_title() {return "inbox_title";}                             //Inbox screen >>Title
    public String inbox_label_unread() {return "inbox_label_unread";}               //Inbox screen >>Label unread message
    public String inbox_label_message() {return "inbox_label_message";}             //Inbox screen >>Label count message

    //====================For about page========================//
    public String about_title() {return "about_title";}                             //About screen >>Title
    public String about_label_developer() {return "about_label_developer";}         //About screen >>Label developer
    public String about_label_tel() {return "about_label_tel";}                     //About screen >>Label tel.
    public String about_label_email() {return "about_label_email";}                 //About screen >>Label email
    /**
     * The literal is about_label_websiste and is kept exactly as written.
     */
    public String about_label_websiste() {return "about_label_websiste";}           //About screen >>Label website
    public String about_label_thisapp() {return "about_label_thisapp";}             //About screen >>Label this app
    public String about_label_term() {return "about_label_term";}                   //About screen >>Label term
    public String about_label_privacy() {return "about_label_privacy";}             //About screen >>Label privacy

    //====================For setting page======================//
    public String setting_title() {return "setting_title";}                         //Setting screen >>Title
    /**
     * Each screen has its own repeated-password keys. setting_title_repassword,
     * setting_input_repassword and register_input_repassword are three distinct strings, so none
     * of them stands in for another.
     */
    public String setting_title_repassword() {return "setting_title_repassword";}   //Setting screen >>Titile repassword
    public String setting_title_language() {return "setting_title_language";}       //Setting screen >>Title language
    public String setting_title_verify() {return "setting_title_verify";}           //Setting screen >>Title config verify
    public String setting_input_oldpassword() {return "setting_input_oldpassword";} //Setting screen >>Input old password
    public String setting_input_password() {return "setting_input_password";}       //Setting screen >>Input new password
    public String setting_input_repassword() {return "setting_input_repassword";}   //Setting screen >>Input re-password
    public String setting_note_language() {return "setting_note_language";}         //Setting screen >>Note language change
    public String setting_note_inputverify() {return "setting_note_inputverify";}   //Setting screen >>Note verify
    public String setting_alert_language() {return "setting_alert_language";}       //Setting screen >>Alert language
    public String setting_alert_failcamera() {return "setting_alert_failcamera";}   //Setting screen >>Alert fail camera
    public String setting_alert_camera() {return "setting_alert_camera";}           //Setting screen >>Alert camera
    public String setting_alert_gallery() {return "setting_alert_gallery";}         //Setting screen >>Alert gallery
    public String setting_alert_changeprofile() {return "setting_alert_changeprofile";}//Setting screen >>Alert change profile
    public String setting_alert_failverify() {return "setting_alert_failverify";}   //Setting screen >>Alert verify fail
    public String setting_alert_successverify() {return "setting_alert_successverify";}//Setting screen >>Alert verify complete
    public String setting_alert_failsave() {return "setting_alert_failsave";}       //Setting screen >>Alert save data fail
    /**
     * The literal is setting_alert_succresssave, spelled as shown. It pairs with
     * setting_alert_failsave two lines above.
     */
    public String setting_alert_succresssave() {return "setting_alert_succresssave";}//Setting screen >>Alert save data complete
    public String setting_title_information() {return "setting_title_information";} //Setting screen >>Title information
    public String setting_label_firstname() {return "setting_label_firstname";}     //Setting screen >>Label first name
    public String setting_label_lastname() {return "setting_label_lastname";}       //Setting screen >>Label last name
    public String setting_label_email() {return "setting_label_email";}             //Setting screen >>Label email
    public String setting_label_mobile() {return "setting_label_mobile";}           //Setting screen >>Label mobile
    public String setting_label_citizenid() {return "setting_label_citizenid";}     //Setting screen >>Label citizen id
    public String setting_label_customerid() {return "setting_label_customerid";}   //Setting screen >>Label customer id
    /**
     * There is one key per language button: thai, eng and zh. A further language would need its
     * own getter with its own literal, following the same setting_label_ pattern.
     */
    public String setting_label_thai() {return "setting_label_thai";}               //Setting screen >>Button thai language
    public String setting_label_eng() {return "setting_label_eng";}                 //Setting screen >>Button eng language
    public String setting_label_zh() {return "setting_label_zh";}                   //Setting screen >>chinese language

    //=================For home and newshot page================//
    public String home_title_myunit() {return "home_title_myunit";}                 //Home screen >> Title myunit
    public String home_title_project() {return "home_title_project";}               //Home screen >> Title project
    public String home_title_news() {return "home_title_news";}                     //Home screen >> Title news
    public String home_title_hotdeal() {return "home_title_hotdeal";}               //Home screen >> Title hot deals
    public String home_title_favourite() {return "home_title_favourite";}           //Home screen >> Title favourite
    public String home_tab_news() {return "home_tab_news";}                         //Home screen >> Tab news
    public String home_tab_hotdeal() {return "home_tab_hotdeal";}                   //Home screen >> Tab hotdeal
    public String home_tab_project() {return "home_tab_project";}                   //Home screen >> Tab project
    public String home_tab_home() {return"home_tab_home";}                          //Home screen >> Tab home
    /**
     * home_title_calendar is a different string from calendar_title under the register heading.
     * The same holds for home_title_inbox against inbox_title and home_title_setting against
     * setting_title.
     */
    public String home_title_calendar() {return "home_title_calendar";}             //Home screen >> Title calendar
    public String home_title_info() {return "home_title_info";}                     //Home screen >> Title info
    public String home_title_inbox() {return "home_title_inbox";}                   //Home screen >> Title inbox
    public String home_title_setting() {return "home_title_setting";}               //Home screen >> Title setting
    public String home_alert_logout() {return "home_alert_logout";}                 //Home screen >> Alert logout
    public String home_alert_login() {return "home_alert_login";}                   //Home screen >> Alert login
    public String home_alert_waitingverify() {return "home_alert_waitingverify";}   //Home screen >> Alert waiting verify
    /**
     * The favourite_ keys sit under the home heading, and favourite_title is separate from
     * home_title_favourite above it.
     */
    public String favourite_title() {return "favourite_title";}                     //Favourite screen >> Title favourite
    public String favourite_label_project() {return "favourite_label_project";}     //Favourite screen >> Label project
    public String favourite_label_unit() {return "favourite_label_unit";}           //Favourite screen >> Label unit
    public String news_title() {return "news_title";}                               //Newslist screen >>Title

    //===================For error keyword======================//
    public String cannotfind() {return "cannotfind";}                               //All screen >> Cannot find any data
    /**
     * This key returns its own name like the rest; its line comment ties it to the payment service
     * key check.
     */
    public String omise_keynotfound() {return "omise_keynotfound";}                 //All screen >> Check payment service key
    public String error_alert_title() {return "error_alert_title";}                 //All screen >> Alert title
    public String error_alert_notloadapi() {return "error_alert_notloadapi";}       //All screen >>Label not loading api


    //====================For project page======================//
    public String project_title() {return "project_title";}                         //Project menu screen >> Title project
    public String project_title_review() {return "project_title_review";}           //Project menu screen >> Title reviews
    public String project_title_gallery() {return "project_title_gallery";}         //Project menu screen >> Title gallery
    public String project_list_all() {return "project_list_all";}                   //Projectlist screen >> List all project
    public String project_list_brand() {return "project_list_brand";}               //Projectlist screen >> List Brand
    public String project_list_price() {return "project_list_price";}               //Projectlist screen >> List price
    public String project_list_location() {return "project_list_location";}         //Projectlist screen >> List location
    public String project_list_asc() {return "project_list_asc";}                   //Projectlist screen >> List ASC
    public String project_list_desc() {return "project_list_desc";}                 //Projectlist screen >> List DESC
    /**
     * Per the line comments, the number in each budget key is the top of its band. budget4m covers
     * 0 to 4 mb, budget8m covers 4 to 8, budget12m covers 8 to 12 and budget16m covers 12 to 16,
     * so each band spans 4 mb. A further band would carry its upper end in the key in the same
     * way.
     */
    public String project_list_budget4m() {return"project_list_budget4m";}          //Projectlist screen >> List budget 0-4 mb
    public String project_list_budget8m() {return "project_list_budget8m";}         //Projectlist screen >> List budget 4-8 mb
    public String project_list_budget12m() {return "project_list_budget12m";}       //Project screen >> List budget 8-12 mb
    public String project_list_budget16m() {return "project_list_budget16m";}       //Project screen >> List budget 12-16 mb
    public String project_list_typeall() {return "project_list_typeall";}           //Projectlist screen >> List type all
    public String project_list_tower() {return"project_list_tower";}                //Projectlist screen >> List tower
    /**
     * project_list_floor and project_label_floor further down are two different strings, one from
     * the project list group and one from the project screen group.
     */
    public String project_list_floor() {return "project_list_floor";}               //Projectlist screen >> List floor
    public String project_input_search() {return"project_input_search";}            //Projectlist screen >> Input keyword search
    public String project_input_comment() {return "project_input_comment";}         //Project screen >> Comment
    /**
     * This returns a different string from project_input_comment one line above. The two keys
     * differ by letter order, so neither getter stands in for the other. Pointing both at one
     * literal would change what callers of this getter receive.
     */
    public String project_input_commnet() {return "project_input_commnet";}         //Project screen >> Comment (misspelled key)
    public String project_label_unit() {return "project_label_unit";}               //Project screen >> Label unit
    public String project_label_plan() {return "project_label_plan";}               //Project screen >> Label plan
    public String project_label_option() {return "project_label_option";}           //Project screen >> Label option
    public String project_label_unitdetail() {return "project_label_unitdetail";}   //Project screen >> Label unit model detail
    public String project_label_detailroom() {return "project_label_detailroom";}   //Project screen >> Label detail room
    public String project_label_bedroom() {return "project_label_bedroom";}         //Project screen >> Label bed room
    public String project_label_bathroom() {return "project_label_bathroom";}       //Project screen >> Label bath room
    public String project_label_area() {return "project_label_area";}               //Project screen >> Label area
    /**
     * project_label_sqm and project_label_fundsqm are separate keys, and the one for the fund
     * figure carries the fund prefix inside the name.
     */
    public String project_label_sqm() {return "project_label_sqm";}                 //Project screen >> Label area unit
    public String project_label_duedate() {return "project_label_duedate";}         //Project screen >> Label due date
    public String project_label_incprice() {return "project_label_incprice";}       //Project screen >> Label title inc.
    public String project_label_mb() {return "project_label_mb";}                   //Project screen >> Label mb
    public String project_label_mbbaht() {return "project_label_mbbaht";}           //Project screen >> Label mb.baht
    /**
     * The literals use bath in bathperinc and bathperincmonth, while project_label_baht uses baht.
     * All three strings stay as written, so a search for one spelling misses the other.
     */
    public String project_label_bathperinc() {return "project_label_bathperinc";}   //Project screen >> Label baht per inc.
    public String project_label_bathperincmonth() {return "project_label_bathperincmonth";}//Project screen >> Label baht inc. per month
    public String project_label_projectarea()  {return"project_label_projectarea";} //Project screen >> Label project area
    public String project_label_rentalyield() {return "project_label_rentalyield"; }//Project screen >> Label rental yield
    public String project_label_percentage() {return "project_label_percentage";}   //Project screen >> Label percentage
    public String project_label_price() {return "project_label_price";}             //Project screen >> Label price
    public String project_label_pricetrend() {return "project_label_pricetrend";}   //Project screen >> Label price trend
    public String project_label_factsheet() {return "project_label_factsheet";}     //Project screen >> Label factsheet
    public String project_label_firstname() {return"project_label_firstname";}      //Project screen >> Label first name
    public String project_label_lastname() {return "project_label_lastname";}       //Project screen >> Label last name
    public String project_label_email() {return "project_label_email";}             //Project screen >> Label email
    public String project_label_telephone() {return "project_label_telephone";}     //Project screen >> Label telephone
    public String project_label_gallery() {return "project_label_gallery";}         //Project screen >> Label gallery
    public String project_label_review() {return "project_label_review";}           //Project screen >> Label reviews
    public String project_label_location() {return "project_label_location";}       //Project screen >> Label location
    public String project_label_start() {return "project_label_start";}             //Project screen >> Label start building
    public String project_label_buildsuccess() {return "project_label_buildsuccess";}//Project screen >> label success build
    public String project_label_totalunit() {return "project_label_totalunit";}     //Project screen >> label total unit
    public String project_label_totalprogress() {return "project_label_totalprogress";}//Project screen >> label total progress
    public String project_label_address() {return "project_label_address";}         //Project screen >> Label address
    public String project_label_bts() {return "project_label_bts";}                 //Project screen >> Label bts
    public String project_label_bus() {return "project_label_bus";}                 //Project screen >> Label bus
    public String project_label_facility() {return "project_label_facility";}       //Project screen >> Label facility
    public String project_label_parking() {return "project_label_parking";}         //Project screen >> Label parking
    public String project_label_transport() {return "project_label_transport";}     //Project screen >> Label transport
    public String project_label_concept() {return "project_label_concept";}         //Project screen >> Label concept
    /**
     * The literal is project_label_abountus and is kept exactly as written.
     */
    public String project_label_abountus() {return"project_label_abountus";}        //Project screen >> Label about us
    public String project_label_developer() {return "project_label_developer";}     //Project screen >> Label developer
    public String project_label_type() {return "project_label_type";}               //Project screen >> Label type
    public String project_label_zone() {return "project_label_zone";}               //Project screen >> Label zone
    public String project_label_map() {return "project_label_map";}                  //Project screen >> Label map view
    public String project_label_fund() {return "project_label_fund";}               //Project screen >> Label fund
    public String project_label_building() {return"project_label_building";}        //Project screen >> Label building
    public String project_label_progress() {return"project_label_progress";}        //Project screen >> Label progress
    public String project_label_projectname() {return "project_label_projectname";}  //Project screen >> Label project name
    public String project_label_floor() {return "project_label_floor";}             //project screen>>label floor
    public String project_label_passengerlift() {return "project_label_passengerlift";}//project screen>>label liftpassenger
    /**
     * project_label_modeltype, project_label_budget and project_label_amount have no line comment.
     * Like the rest, each returns a string equal to its own name.
     */
    public String project_label_modeltype() {return "project_label_modeltype";}
    public String project_label_fundsqm() {return "project_label_fundsqm";}         //project screen>>label fund sqm
    public String project_label_budget() {return "project_label_budget";}
    public String project_label_detailproject() {return "project_label_detailproject";}//Project screen>>label detail project
    /**
     * project_label_amount is a separate key from myunit_label_amount under the myunit heading.
     */
    public String project_label_amount() {return"project_label_amount";}
    public String project_label_rai() {return "project_label_rai";}                 //Project screen >> Label RAI
    public String project_label_baht() {return "project_label_baht";}               //Project screen >> Label baht
    public String project_label_customerdetail() {return "project_label_customerdetail";}//Project screen >> Label customer contact
    public String project_note_booksuccess() {return "project_note_booksuccess";}   //Project screen >> Note booking complete
    public String project_note_reviewsuccess() {return "project_note_reviewsuccess";}//Project screen >> Note review complete
    public String project_alert_inputcomment() {return "project_alert_inputcomment";}//Project screen >> Alert input comment
    public String project_alert_bookingcomplete() {return "project_alert_bookingcomplete";}  //Project screen >> Alert save booking complete
    public String project_alert_bookingfail() {return "project_alert_bookingfail";}          //Project screen >> Alert save booking fail

    //===================For myunit page========================//
    public String myunit_title() {return "myunit_title";}                           //MyUnit menu screen >> Title myunits
    public String myunit_title_contractdetail() {return "myunit_title_contractdetail";}//Myunit menu screen >> Title contract detail
    public String myunit_title_pricedetail() {return "myunit_title_pricedetail";}   //Myunit  menu screen >> Title price detail
    public String myunit_input_date() {return "myunit_input_date";}                 //Myunit menu screen >> Input date select
    public String myunit_input_note() {return "myunit_input_note";}                 //Myunit menu screen >> Input note transfer
    public String myunit_input_topic() {return "myunit_input_topic";}               //Myunit menu screen >> Input topic repaire
    public String myunit_input_comment() {return "myunit_input_comment";}           //Myunit menu screen >> Input comment
    public String myunit_input_ratingcomment() {return "myunit_input_ratingcomment";}//Myunit menu screen >> Input rating comment
    public String myunit_list_sale() {return "myunit_list_sale";}                   //Myunit menu screen >> List sale
    public String myunit_list_expenses() {return "myunit_list_expenses";}           //Myunit menu screen >> List expenses
    public String myunit_label_title() {return "myunit_label_title";}               //Myunit menu screen >> Label title
    public String myunit_label_projectname() {return "myunit_label_projectname";}   //Myunit menu screen >> Label project name
    public String myunit_label_model() {return "myunit_label_model";}               //Myunit menu screen >> Label Model
    public String myunit_label_houseno() {return "myunit_label_houseno";}           //Myunit menu screen >> Label House No
    public String myunit_label_barcode() {return "myunit_label_barcode";}           //Myunit menu screen >> Label Barcode
    public String myunit_label_expiredate() {return "myunit_label_expiredate";}     //Myunit menu screen >> Label Expire Date
    public String myunit_label_houseprice() {return "myunit_label_houseprice";}     //Myunit menu screen >> Label House price
    public String myunit_label_landprice() {return "myunit_label_landprice";}       //Myunit menu screen >> Label Land price
    public String myunit_label_furnitureprice() {return "myunit_label_furnitureprice";}//Myunit menu screen >> Label furniture price
    public String myunit_label_totalsellingprice() {return "myunit_label_totalsellingprice";}//Myunit screen >> Label total selling price
    public String myunit_label_discountpromotion() {return "myunit_label_discountpromotion";}//Myunit screen >> Label discount for promotion
    public String myunit_label_discounttransferdate() {return "myunit_label_discounttransferdate";}//Myunit screen >> Label discount on transferdate
    public String myunit_label_incprice() {return "myunit_label_incprice";}         //Myunit menu screen >> Label Inc. price
    public String myunit_label_transferprice() {return "myunit_label_transferprice";}//Myunit menu screen >> Label transfer price
    /**
     * myunit_label_remain and the three keys after it are four separate strings. The suffix names
     * which remaining figure is meant: transfer, down or interest.
     */
    public String myunit_label_remain() {return "myunit_label_remain";}             //Myunit screen >> Label remain
    public String myunit_label_remaintransfer() {return "myunit_label_remaintransfer";}//Myunit screen >> Label remain transfer
    public String myunit_label_remaindown() {return "myunit_label_remaindown";}     //Myunit screen >> Label remain down
    public String myunit_label_remaininterest() {return "myunit_label_remaininterest";}//Myunit screen >> Label remain interest
    public String myunit_label_bookingdate() {return "myunit_label_bookingdate";}   //Myunit menu screen >> Label booking date
    public String myunit_label_downpermonth() {return "myunit_label_downpermonth";} //Myunit menu screen >> Label down per month
    public String myunit_label_bookingprice() {return "myunit_label_bookingprice";} //Myunit menu screen >> Label booking price
    public String myunit_label_discount() {return "myunit_label_discount";}         //Myunit menu screen >> Label discount
    public String myunit_label_downprice() {return "myunit_label_downprice";}       //Myunit menu screen >> Label down price
    public String myunit_label_totalprice() {return "myunit_label_totalprice";}     //Myunit menu screen >> Label total price
    public String myunit_label_paymentperiod() {return "myunit_label_paymentperiod";}   //Myunit menu screen >> Label payment period
    public String myunit_label_no() {return "myunit_label_no";}                     //Myunit menu screen >> Label No
    public String myunit_label_period() {return "myunit_label_period";}             //Myunit menu screen >> Label Period
    public String myunit_label_issue() {return "myunit_label_issue";}               //Myunit menu screen >> Label status
    public String myunit_label_paiddate() {return "myunit_label_paiddate";}         //Myunit menu screen >> Label paid date
    public String myunit_label_contract() {return "myunit_label_contract";}         //Myunit menu screen >> Label contract
    public String myunit_label_contractno() {return "myunit_label_contractno";}     //Myunit menu screen >> Label contract No
    public String myunit_label_contractid() {return "myunit_label_contractid";}     //Myunit menu screen >> Label contract ID
    public String myunit_label_contractor() {return "myunit_label_contractor";}     //Myunit menu screen >> Label Contractor
    public String myunit_label_downtime() {return "myunit_label_downtime";}         //Myunit menu screen >> Label down time
    public String myunit_label_plan() {return "myunit_label_plan";}                 //Myunit menu screen >> Label plan
    public String myunit_label_defect() {return "myunit_label_defect";}             //Myunit menu screen >> Label defect
    public String myunit_label_contractdate() {return "myunit_label_contractdate";} //Myunit menu screen >> Label contract date
    public String myunit_label_contractdetail() {return "myunit_label_contractdetail";}//Myunit menu screen >> Label contract detail
    public String myunit_label_contractprice() {return "myunit_label_contractprice";}//Myunit menu screen >> Label contract price
    public String myunit_label_bookingno() {return "myunit_label_bookingno";}       //Myunit menu screen >> Label booking no
    public String myunit_label_totalpay() {return "myunit_label_totalpay";}         //Myunit menu screen >> Label total payment
    public String myunit_label_summarydetail() {return "myunit_label_summarydetail";}//Myunit menu screen >> Label summary detail
    public String myunit_label_paidhistory() {return "myunit_label_paidhistory";}   //Myunit menu screen >> Label paid history
    /**
     * The repaire spelling runs through this group and into button_add_repaire and
     * myunit_alert_repaire. Every one of those literals keeps it.
     */
    public String myunit_label_repaire() {return "myunit_label_repaire";}           //Myunit menu screen >> Label repaire
    /**
     * This key has an extra underscore before niti, and the underscore is part of the string.
     */
    public String myunit_label_repaire_niti() {return "myunit_label_repaire_niti";} //Myunit menu screen >> Label repaire niti
    public String myunit_label_repairehistory() {return "myunit_label_repairehistory";}//Myunit menu screen >> Label repaire history
    public String myunit_label_repairetask() {return "myunit_label_repairetask";}   //Myunit menu screen >> Label repaire task
    public String myunit_label_topic() {return "myunit_label_topic";}               //Myunit menu screen >> Label topic
    public String myunit_label_repairestatus() {return "myunit_label_repairestatus";}//Myunit menu screen >> Label status repaire
    public String myunit_label_qrcode() {return "myunit_label_qrcode";}             //Myunit menu screen >> Label QR code
    public String myunit_label_bank() {return "myunit_label_bank";}                 //Myunit menu screen >> Label bank
    public String myunit_label_creditcard() {return "myunit_label_creditcard";}     //Myunit menu screen >> Label credit card
    public String myunit_label_paymentservice() {return "myunit_label_paymentservice";}//Myunit menu screen >> Label payment service
    public String myunit_label_directcredit() {return "myunit_label_directcredit";} //Myunit menu screen >> Label direct credit
    public String myunit_label_recurring() {return "myunit_label_recurring";}       //Myunit menu screen >> Label recurring
    public String myunit_label_recurringenable() {return "myunit_label_recurringenable";}//Myunit screen >> Label recurring enable
    public String myunit_label_cardnumber() {return "myunit_label_cardnumber";}     //Myunit menu screen >> Label card number
    public String myunit_label_cardowner() {return "myunit_label_cardowner";}       //Myunit menu screen >> Label card owner
    public String myunit_label_amount() {return "myunit_label_amount";}             //Myunit menu screen >> Label amount
    public String myunit_label_baht() {return "myunit_label_baht";}                 //Myunit menu screen >> Label unit baht
    public String myunit_label_plandetail() {return "myunit_label_plandetail";}     //Myunit menu screen >> Label plan installment
    public String myunit_label_pricedetail() {return "myunit_label_pricedetail";}   //Myunit menu screen >> Label price detail
    public String myunit_label_unpaidbill() {return "myunit_label_unpaidbill";}     //Myunit menu screen >> Label unpaid bill
    /**
     * button_pay, button_detail and button_add_repaire carry the button_ prefix even though they
     * sit under the myunit heading. The common buttons heading further down does not hold every
     * button key.
     */
    public String button_pay() {return "button_pay";}                               //Button for payment
    public String button_detail() {return"button_detail";}                          //Button for view detail
    public String button_add_repaire() {return "button_add_repaire";}               //Button add for new repaire
    public String myunit_label_upload() {return "myunit_label_upload";}             //myunit screen >> upload image
    public String myunit_alert_paycomplete() {return "myunit_alert_paycomplete";}   //Myunit menu screen >> Alert payment complete
    public String myunit_alert_repaire() {return "myunit_alert_repaire";}           //Myunit menu screen >> Alert input repaire data complete
    public String myunit_alert_repairecomplete() {return "myunit_alert_repairecomplete";}//Myunit menu screen >> Alert repaire complete
    public String button_allunit() {return "button_allunit";}                       //myunit screen >> button view all unit
    public String myunit_alert_nobarcode() {return "myunit_alert_nobarcode";}       //myunit screen >> alert barcode
    public String myunit_alert_upload() {return "myunit_alert_upload";}             //myunit screen >> alert upload
    public String myunit_note_capture() {return"myunit_note_capture";}              //myunit screen >> note capture
    public String myunit_label_paymentsuccess() {return "myunit_label_paymentsuccess";}//myunit screen >> label payment success
    public String myunit_label_rating() {return "myunit_label_rating";}             //myunit screen>>label rating
    /**
     * The receipt, invoice, booking and quotation button keys are grouped here, apart from the
     * common buttons. button_sendinvoice below is a different string from button_invoice.
     */
    public String button_receipt() {return "button_receipt";}                       //Button for receipt
    public String button_invoice() {return "button_invoice";}                       //Button for invoice
    public String button_booking() {return "button_booking";}                       //Button for booking
    public String button_quotation() {return "button_quotation";}                   //Button for quotation
    public String button_addgift() {return "button_addgift";}                       //myunit screen >> button add gift

    //===================For common buttons=====================//
    public String button_ok() {return "button_ok";}                                 //Button for ok
    public String button_yes() {return "button_yes";}                               //Button for yes
    public String button_nothank() {return "button_nothank";}                       //Button for no thanks
    public String button_save() {return "button_save";}                             //Button for save
    public String button_submit() {return "button_submit";}                         //Button for submit
    public String button_post() {return "button_post";}                             //Button for post
    public String button_upload() {return "button_upload";}                         //Button for upload
    public String button_download() {return "button_download";}                     //Button for download
    public String button_sendinvoice() {return "button_sendinvoice";}               //Button for send invoice
    /**
     * The literal is button_repare_complete, spelled repare, while button_add_repaire uses
     * repaire. Both are kept as written, so a search for one spelling does not find the other.
     */
    public String button_repare_complete() {return "button_repare_complete";}       //Button for repaire complete
    public String button_viewonmap() {return "button_viewonmap";}                   //Button for view on map
}
