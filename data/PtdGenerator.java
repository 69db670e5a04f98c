import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Writes the app's data assets from data/cities.csv (country,city,latitude,longitude,UTC offset):
 * 000.PTD with the country and city names, and one NNN.PTD a country with each city's qibla
 * direction and prayer times, in the layout that PrayerTimeReader reads.
 * Run: java data/PtdGenerator.java data/cities.csv src/main/assets
 */
public class PtdGenerator {
    static final int COUNTRIES = 217, CITY_RECORD_LEN = 2725;
    static final int[] MONTH_ADDRESS = {2, 233, 443, 674, 898, 1129, 1353, 1584, 1815, 2039, 2270, 2494};
    static final int[] MONTH_DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
    static final double KAABA_LAT = 21.4225, KAABA_LON = 39.8262;

    public static void main(String[] args) throws Exception {
        Map<String, List<double[]>> places = new LinkedHashMap<>();
        Map<String, List<String>> cities = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            String[] f = line.split(",");
            places.computeIfAbsent(f[0], k -> new ArrayList<>()).add(new double[]{
                    Double.parseDouble(f[2]), Double.parseDouble(f[3]), Double.parseDouble(f[4])});
            cities.computeIfAbsent(f[0], k -> new ArrayList<>()).add(f[1]);
        }
        if (places.size() != COUNTRIES) throw new IllegalStateException(places.size() + " countries, not 217");

        // 000.PTD: 6 unread bytes, the address table, then each country followed by its cities.
        byte[] names = new byte[1 << 16];
        int pos = 6 + 4 * COUNTRIES, n = 0;
        for (String country : places.keySet()) {
            putLe(names, 6 + 4 * n++, pos, 4);
            List<String> list = cities.get(country);
            pos = putName(names, pos + 1, country);
            putLe(names, pos, list.size(), 2);
            int table = pos + 2;
            pos = table + 4 * list.size();
            for (int c = 0; c < list.size(); c++) {
                putLe(names, table + 4 * c, pos, 4);
                pos = putName(names, pos + 4, list.get(c));
            }
        }
        Files.write(Path.of(args[1], "000.PTD"), java.util.Arrays.copyOf(names, pos));

        n = 0;
        for (List<double[]> list : places.values()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (double[] city : list) out.write(cityRecord(city[0], city[1], city[2]));
            Files.write(Path.of(args[1], String.format("%03d.PTD", ++n)), out.toByteArray());
        }
    }

    /** The length byte, then the name; returns the position after it. */
    static int putName(byte[] b, int pos, String name) {
        byte[] s = name.getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        b[pos] = (byte) s.length;
        System.arraycopy(s, 0, b, pos + 1, s.length);
        return pos + 1 + s.length;
    }

    static void putLe(byte[] b, int pos, int value, int len) {
        for (int i = 0; i < len; i++) b[pos + i] = (byte) (value >> (8 * i));
    }

    static byte[] cityRecord(double lat, double lon, double utcOffset) {
        byte[] r = new byte[CITY_RECORD_LEN];
        putLe(r, 0, qibla(lat, lon), 2);
        int dayOfYear = 0;
        for (int m = 0; m < 12; m++) {
            int pos = MONTH_ADDRESS[m];
            // Two halves: days 1-14 and 15 to the month's end, each its base day's seven times and
            // then seven signed one-byte differences from them for each later day.
            for (int[] half : new int[][]{{1, 14}, {15, MONTH_DAYS[m]}}) {
                int[] base = times(dayOfYear + half[0], lat, lon, utcOffset);
                for (int t : base) {
                    if (t < 0 || t > 0xFFFF) throw new IllegalStateException("time " + t);
                    putLe(r, pos, t, 2);
                    pos += 2;
                }
                for (int day = half[0] + 1; day <= half[1]; day++) {
                    int[] today = times(dayOfYear + day, lat, lon, utcOffset);
                    for (int i = 0; i < 7; i++) {
                        int difference = today[i] - base[i];
                        if (difference != (byte) difference) {
                            throw new IllegalStateException("difference " + difference + " at " + lat + "," + lon);
                        }
                        r[pos++] = (byte) difference;
                    }
                }
            }
            dayOfYear += MONTH_DAYS[m];
        }
        return r;
    }

    /** Initial great-circle bearing to the Kaaba, whole degrees clockwise from true north. */
    static int qibla(double lat, double lon) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(KAABA_LAT), dl = Math.toRadians(KAABA_LON - lon);
        double bearing = Math.toDegrees(Math.atan2(Math.sin(dl) * Math.cos(p2),
                Math.cos(p1) * Math.sin(p2) - Math.sin(p1) * Math.cos(p2) * Math.cos(dl)));
        return (int) Math.round(bearing + 360) % 360;
    }

    /**
     * Fajr, Sunrise, Dhuhr, Asr (shadow 1), Asr (shadow 2), Maghrib, Isha in minutes after local
     * standard midnight. Fajr and Isha are the sun at 18 degrees below the horizon, but never
     * further from sunrise or sunset than one seventh of the night.
     */
    static int[] times(int dayOfYear, double lat, double lon, double utcOffset) {
        double g = 2 * Math.PI / 365 * (dayOfYear - 1);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g) - 0.006758 * Math.cos(2 * g)
                + 0.000907 * Math.sin(2 * g) - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        double phi = Math.toRadians(lat);
        double noon = 720 - 4 * lon - eqTime + 60 * utcOffset;
        double sun = hourAngle(-0.833, phi, decl);
        double night = 1440 - 2 * sun;
        double dusk = hourAngle(-18, phi, decl) - sun;
        double twilight = dusk < night / 7 ? dusk : night / 7;
        double asr1 = Math.toDegrees(Math.atan(1 / (1 + Math.tan(Math.abs(phi - decl)))));
        double asr2 = Math.toDegrees(Math.atan(1 / (2 + Math.tan(Math.abs(phi - decl)))));
        double[] t = {noon - sun - twilight, noon - sun, noon, noon + hourAngle(asr1, phi, decl),
                noon + hourAngle(asr2, phi, decl), noon + sun, noon + sun + twilight};
        int[] minutes = new int[7];
        for (int i = 0; i < 7; i++) minutes[i] = (int) Math.round(t[i]);
        return minutes;
    }

    /** Minutes from solar noon until the sun's altitude falls to the given degrees; NaN if never. */
    static double hourAngle(double altitude, double phi, double decl) {
        double cos = (Math.sin(Math.toRadians(altitude)) - Math.sin(phi) * Math.sin(decl))
                / (Math.cos(phi) * Math.cos(decl));
        return 4 * Math.toDegrees(Math.acos(cos));
    }
}
