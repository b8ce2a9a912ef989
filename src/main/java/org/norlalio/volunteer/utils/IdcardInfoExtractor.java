/*
 * Checks 18-character ID numbers in stages, cheapest first: length and 17 leading digits, then a
 * real birth date not in the future, then the weighted check character. ifGrown_up reuses that
 * check, then compares the birth date plus 18 years with now.
 */
package org.norlalio.volunteer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 身份证号校验：18位，前17位数字加校验码（ISO 7064 MOD 11-2），出生日期有效
 */
public class IdcardInfoExtractor {

    // 前17位的加权因子
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    // 余数 0-10 对应的校验码
    private static final char[] CHECK_CODE = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public IdcardInfoExtractor() {
    }

    /**
     * 是否为有效的18位身份证号
     */
    public boolean is18Idcard(String idcard) {
        if (idcard == null || idcard.length() != 18) {
            return false;
        }
        String idcard17 = idcard.substring(0, 17);
        if (!idcard17.matches("\\d{17}")) {
            return false;
        }
        // getBirthday reads characters 7 to 14 as yyyyMMdd.
        if (getBirthday(idcard) == null) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idcard17.charAt(i) - '0') * WEIGHT[i];
        }
        // Uppercasing lets a lowercase "x" pass. For example, a weighted sum of 167 gives 167 % 11
        // = 2, which picks 'X'.
        char check = Character.toUpperCase(idcard.charAt(17));
        return CHECK_CODE[sum % 11] == check;
    }

    /**
     * 是否已满18周岁
     */
    public boolean ifGrown_up(String idcard) {
        if (!is18Idcard(idcard)) {
            return false;
        }
        Calendar adult = Calendar.getInstance();
        adult.setTime(getBirthday(idcard));
        adult.add(Calendar.YEAR, 18);
        // A birth on 15 March gives midnight on 15 March eighteen years later, so the answer is
        // true from that moment and false the day before. A 29 February birth moves to 28 February
        // when the target year lacks that day.
        return !adult.after(Calendar.getInstance());
    }

    // 第7-14位出生日期，无效或晚于今天时返回 null
    private Date getBirthday(String idcard) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        // Non-lenient parsing rejects a month of 13 or a 30 February instead of rolling them into
        // the next month.
        format.setLenient(false);
        try {
            Date birthday = format.parse(idcard.substring(6, 14));
            if (birthday.after(new Date())) {
                return null;
            }
            return birthday;
        } catch (ParseException e) {
            return null;
        }
    }
}
