/*
 * Turns year and day numbers into Chinese-numeral date text. formatDigit maps each digit 0 to 9 to
 * one character, and any other value to 'E'.
 */
package com.velvenex.tinynote.util;

public class DateConvertor {

    /**
     * Peels off thousands, hundreds, tens and units, one character each. For example, 2017 gives
     * 2, 0, 1, 7 and so "二零一七年". A year above 9999 puts 'E' first, since 12345 / 1000 is 12.
     */
    public static String formatYear(int year){
        StringBuffer sb = new StringBuffer();
        int num = year / 1000;
        sb.append(formatDigit(num));
        int previous = num;

        num = (year - previous * 1000) / 100;
        sb.append(formatDigit(num));
        previous = previous * 1000 + num * 100;

        num = (year - previous) / 10;
        sb.append(formatDigit(num));
        previous = previous + num * 10;

        num = year - previous;
        sb.append(formatDigit(num));

        sb.append('年');
        return sb.toString();
    }

    public static String formatDay(int day){
        StringBuffer sb = new StringBuffer();
        // Round tens stop at 拾 so no trailing 零 appears, giving "二拾日" for 20 rather than "二拾零日".
        // Other days from 11 upward read tens 拾 units, so 15 gives "一拾五日".
        if(day == 10 || day == 20 || day == 30){
            sb.append(formatDigit(day/10));
            sb.append('拾');
            sb.append('日');
            return sb.toString();
        }
        if(day < 10){
            sb.append(formatDigit(day));
            sb.append('日');
        } else {
            sb.append(formatDigit(day/10));
            sb.append('拾');
            sb.append(formatDigit(day%10));
            sb.append('日');
        }

        return sb.toString();
    }

    private static char formatDigit(int digit){
        char c;
        switch (digit){
            case 0: c = '零';
                break;
            case 1: c = '一';
                break;
            case 2: c = '二';
                break;
            case 3: c = '三';
                break;
            case 4: c = '四';
                break;
            case 5: c = '五';
                break;
            case 6: c = '六';
                break;
            case 7: c = '七';
                break;
            case 8: c = '八';
                break;
            case 9: c = '九';
                break;
            default:
                c = 'E';
                break;
        }
        return c;
    }
}
