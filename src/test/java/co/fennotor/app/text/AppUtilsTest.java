/*
 * Checks AppUtils.getAge at the boundary of the 18th birthday, using dates counted back from now
 * so the test holds on any day.
 */
package co.fennotor.app.text;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppUtilsTest {

    /** Login refuses anyone under 18: the age drops by one until the birthday of this year is reached. */
    @Test
    public void getAgeCountsWholeYearsUntilTheBirthday() {
        Calendar birthday = Calendar.getInstance();
        // Born exactly 18 years ago today: this year's birthday is today, so the age is 18.
        birthday.add(Calendar.YEAR, -18);
        assertEquals(18, AppUtils.getAge(birthday.getTime()));

        // Moving the birth one day later puts this year's birthday tomorrow, so the age is still
        // 17.
        birthday.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(17, AppUtils.getAge(birthday.getTime()));
    }
}
