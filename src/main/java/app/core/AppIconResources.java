/*
 * Holds drawable resource ids as mutable static ints. Nine are fixed numeric ids and nine are read
 * from the app's generated R.drawable class, for the about-screen icon and the settings rows.
 */
package app.core;

public abstract class AppIconResources {
    /**
     * The literal ids are fixed when compiled and do not follow regenerated resources the way the
     * R.drawable references below do. None of the fields is final, so any code can reassign them.
     */
    public static int drawableA = 2131231138;
    public static int drawableB = 2131231201;
    public static int drawableC = 2131231202;
    public static int drawableD = 2131231203;
    public static int drawableE = 2131231204;
    public static int drawableF = 2131231205;
    public static int drawableG = 2131231206;
    public static int drawableH = 2131231208;
    public static int drawableI = 2131231209;
    public static int appIcon = org.fenromex.pdd.R.drawable.about_app_icon;
    public static int notificationsIcon = org.fenromex.pdd.R.drawable.settings_notifications;
    public static int resetStatisticsIcon = org.fenromex.pdd.R.drawable.settings_reset_statistics;
    public static int themeIcon = org.fenromex.pdd.R.drawable.settings_theme;
    public static int chooseStateIcon = org.fenromex.pdd.R.drawable.settings_choose_state;
    public static int privacyPolicy = org.fenromex.pdd.R.drawable.settings_privacy_policy;
    public static int rateTheApp = org.fenromex.pdd.R.drawable.settings_rate_the_app;
    public static int writeToUs = org.fenromex.pdd.R.drawable.settings_write_to_us;
    public static int shareTheApp = org.fenromex.pdd.R.drawable.settings_share_the_app;
}
