/*
 * Checks the Format helpers at their edges. Game time wraps around one day, distances switch from
 * metres to kilometres, durations and playtimes split into units, and registry-style ids become
 * title-case words.
 */
package dev.lordetix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import dev.lordetix.util.Format;

import org.junit.jupiter.api.Test;

/** The HUD's formatting helpers at their edges. */
class RulesFormatTest {
    @Test
    void clockAndPhaseWrapTheDay() {
        // Tick 0 reads 06:00, so 18000 is 24:00 and wraps to 00:00. The wrap also works backwards
        // (-1000 gives 05:00) and past a full day (24500 gives 06:30).
        assertEquals(List.of("06:00", "00:00", "05:00", "06:30"),
            List.of(Format.clock24(0), Format.clock24(18000), Format.clock24(-1000), Format.clock24(24500)));
        assertEquals(List.of("12:00 PM", "12:00 AM", "11:59 PM"),
            List.of(Format.clock12(6000), Format.clock12(18000), Format.clock12(17999)));
        // The boundary between day and sunset is at 12000. A negative time wraps to the end of the
        // day, so -1 lands in sunrise, like 22200.
        assertEquals(List.of("day", "sunset", "night", "sunrise", "sunrise"),
            List.of(Format.phase(11999), Format.phase(12000), Format.phase(13800), Format.phase(22200), Format.phase(-1)));
    }

    @Test
    void distanceDurationPlaytimeAndNames() {
        assertEquals(List.of("9999 m", "10.0 km", "12.5 km"),
            List.of(Format.distance(9999.4), Format.distance(10000), Format.distance(12500)));
        // Duration takes ticks at 20 per second and clamps negatives to zero. 20 * 7500 is 7500 s,
        // which is 2h 5m, and 20 * 86460 is one day plus 60 s.
        assertEquals(List.of("0h 0m", "2h 5m", "1d 0h 1m"),
            List.of(Format.duration(-5), Format.duration(20 * 7500), Format.duration(20 * 86460)));
        assertEquals(List.of("0:00", "3:24", "12:05:33"),
            List.of(Format.playtime(0), Format.playtime(204), Format.playtime(43533)));
        assertEquals(List.of("", "Oak Planks", "A B C"),
            List.of(Format.prettify(null), Format.prettify("oak_planks"), Format.prettify("a/b_c")));
    }
}
