/*
 * Reads the bundled asset into one byte array and decodes little-endian fields at fixed offsets. A
 * table of 217 four-byte country addresses starts at offset 6. At each country address, the byte
 * at +1 is the name length, the name starts at +2, and a two-byte city count and then four-byte
 * city addresses follow the name. Each city entry has a length byte at +4 and its name at +5.
 * Prayer data sits in 2725-byte city records indexed by city, with twelve month offsets and a
 * mid-month split. Nothing is cached, so each public call re-reads the tables it needs.
 */
package com.ralbedex.apps.qibla.direction;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Calendar;

public class PrayerTimeReader {
    private Context context;
    private String fileName;
    private byte[] file_Array;


    ArrayList<String> country_list = new ArrayList<String>();
    int m_conutry = 0;
    int m_city = 0;
    int Country_code;
    int total_country;
    int total_citites;
    /**
     * Offset of the first entry in the country address table.
     */
    int CONTINENT_ADDRESS = 6;
    /**
     * Size of one city's prayer-data record; city n starts at n * 2725.
     */
    int CITY_RECORD_LEN = 2725;
    /**
     * Bytes per day in the daily difference rows: one signed byte for each of seven times.
     */
    int DAY_RECORD_LEN = 7;
    int month, day, day1, month1, year;

    public PrayerTimeReader(Context context, String fileName) {

        this.context = context;
        this.fileName = fileName;
        LoadByteArrayFromFile();

    }


    /**
     * available() is taken as the whole asset length; reads go on until it is filled. If opening
     * fails, file_Array stays null.
     */
    private void LoadByteArrayFromFile() {
        try {
            InputStream inStream = context.getAssets().open(fileName);
            int len1 = inStream.available();
            file_Array = new byte[len1];
            int done = 0, count;
            while (done < len1 && (count = inStream.read(file_Array, done, len1 - done)) > 0) {
                done += count;
            }
            inStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Copies data_len bytes starting at position. convertTochar then returns them as unsigned
     * chars with a '\0' appended, so the result is one element longer than data_len.
     */
    public char[] getStreamtoCharArray(long position, long data_len) {
        byte[] data = new byte[(int) data_len];
        char[] cs = new char[(int) data_len];
        int des_index = 0;
        int src_index = (int) position;
        while (src_index < position + data_len) {
            data[des_index] = file_Array[src_index];
            src_index++;
            des_index++;
        }

        return convertTochar(data);
    }

    /**
     * Same copy as getStreamtoCharArray, but it keeps raw signed bytes and adds no terminator.
     */
    public byte[] getStreamtoArray(long position, long data_len) {
        byte[] data = new byte[(int) data_len];
        int des_index = 0;
        int src_index = (int) position;
        while (src_index < position + data_len) {
            data[des_index] = file_Array[src_index];
            src_index++;
            des_index++;
        }

        return data;
    }

    private char[] convertTochar(byte[] mByteArray) {
        char[] tempArray = new char[(mByteArray.length + 1)];
        int i;

        for (i = 0; i < mByteArray.length; i++) {
            // Negative bytes are shifted up by 256 so each char holds 0..255; 0xF0 (-16) becomes
            // 240.
            tempArray[i] = (char) (mByteArray[i] < 0 ? mByteArray[i] + 256 : mByteArray[i]);
        }

        // The trailing '\0' is what lets getIntegerFrombyteArray read a one-byte field: for a
        // single byte b it sees {b, '\0'} and returns b.
        tempArray[i] = '\0';
        return tempArray;

    }

    public ArrayList<Integer> getCountryAddresses() {
        int startPoint, count;
        ArrayList<Integer> Templist = new ArrayList<Integer>();
        int TotalCountry = 217;
        for (count = 0; count < TotalCountry; count++) {
            // Entries are 4 bytes apart: country 0 is at offset 6, and country 2 is at 6 + 8 = 14.
            startPoint = CONTINENT_ADDRESS + (count * 4);
            char[] b = getStreamtoCharArray(startPoint, 4);
            long ch = getvalueInLong(b);
            Templist.add((int) ch);
        }
        return Templist;
    }

    public ArrayList<Integer> getContryNamelength() {
        int startpoint, count, totalcountry;
        ArrayList<Integer> Templist = new ArrayList<Integer>();
        ArrayList<Integer> addlist = getCountryAddresses();
        totalcountry = 217;
        for (count = 0; count < totalcountry; count++) {
            // The name-length byte is the second byte of the country entry.
            startpoint = addlist.get(count) + 1;
            char[] b = getStreamtoCharArray(startpoint, 1);
            int ch = getIntegerFrombyteArray(b);
            Templist.add(ch);
        }
        return Templist;
    }

    public ArrayList<BookData> getCountriesName() {
        int startpoint, count;
        int TotalCountries = 217;
        BookData obj;
        ArrayList<BookData> TempList = new ArrayList<>();
        String name;
        ArrayList<Integer> addlist = getCountryAddresses();
        ArrayList<Integer> nameLength = getContryNamelength();
        for (count = 0; count < TotalCountries; count++) {
            // The name starts right after that length byte; the country index becomes the BookData
            // id.
            startpoint = addlist.get(count) + 2;
            int namelength = nameLength.get(count);
            char[] b = getStreamtoCharArray(startpoint, namelength);
            name = getStringFrombyteArray(b);
            obj = new BookData(name, count);
            TempList.add(obj);
        }

        return TempList;
    }

    //============citycodes addresses==============//

    public ArrayList<Integer> getCityAddresses(int country) {
        int startPoint, count;
        ArrayList<Integer> Templist = new ArrayList<Integer>();
        ArrayList<Integer> addlist = getCountryAddresses();
        ArrayList<Integer> Length_List = getContryNamelength();
        int TotalCity = TotalCititesForCountry(country);
        for (count = 0; count < TotalCity; count++) {
            // The city table starts after the name and the two-byte city count. With address 1000
            // and a name length of 6, the name is at 1002..1007, the count at 1008, and the city
            // table at 1010.
            int i = addlist.get(country) + 2;
            startPoint = (Length_List.get(country) + i + 2) + (count * 4);
            char[] b = getStreamtoCharArray(startPoint, 4);
            long ch = getvalueInLong(b);
            Templist.add((int) ch);
        }
        return Templist;
    }

    public ArrayList<Integer> getCityNameLength(int country) {
        int startPoint, count;
        ArrayList<Integer> Templist = new ArrayList<Integer>();
        ArrayList<Integer> addlist = getCityAddresses(country);
        int TotalCity = TotalCititesForCountry(country);
        for (count = 0; count < TotalCity; count++) {
            // A city entry holds 4 bytes before its name-length byte; the name itself starts at
            // +5.
            startPoint = addlist.get(count) + 4;
            char[] b = getStreamtoCharArray(startPoint, 1);
            int ch = getIntegerFrombyteArray(b);
            Templist.add(ch);
        }
        return Templist;
    }


    public ArrayList<String> getCitiesName(int country) {
        int startpoint, count;
        ArrayList<String> TempList = new ArrayList<String>();
        String name;
        ArrayList<Integer> addlist = getCityAddresses(country);
        ArrayList<Integer> nameLength = getCityNameLength(country);
        int TotalCity = TotalCititesForCountry(country);
        for (count = 0; count < TotalCity; count++) {
            startpoint = addlist.get(count) + 5;
            int namelength = nameLength.get(count);
            char[] b = getStreamtoCharArray(startpoint, namelength);
            name = getStringFrombyteArray(b);
            TempList.add(name);
        }
        return TempList;
    }

    public int TotalCititesForCountry(int country) {

        int Start_point;
        ArrayList<Integer> addlist = getCountryAddresses();
        ArrayList<Integer> nameLength = getContryNamelength();
        // Same layout as getCityAddresses: address 1000 plus length 6 plus 2 puts the two-byte
        // count at 1008.
        Start_point = (addlist.get(country) + nameLength.get(country)) + 2;
        char[] b = getStreamtoCharArray(Start_point, 2);
        return getIntegerFrombyteArray(b);
    }


    public long Qibla_Direction_City(int city) {
        int Starting_point = city * CITY_RECORD_LEN;
        char[] b = getStreamtoCharArray(Starting_point, 4);
        // Reads four bytes little-endian and keeps only the low 16 bits. For city 3 the read
        // starts at 3 * 2725 = 8175.
        return getvalueInLong(b) & 0xFFFF;
    }

    public int MonthAddress(int city) {
        // Offsets within a city record for each month, indexed by the 0-based Calendar.MONTH.
        int[] month_address = {2, 233, 443, 674, 898,
                1129, 1353, 1584, 1815, 2039, 2270,
                2494};
        final Calendar c = Calendar.getInstance();
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        int Address;
        // Days 1..14 use the month's first block, and day 15 onward uses the block 105 bytes
        // later. For city 1 on 20 March: 2725 + 443 + 105 = 3273.
        if (day < 15) {
            Address = (city * CITY_RECORD_LEN) + month_address[month];
        } else {
            Address = ((city * CITY_RECORD_LEN) + month_address[month]) + 105;
        }
        return Address;
    }

    public ArrayList<Integer> GetPrayerTimes(int city) {
        ArrayList<Integer> Templist = new ArrayList<Integer>();
        int startPoint, count;
        int i = 0;
        int total_Namaz = 7;
        for (count = 0; count < total_Namaz; count++) {
            // Seven consecutive two-byte little-endian values starting at the half-month block.
            // The date is re-read on every iteration.
            startPoint = MonthAddress(city) + i;
            char[] b = getStreamtoCharArray(startPoint, 2);
            int ch = (int) getvalueInLong(b);
            Templist.add(ch);
            i = i + 2;
        }
        return Templist;
    }

    public ArrayList<Integer> AddPrayerTimeDifference(int city) {
        ArrayList<Integer> Templist = new ArrayList<Integer>();
        int startPoint, count;
        final Calendar c = Calendar.getInstance();
        month1 = c.get(Calendar.MONTH);
        day1 = c.get(Calendar.DAY_OF_MONTH);
        // Days 1 and 15 return an empty list, since they are the first day of each half-month
        // block.
        if (day1 == 1 || day1 == 15) {
        } else {
            if (month1 == 1 && day1 == 29) {
                // 29 February is read with the row for 28 February.
                day1 = 28;
            }
            if (day1 > 15) {
                // This maps the second half-month onto the same row numbering: day 16 becomes 2,
                // and day 20 becomes 6.
                day1 = day1 - 14;
            }
            int total_Namaz = 7;
            for (count = 0; count < total_Namaz; count++) {
                // The difference rows start 14 bytes into the block, after the seven two-byte base
                // times. Row (day - 2) is used, so day 3 reads bytes +21..+27.
                startPoint = (MonthAddress(city) + 14) + (((day1 - 2) * DAY_RECORD_LEN) + count);
                byte[] b = getStreamtoArray(startPoint, 1);
                // Each single byte is read as signed: 0xFE gives -2 and 0x05 gives 5.
                int ch = byteArrayToInt(b);
                Templist.add(ch);
            }
        }

        return Templist;
    }

    /**
     * Copies every char, including the terminating '\0' that convertTochar appends.
     */
    private String getStringFrombyteArray(char[] inputArray) {
        String str1 = "";
        for (int i = 0; i < inputArray.length; i++) {
            str1 += ("" + inputArray[i]);
        }
        return str1;
    }

    public static int byteArrayToInt(byte[] b) {
        // BigInteger reads the bytes as a big-endian two's-complement number, so the result is
        // signed.
        return new BigInteger(b).intValue();
    }

    /**
     * Little-endian 16-bit value: {0x2C, 0x01} gives 0x012C = 300. It needs at least two elements.
     */
    private int getIntegerFrombyteArray(char[] inputArray) {
        int ch = 0;
        ch = (inputArray[1] << 8);
        ch = ch + (inputArray[0]);
        return ch;
    }

    /**
     * Little-endian over every element: {0x10, 0x02, 0, 0, '\0'} gives 0x0210 = 528. Masking with
     * 0xFF keeps each char to one byte.
     */
    public long getvalueInLong(char[] inputArray) {
        long ch = 0;
        for (int i = 0; i < inputArray.length; i++) {
            ch = ch + (((long) inputArray[i] & 0xFF) << (i * 8));
        }
        return ch;
    }

}
