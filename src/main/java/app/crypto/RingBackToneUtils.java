package app.crypto;

import android.content.Context;
import android.text.TextUtils;

import app.rbt.StringHelpers;

import com.vallevel.rbtsdkui.http.api_action.dtos.RingBackToneDTO;
import com.vallevel.rbtsdkui.http.api_action.storeapis.purchase_combo.ScheduleDTO;
import com.vodacom.tz.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Utility class for ring back tone schedules and lists
 */
public class RingBackToneUtils {

    public static RingBackToneUtils instance;

    /**
     *
     * @param dto The schedule object containing the date-time values
     * @return The duration in milliseconds for the schedule object, or -1 if it cannot be computed
     */
    public static long getDurationMillis(ScheduleDTO dto) {
        // A null schedule and any missing date or time part both give the -1 sentinel.
        if (dto == null)
            return -1;
        String startDate = dto.getDateRange().getStartDate(), endDate = dto.getDateRange().getEndDate(),
                startTime = dto.getTimeRange().getFromTime(), endTime = dto.getTimeRange().getToTime();

        // A missing part returns -1 before parsing, rather than surfacing as a parse failure.
        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(startTime) ||
                TextUtils.isEmpty(endDate) || TextUtils.isEmpty(endTime))
            return -1;

        Date effectiveDate, expiryDate;

        // The date and time are joined with one space to match this pattern. For example, a start
        // of 10:00:00 and an end of 12:30:00 on the same date give 9,000,000 ms.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.getDefault());
        String effectiveDateString = StringHelpers.concat3(startDate, " ", startTime);
        String expiryDateString = StringHelpers.concat3(endDate, " ", endTime);

        try {
            effectiveDate = dateFormat.parse(effectiveDateString);
            expiryDate = dateFormat.parse(expiryDateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }


        // The result is negative when the end comes before the start.
        return expiryDate.getTime() - effectiveDate.getTime();
    }

    /**
     * Returns a formatted string for the given duration.
     * The generated duration spec string has a maximum of 3 suffixes which consist of days, hours,
     * and minute suffixes. Seconds are not accounted for in the resulting string
     *
     * @param context The context, used to get strings from the resources
     * @param duration The duration in milliseconds
     *
     * @return A formatted string representing the duration, otherwise empty string; null if the context is null
     */
    public String formatDuration(Context context, long duration) {
        if (context == null)
            return null;

        String sMinutes = context.getResources().getString(R.string.profile_tunes_edit_text_hint_minutes);
        String sMinute = context.getResources().getString(R.string.profile_tunes_edit_text_hint_minute);
        String sHours = context.getResources().getString(R.string.profile_tunes_edit_text_hint_hours);
        String sHour = context.getResources().getString(R.string.profile_tunes_edit_text_hint_hour);
        String sDays = context.getResources().getString(R.string.profile_tunes_edit_text_hint_days);
        String sDay = context.getResources().getString(R.string.profile_tunes_edit_text_hint_day);
        String result;

        // Integer division truncates at each step. For example, 90,061,000 ms gives 90,061 s, then
        // 1,501 min, then 25 h. That yields day 1, _hours 1 and _mins 1, formatted as "1D 1H 1M".
        // Leftover seconds never appear in the result.
        long seconds = duration / 1000,
                mins = seconds / 60,
                hrs = mins / 60,
                day = hrs / 24,
                _hours = hrs % 24,
                _mins = mins % 60,
                _seconds = seconds % 60;

        // Results with two or three units use the fixed letters D, H and M. The localized words
        // are used only when a single unit is shown.
        if (day > 0 && _hours > 0 && _mins > 0) {
            result = day + "D " + _hours + "H " + _mins + "M";
        } else if (day > 0 && _hours > 0) {
            result = day + "D " + _hours + "H";
        } else if (day > 0 && _mins > 0) {
            result = day + "D " + _mins + "M";
        } else if (_hours > 0 && _mins > 0) {
            result = _hours + "H " + _mins + "M";
        } else if (_hours > 0) {
            result = _hours == 1 ? (_hours + " " + sHour) : (_hours + " " + sHours);
        } else if (_mins > 0) {
            result = _mins == 1 ? (_mins + " " + sMinute) : (_mins + " " + sMinutes);
        } else if (day > 0) {
            result = day == 1 ? (day + " " + sDay) : (day + " " + sDays);
        } else {
            // A zero duration, a negative one, or one under a minute leaves every unit at zero or
            // below, so the result is empty.
            result = "";
        }

        return result;
    }

    /**
     * @param list The list to be grouped
     *
     * @return HashMap of tone in list grouped by artist
     */
    public HashMap<String, List<RingBackToneDTO>> groupByPrimaryArtist(List<RingBackToneDTO> list) {
        // Tones keep their list order within each artist. A null artist name is grouped under the
        // null key.
        HashMap<String, List<RingBackToneDTO>> groupedTones = new HashMap<>();
        for (int i = 0; i < list.size(); i++ ) {
            String artist = list.get(i).getPrimaryArtistName();
            RingBackToneDTO tone = list.get(i);
            if (!groupedTones.containsKey(artist)) {
                groupedTones.put(artist, new ArrayList<RingBackToneDTO>());
            }

            groupedTones.get(artist).add(tone);
        }
        return groupedTones;
    }

    /**
     * @param map the hashmap contains grouped tones
     * @param artist the artist to look up
     * @return the tones of the artist, or null if none are found
     */
    public List<RingBackToneDTO> findTonesByArtist(HashMap<String, List<RingBackToneDTO>> map, String artist) {
        List<RingBackToneDTO> list = null;

        // Null and empty keys are skipped, so tones grouped under a null or empty artist are never
        // returned. A null artist also matches nothing.
        for (String key : map.keySet()) {
            if (!TextUtils.isEmpty(key)) {
                if (key.equals(artist)) list = map.get(artist);
            }
        }
        return list;
    }

}
