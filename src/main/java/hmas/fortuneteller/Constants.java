/*
 * Shared string constants. SETTINGS_NAME names the preferences file where BaseActivity stores
 * PLAY_SOUND, ANSERS_CUSTOM_ONLY and DISPLAY_COUNT, and LOG_TAG tags its log lines.
 */
package hmas.fortuneteller;

public class Constants {

    public static final String PLAY_SOUND = "PlaySound";
    public static final String ANSERS_CUSTOM_ONLY = "CustomAnswersOnly";
    public static final String DISPLAY_COUNT = "DisplayCount";
    public static final String LAYOUT = "Layout";
    public static final String LAYOUT_8BALL = "8BallLayout";
    public static final String LAYOUT_CLASSIC = "ClassicLayout";
    public static final String LAYOUT_DISCO = "DiscoLayout";
    public static final String LAYOUT_FORTUNETELLER = "FortuneTellerLayout";
    public static final String SETTINGS_NAME = "FortunetellerSettings";
    public static final String LOG_TAG = "FortuneTeller";
}
