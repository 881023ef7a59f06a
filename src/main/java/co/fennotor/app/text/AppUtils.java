/*
 * Static helpers used across the app for dates, the soft keyboard, screen size and distances.
 * Dates run through four shared formatters: the ISO ones are fixed to GMT in the static block,
 * while the US-style and timestamp ones use the device time zone. The parsing helpers print errors
 * and return null, which formatLabelWithDate treats as having no date. The distance helpers give 0
 * when either end is missing, and formatDistance turns that 0 into an empty string.
 */
package co.fennotor.app.text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.util.Base64;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AppUtils
    {
    private static DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
    private static DateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static DateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +0000");
    private static DateFormat timeFormat = new SimpleDateFormat("MMM dd h:mm a");

    static
        {
        // Pinning GMT makes an ISO day string independent of the device time zone in both
        // formatting and parsing.
        TimeZone gmt = TimeZone.getTimeZone("GMT");
        isoDateFormat.setTimeZone(gmt);
        isoDateTimeFormat.setTimeZone(gmt);
        }

    public static String formatIsoDate(Date date)
        {
        return isoDateFormat.format(date);
        }

    public static Date parseIsoDate(String dateStr)
        {
        Date date = null;
        try
            {
            // Any exception, including one from a malformed string, is printed, and the method
            // returns null.
            date = isoDateFormat.parse(dateStr);
            }
        catch (Exception e)
            {
            e.printStackTrace();
            }
        return date;
        }

    public static String formatTimestamp(long millis)
        {
        return timeFormat.format(millis);
        }

    public static void hideKeyboard(View view)
        {
        if (view != null)
            {
            // A null view, for example from an activity with nothing focused, is ignored.
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }

    public static void hideKeyboard(Activity activity)
        {
        View view = activity.getCurrentFocus();
        AppUtils.hideKeyboard(view);
        }

    public static Date parseDate(String dateStr)
        {
        Date date = null;
        try
            {
            date = dateFormat.parse(dateStr);
            }
        catch (ParseException e)
            {
            e.printStackTrace();
            }
        return date;
        }

    public static int getAge(Date birthDate)
        {
        Calendar today = Calendar.getInstance();
        Calendar birthday = Calendar.getInstance();
        birthday.setTime(birthDate);
        return AppUtils.yearsBetween(today, birthday);
        }

    /**
     * later must not come before earlier; otherwise the result is negative. A 29 Feb date
     * counts as reached on 1 Mar in other years.
     */
    public static int yearsBetween(Calendar later, Calendar earlier)
        {
        // Start from the whole-year gap, then take one off if the later date has not yet reached
        // the earlier one's month and day. For example, month 3 day 10 against month 3 day 20, ten
        // calendar years apart, gives 9.
        int diff = later.get(Calendar.YEAR) - earlier.get(Calendar.YEAR);
        if (later.get(Calendar.MONTH) < earlier.get(Calendar.MONTH))
            {
            diff--;
            }
        else if (later.get(Calendar.MONTH) == earlier.get(Calendar.MONTH) &&
                 later.get(Calendar.DAY_OF_MONTH) < earlier.get(Calendar.DAY_OF_MONTH))
            {
            diff--;
            }

        return diff;
        }

    public static String formatRelativeDate(Date date)
        {
        return formatRelativeTime(date.getTime());
        }

    public static String formatRelativeTime(long millis)
        {
        // Elapsed time is split into whole days, then leftover hours, then leftover minutes, and
        // only the largest nonzero unit is shown. For example, 90 minutes gives days 0, hours 1
        // and minutes 30, printed as 1h.
        long now = new Date().getTime();
        long elapsed = now - millis;

        long oneMinute = 60 * 1000;
        long oneHour = 60 * oneMinute;
        long oneDay = 24 * oneHour;

        long days = elapsed / oneDay;
        long hours = (elapsed % oneDay) / oneHour;
        long minutes = ((elapsed % oneDay) % oneHour) / oneMinute;

        String result;

        // less than 5 days ago
        if (days < 5)
            {
            // A future time gives negative elapsed values, so every unit is zero or below and the
            // result is just now.
            if (days > 0)
                {
                result = days + "d";
                }
            else if (hours > 0)
                {
                result = hours + "h";
                }
            else if (minutes > 0)
                {
                result = minutes + "m";
                }
            else
                result = "just now";
            }
        else
            {
            // From five days on, an absolute date is shown, with the formatter built on each call
            // in the device locale and time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("MMM dd, yyyy");
            result = formatter.format(millis);
            }

        return result;
        }

    public static String basicAuthHeader(String username, String password)
        {
        // NO_WRAP keeps the Base64 text on one line, since a line break would end the header
        // value.
        String credentials = username + ":" + password;
        return "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        }

    public static String formatLabelWithIsoDate(String label, String isoDate)
        {
        // A bad date string gives null here, so the label comes back without an age.
        Date date = AppUtils.parseIsoDate(isoDate);
        return AppUtils.formatLabelWithDate(label, date);
        }

    public static String formatLabelWithDate(String label, Date date)
        {
        StringBuilder builder = new StringBuilder();
        // A null or empty label becomes ?, and an age is appended only when there is a date. For
        // example, label Guest with a birth date 34 years back gives Guest, 34, and with no date
        // just Guest.
        if (label != null && label.length() > 0)
            builder.append(label);
        else
            builder.append("?");

        if (date != null)
            {
            builder.append(", ");
            builder.append(AppUtils.getAge(date));
            }

        return builder.toString();
        }

    private static Point screenSize;

    public static void loadScreenSize(Context context)
        {
        // The size is measured on the first call only, and later calls reuse the cached point even
        // after rotation, which is why callers ask for the shortest or longest side rather than
        // width or height.
        if (screenSize == null)
            {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            screenSize = new Point();
            display.getSize(screenSize);
            }
        }

    public static int getShortestSide(Context context)
        {
        loadScreenSize(context);
        return Math.min(screenSize.x, screenSize.y);
        }

    public static int getLongestSide(Context context)
        {
        loadScreenSize(context);
        return Math.max(screenSize.x, screenSize.y);
        }

    public static double distanceMiles(Location myLocation, Location otherLocation)
        {
        float meters = AppUtils.distanceBetween(myLocation, otherLocation);
        // Meters are divided by 1610, so 3220 m gives 2.0.
        return meters / 1610.0;
        }

    public static String formatDistance(Location myLocation, double lat, double lng)
        {
        String result = "";
        double distance = distanceFeet(myLocation, lat, lng);
        // Under 2640 ft, half a mile, whole feet are shown, so 500 m reads 1640 ft away. 1000 m is
        // 3280.8 ft and reads 0.6 miles away.
        if (distance > 0)
            {
            if (distance < 2640)
                result = String.format(Locale.US, "%d ft away", (int)distance);
            else
                result = String.format(Locale.US, "%.1f miles away", distance / 5280.0);
            }

        return result;
        }

    public static double distanceFeet(Location myLocation, double lat, double lng)
        {
        return AppUtils.distanceMetersTo(myLocation, lat, lng) * 3.2808399200439453;
        }

    public static float distanceMetersTo(Location myLocation, double lat, double lng)
        {
        float distance = 0;
        // A latitude or longitude of exactly zero is treated as unset and gives 0, as does a null
        // location.
        if (myLocation != null && lat != 0 && lng != 0)
            {
            Location otherLocation = new Location("internal");
            otherLocation.setLatitude(lat);
            otherLocation.setLongitude(lng);
            distance = AppUtils.distanceBetween(myLocation, otherLocation);
            }
        return distance;
        }

    public static float distanceBetween(Location myLocation, Location otherLocation)
        {
        float distance = 0;
        if (myLocation != null && otherLocation != null)
            {
            distance = myLocation.distanceTo(otherLocation);
            }
        return distance;
        }


    }
