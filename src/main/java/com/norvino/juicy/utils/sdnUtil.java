/*
 * Static helpers with no shared state: an emptiness test, reversal of int arrays element by
 * element or in fixed-size blocks, and string building by repetition, zero padding and joining.
 * They also cover date formatting and Sunday counting through Calendar in the default time zone,
 * HTML tag stripping or escaping, a UTF-8 round trip, and a repeating-key XOR on characters. Most
 * helpers stand alone, but implode relies on isEmpty, each date formatter pads through
 * buildIntegerToString, and convert(Object) hands off to convert(String).
 */
package com.norvino.juicy.utils;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.regex.Pattern;

public class sdnUtil {

    /**
     * Null, a String that is blank after trim, and an empty Collection count as empty; anything
     * else returns false, including arrays and Maps (a Map is not a Collection), so isEmpty(new
     * int[0]) is false.
     */
    public static boolean isEmpty(Object object) {
        if (object == null) {
            return true;
        }

        if (object instanceof String) {
            return ((String) object).trim().length() == 0;
        }

        if (object instanceof Collection<?>) {
            return ((Collection<?>) object).isEmpty();
        }

        return false;
    }

    // Функция переворота массива

    public static int[] reverse(int[] array) {
        int i = 0;
        // j starts at the last index and res is sized j + 1, the input length; for an empty array
        // j is -1, res is empty and the loop never runs. Example: {1, 2, 3} gives {3, 2, 1}.
        int j = array.length - 1;

        int[] res = new int[j + 1];

        // traverse array from end
        while (j >= 0) {
            res[i] = array[j];
            i++;
            j--;
        }

        return res;
    }

    /**
     * Reverses the order of consecutive blocks of step elements while keeping the order inside
     * each block: {1, 2, 3, 4, 5, 6} with step 2 gives {5, 6, 3, 4, 1, 2}. step must be positive
     * and divide the length. Step 0 throws ArithmeticException here, and length 5 with step 2
     * creates only 2 slots while the loop fills a third, throwing ArrayIndexOutOfBoundsException.
     */
    public static int[] reverseByStep(int[] array, int step) {
        int[][] res = new int[array.length / step][];
        int tmpCounter = 0;
        for (int i = 0; i < array.length; i = i + step) {
            res[tmpCounter] = Arrays.copyOfRange(array, i, i + step);
            tmpCounter++;
        }

        int[][] reversed = new int[res.length][];
        for (int i = 0; i < res.length; i++) {
            reversed[i] = res[res.length - 1 - i];
        }


        int[] result = new int[array.length];
        tmpCounter = 0;
        for (int i = 0; i < reversed.length; i++) {
            for (int j = 0; j < reversed[i].length; j++) {
                result[tmpCounter] = reversed[i][j];
                tmpCounter++;
            }
        }

        return result;
    }

    public static void main(String[] args) {
        // The 64 values form eight rows of eight, so with step 8 the rows swap order: the rows
        // with a 0 at position 1 move from rows 0 and 6 to rows 7 and 1.
        int[] invert = {1, 0, 1, 1, 1, 1, 1, 1,
                1, 1, 1, 1, 1, 1, 1, 1,
                1, 1, 1, 1, 1, 1, 1, 1,
                1, 1, 1, 1, 1, 1, 1, 1,
                1, 1, 1, 1, 1, 1, 1, 1,
                1, 1, 1, 1, 1, 1, 1, 1,
                1, 0, 1, 1, 1, 1, 1, 1,
                1, 1, 1, 1, 1, 1, 1, 1
        };

        int[] result = reverseByStep(invert, 8);
        System.out.println(result);
    }

    // функция постройки строки через цикл

    public static String pow(String str, int cnt) {
        // Appends str cnt times, so pow("ab", 3) gives "ababab", and a cnt of 0 or less returns
        // "".
        StringBuffer res_str = new StringBuffer();
        for (int i = 1; i <= cnt; i++) {
            res_str.append(str);
        }
        return res_str.toString();
    }

    /**
     * Left-pads the decimal form with zeros up to cnt characters, so (7, 2) gives "07". When the
     * number already has cnt or more digits, add is zero or negative, the loop does not run and
     * (123, 2) comes back as "123".
     */
    public static String buildIntegerToString(Integer val, int cnt) {
        String str = String.valueOf(val);
        int add = cnt - str.length();
        if (add < 0) {
            new Exception("Count must less length value.");
        }
        for (int i = 0; i < add; i++) {
            str = "0" + str;
        }
        return str;
    }

    public static String implode(Collection<?> arr, String separator) {
        String result = "";

        if (isEmpty(arr)) {
            return "";
        }

        // The size is read once so the last element can be recognised and left without a trailing
        // separator: [a, b, c] with ", " gives "a, b, c". A null element throws
        // NullPointerException at toString.
        int current_index = 0;
        int length = arr.size();

        for (Iterator<?> iterator = arr.iterator(); iterator.hasNext(); ) {
            Object element = iterator.next();
            if (current_index == length - 1) {
                result = result + element.toString();
            } else {
                result = result + element.toString() + separator;
            }
            current_index++;
        }

        return result;
    }

    /**
     * Compares day, month and year with the current moment. A time from today gives unpadded hours
     * and padded minutes, like 9:05, and any other day gives day.month.year with two-digit day and
     * month; MONTH is zero-based, hence the + 1.
     */
    public static String getShortDate(Date date) {
        Calendar nCal = Calendar.getInstance();
        nCal.setTime(date);

        Calendar curCal = Calendar.getInstance();
        int curDay = curCal.get(Calendar.DAY_OF_MONTH);
        int curMonth = curCal.get(Calendar.MONTH) + 1;
        int curYear = curCal.get(Calendar.YEAR);

        int nDay = nCal.get(Calendar.DAY_OF_MONTH);
        int nMonth = nCal.get(Calendar.MONTH) + 1;
        int nYear = nCal.get(Calendar.YEAR);

        String result = "";

        if (curDay == nDay && curYear == nYear && curMonth == nMonth) {
            result = nCal.get(Calendar.HOUR_OF_DAY) + ":" + buildIntegerToString(nCal.get(Calendar.MINUTE), 2);
        } else {
            result = buildIntegerToString(nDay, 2) + "." + buildIntegerToString(nMonth, 2) + "." + nYear;
        }


        return result;
    }

    /**
     * Always uses the day.month.year form whatever today is, and returns "" for a null date
     * instead of reaching Calendar.
     */
    public static String getShortDateOne(Date date) {
        String result = "";

        if (date == null) {
            return result;
        }

        Calendar nCal = Calendar.getInstance();
        nCal.setTime(date);

        int nDay = nCal.get(Calendar.DAY_OF_MONTH);
        int nMonth = nCal.get(Calendar.MONTH) + 1;
        int nYear = nCal.get(Calendar.YEAR);

        result = buildIntegerToString(nDay, 2) + "." + buildIntegerToString(nMonth, 2) + "." + nYear;

        return result;
    }

    public static String getReadableDate(Date date) {
        String result = "";

        if (date == null) {
            return result;
        }

        Calendar nCal = Calendar.getInstance();
        nCal.setTime(date);

        int nDay = nCal.get(Calendar.DAY_OF_MONTH);
        int nMonth = nCal.get(Calendar.MONTH) + 1;
        int nYear = nCal.get(Calendar.YEAR);
        int nHours = nCal.get(Calendar.HOUR_OF_DAY);
        int nMinutes = nCal.get(Calendar.MINUTE);

        // Uses the same date form, then " , ", then the time with unpadded hours and two-digit
        // minutes.
        result = buildIntegerToString(nDay, 2) + "." +
                buildIntegerToString(nMonth, 2) + "." +
                nYear +
                " , " +
                nHours + ":" +
                buildIntegerToString(nMinutes, 2);

        return result;
    }

    /**
     * Функция чистки строк от простых html тэгов, например: <span> </span>
     * @param input - строка, для которой необходимо заменить html тэги
     * @param level - уровень, если -1 тогда заменить html тэги пробелами, если 1 или 2 - обработать символы < и >
     */
    public static String clearHtmlTags(String input, int level) {
        String res = input;
        if (level == -1) {
            // Each span from "<" to the next ">" becomes one space, so "<b>hi</b>" gives " hi "; a
            // "<" with no later ">" is left in place.
            res = Pattern.compile("<[^>]*>").matcher(res).replaceAll(" ");
        }
        // Levels 1 and 2 escape each angle bracket as an HTML entity. Other levels, apart from -1,
        // return the input unchanged.
        if (level > 0 && level < 3) {
            res = Pattern.compile("[<]").matcher(res).replaceAll("&lt;");
            res = Pattern.compile("[>]").matcher(res).replaceAll("&gt;");
        }
        return res;
    }

    public static String convert(String str) throws UnsupportedEncodingException {
        if (str == null) {
            return "";
        }
        // Encodes to UTF-8 and decodes back, which yields equal text for ordinary strings. Every
        // Java platform must support UTF-8, so the declared exception is not expected here.
        return new String(str.getBytes("UTF-8"), "UTF-8");
    }

    public static String convert(Object obj) throws UnsupportedEncodingException {
        if (obj == null) {
            return "";
        }
        return convert(obj.toString());
    }

    /**
     * Узнаем сколько воскресений в заданном месяце (1 - 12) заданного года
     */
    public static int getSundays(int month, int year){
        // Calendar months run from 0 to 11, so the 1-to-12 input is shifted down by one. Setting
        // day 1 first lets getActualMaximum report that month's length of 28 to 31.
        int calendarMonth = month - 1;

        Calendar cal = Calendar.getInstance();
        cal.set(year, calendarMonth, 1);
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int result = 0;
        for (int i = 1; i <= days; i++) {
            cal.set(year, calendarMonth, i);
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            if (dayOfWeek == Calendar.SUNDAY){
                // Example: a 31-day month whose 1st is a Sunday has Sundays on the 1st, 8th, 15th,
                // 22nd and 29th, which gives 5.
                result++;
            }
        }
        return result;
    }

    public static int getSundays(){
        Calendar cal = Calendar.getInstance();
        // Counts the Sundays of the current month.
        int days = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        int result = 0;
        for (int i = 1; i <= days; i++) {
            cal.set(Calendar.DAY_OF_MONTH, i);
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            if (dayOfWeek == Calendar.SUNDAY){
                result++;
            }
        }
        return result;
    }

    /**
     * Рабочий день - это любой день недели кроме воскресенья
     */

    public static int getWorkDay(){
        Calendar cal = Calendar.getInstance();
        int currentDay = cal.get(Calendar.DAY_OF_MONTH);
        int result = 0;
        // Counts from the 1st through today inclusive: if the 1st was a Monday and today is the
        // 10th, only the 7th is a Sunday, which gives 9.
        for (int i = 1; i <= currentDay; i++) {
            // Days of the current month up to today.
            cal.set(Calendar.DAY_OF_MONTH, i);
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
            if (dayOfWeek != Calendar.SUNDAY){ // дням недели в constants обязательно ставить 2, 3, 4, 5 , 6, 7, 1
                result ++;
            }
        }
        return result;
    }

    public static String encryptDecrypt(String input) {
        char [] key = {'A', 'B', 'C'}; //Can be any chars, and any size array

        StringBuilder output = new StringBuilder();

        for(int i = 0; i< input.length(); i++) {
            // The key cycles A, B, C, A and so on by index, so applying the method twice restores
            // the input, because x ^ k ^ k equals x. For example, 'a' ^ 'A' yields a space, and an
            // empty input gives "".
            output.append( (char) (input.charAt(i) ^ key[i % key.length]) );
        }

        return output.toString();
    }

}
