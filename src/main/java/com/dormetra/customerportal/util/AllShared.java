/*
 * Defines the read-only contract for the customer and session values shared across the app: 25
 * String accessors and three boolean flags, with no storage or defaults of its own.
 */
package com.dormetra.customerportal.util;

/**
 * A concrete subclass must implement all 28 accessors before it can be instantiated.
 */
public abstract class AllShared {
    public abstract String contractId();
    public abstract String customerId();
    public abstract String customerRefId();
    public abstract String projectId();
    public abstract String myUnitId();
    public abstract String deviceId();
    public abstract String firebaseToken();
    public abstract String customerLoginData();
    public abstract String customerFullname();
    public abstract String customerFirstname();
    public abstract String customerLastname();
    public abstract String customerEmail();
    public abstract String customerMobile();
    /**
     * The method name is spelled cutomerBirthday, and implementations and callers must match that
     * exact spelling.
     */
    public abstract String cutomerBirthday();
    public abstract String customerGender();
    public abstract String profilePicture();
    public abstract String currentLang();
    public abstract String switchLang();
    public abstract String favoriteProject();
    public abstract String favoriteUnit();
    public abstract boolean isFbLogin();
    public abstract String customerFbFirstname();
    public abstract String customerFbLastname();
    public abstract String customerFbEmail();
    public abstract String customerFbId();
    public abstract String customerFbDisplayName();
    public abstract boolean isVerify();
    public abstract boolean isLogin();
}
