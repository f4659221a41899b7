/*
 * Keeps the timer's user preferences in one shared instance, persisted as JSON in the app's
 * private SharedPreferences: four presets, tick-tock, sound and vibrate switches, a theme value
 * and an alarm number. getInstance loads the stored JSON on first use, or builds defaults when
 * nothing is stored yet. The static saveJson writes the cached instance back. The preset setters
 * save at once, while the other setters only change memory, so callers must call saveJson after
 * them for the change to survive a restart.
 */
package zalriria.com.kitchentimer3.user_type_handler;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import zalriria.com.kitchentimer3.R;
import zalriria.com.kitchentimer3.dto.PresetDto;

public class UserSettings {
    /////THEME VALUES/////////////////////////////////////////////////////////////////////////////////
    public static final int CLASSIC = 1;
    /**
     * Values held in theme. First-run defaults use CLASSIC.
     */
    public static final int VITROCERAMIC = 2;


//////////////////Key to store Json/////////////////////////////////////////////////////////////////
    private static final String SETTINGS = "settings";

//////INDICATE THAT NO ITEM HAS BEEN PREVIOUSLY STORED////////////////////////////////////////////////
    private static final String NONE = "No_previous_item";


//////////////////////////////Json arguments////////////////////////////////////////////////////////
    private PresetDto preset1;
    private PresetDto preset2;
    private PresetDto preset3;
    private PresetDto preset4;
    private boolean tickTock;
    private boolean sound;
    private boolean vibrate;
    private int theme;
    private int alarm;


//////////////////////////////Instance object to gain access elsewhere//////////////////////////////
    private static UserSettings userInstance;


    /**
     * Runs only once, from getInstance. A missing SETTINGS key yields NONE and selects the
     * defaults branch.
     */
    private UserSettings (Context context){
        //////////Gson object to manage Json////////////////////////////////////////////////////////
        Gson gson = new Gson();

        //////////Access to the stored settings/////////////////////////////////////////////////////
        String settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).
                getString(SETTINGS,NONE);

/////////////FIRST TIME USER SETTINGS DEFINITION////////////////////////////////////////////////////
        if (!settings.equals(NONE))
        {
            // Gson builds a throwaway object from the stored JSON and each field is copied across.
            // Gson ignores static fields, so the JSON holds only the nine instance fields.
            UserSettings userSettings = gson.fromJson(settings,UserSettings.class);

            preset1 = userSettings.getPreset1();

            preset2 = userSettings.getPreset2();

            preset3 = userSettings.getPreset3();

            preset4 = userSettings.getPreset4();

            tickTock = userSettings.isTickTock();

            sound = userSettings.isSound();

            vibrate = userSettings.isVibrate();

            theme = userSettings.getTheme();

            alarm = userSettings.getAlarm();

        }
        else
        {
            // Only preset1 gets a meaningful default; its label comes from string resources, so it
            // follows the device language. Presets 2 to 4 each get their own PresetDto built from
            // the same placeholder arguments.
            preset1 = new PresetDto(38,context.getString(R.string.preset1_default),360000L);

            preset2 = new PresetDto(999,"",-1L);

            preset3 = new PresetDto(999,"",-1L);

            preset4 = new PresetDto(999,"",-1L);

            tickTock = false;

            sound = true;

            vibrate = true;

            theme = CLASSIC;

            alarm = 1;

        }

    }

    /**
     * Creates the shared instance lazily. The context is only used on that first call.
     */
    public static UserSettings getInstance(Context context){

        if (userInstance == null)
        {
            userInstance = new UserSettings(context);

        }

        return userInstance;

    }

    /**
     * Replaces the first preset and then saves. Because saveJson writes the whole instance, any
     * unsaved changes made through the plain setters are persisted here as well.
     */
    public void setPreset1(PresetDto preset,Context context) {
        this.preset1 = preset;

        saveJson(context);

    }

    /**
     * Unlike the preset setters, this setter (like setTickTock, setSound, setVibrate and setTheme)
     * does not save. Call saveJson to make the change persist.
     */
    public void setAlarm(int alarm) {
        this.alarm = alarm;
    }

    public void setPreset2(PresetDto preset,Context context) {
        this.preset2 = preset;

        saveJson(context);

    }

    public void setPreset3(PresetDto preset,Context context) {
        this.preset3 = preset;

        saveJson(context);

    }

    public void setPreset4(PresetDto preset,Context context) {
        this.preset4 = preset;

        saveJson(context);

    }

    public boolean isTickTock() {
        return tickTock;
    }

    public boolean isSound() {
        return sound;
    }

    public boolean isVibrate() {
        return vibrate;
    }

    public void setTickTock(boolean tickTock) {
        this.tickTock = tickTock;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public int getTheme() {
        return theme;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }

    public PresetDto getPreset1() {
        return preset1;
    }

    public PresetDto getPreset2() {
        return preset2;
    }

    public PresetDto getPreset3() {
        return preset3;
    }

    public PresetDto getPreset4() {
        return preset4;
    }

    public int getAlarm() {
        return alarm;
    }

    public static void saveJson(Context context)
    {

        final SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);

        Gson gson = new Gson();

        // Serializes whatever userInstance holds, so getInstance must have run first. commit
        // blocks until the preferences file is written.
        String json = gson.toJson(userInstance);

        prefs.edit().putString(SETTINGS,json).commit();

    }
}
