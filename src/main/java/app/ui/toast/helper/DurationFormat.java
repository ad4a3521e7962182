/*
 * Splits a count of seconds into hours, minutes and seconds and joins them with decoded separator
 * strings.
 */
package app.ui.toast.helper;

import app.shared.text.codec.strings.ExtraStrings;
import app.shared.text.codec.strings.StringDecoder;

public class DurationFormat {
    // Splits a number of seconds into hours, minutes and seconds
    public static String formatDuration(int totalSeconds) {
        // Remainder below one hour; only the hour branch uses it, since the other branch
        // recomputes seconds.
        int seconds = totalSeconds % 3600;
        int hours = 0;
        int minutes;
        // Example: 3725 gives hours 1, remainder 125, minutes 2, seconds 5; 7200 gives 2, 0, 0.
        if (totalSeconds >= 3600) {
            hours = totalSeconds / 3600;
            if (seconds != 0) {
                if (seconds >= 60) {
                    minutes = seconds / 60;
                    seconds %= 60;
                    if (seconds == 0) {
                        seconds = 0;
                    }
                } else {
                    minutes = 0;
                }
            } else {
                seconds = 0;
                minutes = 0;
            }
        } else {
            // Under an hour, 150 gives minutes 2 and seconds 30.
            minutes = totalSeconds / 60;
            seconds = totalSeconds % 60;
            if (seconds == 0) {
                seconds = 0;
            }
        }
        // Parts are concatenated without zero padding, so 5 seconds prints as 5 rather than 05.
        return hours + StringDecoder.decode(new byte[]{}, 177) + minutes + ExtraStrings.decode(new byte[]{}, 176) + seconds + ExtraStrings.decode(new byte[]{}, 220);
    }
}
