/*
 * Checks the first-run defaults of UserSettings and PurchasedItems, and that saved values read
 * back after freshProcess. settings() and purchased() flatten each singleton to one line, so one
 * string compares all its fields. Presets 2 and 4 start with icon 999, and preset 2 with an empty
 * tag.
 */
package zalriria.com.kitchentimer3.user_type_handler;

import com.melvetro.AppTest;

import org.junit.Test;

import zalriria.com.kitchentimer3.dto.PresetDto;

import static org.junit.Assert.assertEquals;

public class UserTypeTest extends AppTest {

    private String settings() {
        UserSettings s = UserSettings.getInstance(app);
        return s.getPreset1().getIconId() + " " + s.getPreset1().getTag() + " " + s.getPreset1().getDurationString()
                + " | " + s.getPreset2().getIconId() + " " + s.getPreset2().getTag() + " | " + s.getPreset4().getIconId()
                + " | tick " + s.isTickTock() + " sound " + s.isSound() + " vibrate " + s.isVibrate()
                + " theme " + s.getTheme() + " alarm " + s.getAlarm();
    }

    private String purchased() {
        PurchasedItems p = PurchasedItems.getInstance(app);
        return "premium " + p.isPremium() + " vitro " + p.isVitroceramic_theme() + " donate " + p.getDonate();
    }

    @Test
    public void firstRunDefaultsAndSavedValuesReadBackAfterARestart() throws Exception {
        assertEquals("38 Boiled eggs 00:06:00 | 999  | 999 | tick false sound true vibrate true theme 1 alarm 1", settings());
        assertEquals("premium false vitro false donate 0", purchased());

        UserSettings s = UserSettings.getInstance(app);
        s.setTickTock(true);
        s.setSound(false);
        s.setTheme(UserSettings.VITROCERAMIC);
        s.setAlarm(3);
        s.setPreset2(new PresetDto(7, "Rice", 1_200_000L), app); // saves all set so far
        s.setVibrate(false); // memory only: lost without saveJson
        PurchasedItems p = PurchasedItems.getInstance(app);
        // Purchases are saved separately through saveJson. The vitroceramic theme flag is never
        // set and stays false.
        p.setPremium(true);
        p.setDonate(2);
        PurchasedItems.saveJson(app);

        freshProcess();
        // Only vibrate was left unsaved, so it reads back true. The theme VITROCERAMIC reads as 2,
        // and preset 2 holds icon 7 and "Rice".
        assertEquals("38 Boiled eggs 00:06:00 | 7 Rice | 999 | tick true sound false vibrate true theme 2 alarm 3", settings());
        assertEquals("premium true vitro false donate 2", purchased());
    }
}
