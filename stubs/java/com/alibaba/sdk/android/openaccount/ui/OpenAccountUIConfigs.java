// Stand-in for the account UI SDK (not served): only the members this app calls.
package com.alibaba.sdk.android.openaccount.ui;

/**
 * Per-flow settings of the account screens: whether foreign mobile numbers are accepted and which
 * activity picks the country.
 */
public final class OpenAccountUIConfigs {
    private OpenAccountUIConfigs() {
    }

    public static final class AccountPasswordLoginFlow {
        public static boolean supportForeignMobileNumbers;
        public static Class mobileCountrySelectorActvityClazz;
    }

    public static final class ChangeMobileFlow {
        public static boolean supportForeignMobileNumbers;
        public static Class mobileCountrySelectorActvityClazz;
    }

    public static final class MobileRegisterFlow {
        public static boolean supportForeignMobileNumbers;
        public static Class mobileCountrySelectorActvityClazz;
    }

    public static final class MobileResetPasswordLoginFlow {
        public static boolean supportForeignMobileNumbers;
        public static Class mobileCountrySelectorActvityClazz;
    }

    public static final class OneStepMobileRegisterFlow {
        public static boolean supportForeignMobileNumbers;
        public static Class mobileCountrySelectorActvityClazz;
    }
}
