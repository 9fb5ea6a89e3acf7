/*
 * Holds one child's record (id, names, birthday, sex) and orders records by birthday. Birthdays
 * are kept in yyyy-MM-dd form because setBirthday rewrites yyyyMMdd input through
 * normalizeBirthday. getBirthday reports the value 1970-01-01 as an empty string. compareTo and
 * birthdayDifference remove the dashes and compare dates as yyyyMMdd integers. Equality and the
 * hash code depend on bid alone.
 */
package com.quarinex.applogin.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class BabyInfo implements Serializable, Comparable {
    private String bid;
    private String nickname;
    private String truename;
    private String birthday;
    private String sex;

    /**
     * Compares the other birthday with this one as yyyyMMdd ints, so later birthdays sort first.
     * A missing or unparseable birthday counts as 0 and sorts last.
     */
    @Override
    public int compareTo(Object baby) {
        // Example: the other birthday 20210305 against this one's 20190101 gives a positive
        // result, so this record sorts after the later-born child.
        return Integer.compare(birthdayKey((BabyInfo) baby), birthdayKey(this));
    }

    /**
     * Reads through getBirthday, so a stored 1970-01-01 becomes an empty string, fails to parse
     * and yields 0. A null birthday throws inside the try and also yields 0.
     */
    private static int birthdayKey(BabyInfo baby) {
        try {
            return Integer.parseInt(baby.getBirthday().replace("-", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getNickname() {
        // A nickname stored as the string "0" is reported as no nickname, that is null.
        return TextUtils.equals(nickname,"0") ?  null : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTruename() {
        return truename;
    }

    public void setTruename(String truename) {
        this.truename = truename;
    }

    public String getBirthday() {
        if(!TextUtils.isEmpty(birthday)) {
            if(TextUtils.equals(birthday,"1970-01-01")){
                return "";
            }
        }
        return birthday;
    }

    public void setBirthday(String birthday) {
        // Normalizing here means any input that parses as yyyyMMdd is stored with dashes, which is
        // what getBirthday and the dash-stripping comparisons expect.
        this.birthday = normalizeBirthday(birthday);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (this == o) {
            return true;
        } else if (o instanceof BabyInfo) {
            // Records with the same bid are equal whatever their names or birthdays. Two null bids
            // also count as equal, because TextUtils.equals treats two nulls as equal.
            return TextUtils.equals(((BabyInfo) o).getBid(), getBid());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the hash comes from bid only, and is 0 when bid is null.
        return bid == null ? 0 : bid.hashCode();
    }

    /**
     * Returns the argument's yyyyMMdd integer minus this one's. For example, 20200115 − 20190110 =
     * 10005, which is an integer gap and not a day count. A missing birthday, or one reported as
     * empty, fails to parse and gives -1.
     */
    public int birthdayDifference(BabyInfo baby) {
        try {
            int date1 = Integer.parseInt(getBirthday().replace("-", ""));
            int date2 = Integer.parseInt(baby.getBirthday().replace("-", ""));
            return date2 - date1;
        } catch (Exception e) {

        }
        return -1;
    }

    // converts yyyyMMdd to yyyy-MM-dd; unparseable values are returned unchanged
    public static String normalizeBirthday(String birthday) {
        // Null values and values that already contain a dash are returned untouched.
        if (birthday == null || birthday.contains("-")) {
            return birthday;
        } else {
            // Example: "20190305" is parsed with the first pattern and formatted with the second,
            // giving "2019-03-05".
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyyMMdd");
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                return sdf2.format(sdf1.parse(birthday));
            } catch (ParseException e) {

            }
        }
        return birthday;
    }
}
