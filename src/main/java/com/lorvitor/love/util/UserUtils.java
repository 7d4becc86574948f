/*
 * Derives profile display data: a level from a score against a fixed threshold table, plus the
 * titles, icons, thresholds and discount rates keyed by that level; zodiac signs from birthdays;
 * ages; and job and random background drawables. It also resolves location codes to names through
 * a map loaded once from an XML resource. It also merges user fetches: fetchUser parks callbacks
 * in pendingCallbacks per user id and starts one network request, which UserFetchCallback
 * completes by caching the user and draining that set.
 */
package com.lorvitor.love.util;

import android.content.res.XmlResourceParser;

import com.lorvitor.love.R;
import com.lorvitor.love.client.LoveApplication;
import com.lorvitor.love.dao.UserDao;
import com.lorvitor.love.entity.User;
import com.lorvitor.love.rest.ServiceFactory;
import com.lorvitor.love.rest.a.RewardRankService;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import retrofit.Callback;

public class UserUtils {
    /**
     * Fifteen ascending cut-offs used by getLevel and getLevelThreshold; a value must exceed entry
     * i to move past level i+1, so levels run from 1 to 16.
     */
    private final static int[] levelThresholds = {1000, 5000, 10000, 20000, 50000, 100000, 200000, 500000, 1000000,
            2000000, 5000000, 10000000, 20000000, 35000000, 60000000};

    /**
     * Sixteen titles indexed by level minus one, used when isMale is true.
     */
    private final static String[] maleTitles = {
            "囊中羞涩", "初露小财", "慷慨解囊", "仗义疏财", "财大气粗", "一掷千金", "挥金如土", "家财万贯",
            "富商巨贾", "财霸一方", "富可敌国", "富甲天下", "贪狼星君", "文曲星君", "禄存星君", "破军星君" };

    /**
     * Indexed like maleTitles, used for any gender that isMale rejects.
     */
    private final static String[] femaleTitles = {
            "豆蔻年华", "小家碧玉", "清秀佳人", "天生丽质", "亭亭玉立", "出水芙蓉", "花容月貌", "风华绝代",
            "闭月羞花", "沉鱼落雁", "国色天香", "倾国倾城", "试炼仙子", "霓裳仙子", "月华仙子", "瑶姬仙子" };

    /**
     * Per user id, the callbacks waiting on a fetch in progress; an entry exists only while a
     * request for that id runs. Both fetchUser and UserFetchCallback touch it only while
     * synchronized on this map.
     */
    static final Map<Long, Set<Callback<User>>> pendingCallbacks = new HashMap<Long, Set<Callback<User>>>();
    /**
     * DAO through which UserFetchCallback stores each fetched user.
     */
    static final UserDao userManager = UserDao.getInstance();

    private UserUtils() {
    }

    // A missing gender counts as male.
    public static boolean isMale(String gender) {
        // The comparison is case-sensitive, so "m" or any other value counts as female.
        return gender == null || gender.equals("M");
    }

    /**
     * Whole years since the given date, lowered by one if this year's anniversary has not been
     * reached yet. Example: born in August, asked in March with a year gap of 24, the result is
     * 23.
     */
    public static int getAge(Date date) {
        Date now = new Date();

        // Date.getYear counts from 1900, but that offset cancels in the difference.
        int age = now.getYear() - date.getYear();
        // Moving now into the birth year lets one before() test tell whether the anniversary, down
        // to the time of day, is still ahead.
        now.setYear(date.getYear());
        if (now.before(date)) {
            age--;
        }

        return age;
    }

    /**
     * The rate rises in steps: levels up to 5 give 0.5, 6 to 9 give 0.55, 10 to 12 give 0.6, 13 to
     * 15 give 0.65, and 16 gives 0.7. Zero or negative levels also get 0.5, and anything above 16
     * falls through to 0.0.
     */
    public static double getDiscountRate(int level) {
        if (level <= 5) {
            return 0.5;
        }
        if (level <= 9) {
            return 0.55;
        }
        if (level <= 12) {
            return 0.6;
        }
        if (level <= 15) {
            return 0.65;
        }
        if (level <= 16) {
            return 0.7;
        }
        return 0.0;
    }

    /**
     * Maps a birth month and day to a zodiac sign name; a day after the month's cut-off belongs to
     * the next sign. Example: March 21 passes the cut-off of 20 and gives Aries, while March 20
     * gives Pisces. A null date gives null.
     */
    public static String getConstellationName(Date bd) {
        String bs = null;
        if (bd != null) {
            // Date.getMonth is zero-based, hence the +1 to match the case labels 1 to 12.
            int month = bd.getMonth() + 1;
            int day = bd.getDate();

            switch (month) {
                case 1:
                    bs = day > 20 ? "水瓶座" : "摩羯座";
                    break;
                case 2:
                    bs = day > 19 ? "双鱼座" : "水瓶座";
                    break;
                case 3:
                    bs = day > 20 ? "白羊座" : "双鱼座";
                    break;
                case 4:
                    bs = day > 20 ? "金牛座" : "白羊座";
                    break;
                case 5:
                    bs = day > 21 ? "双子座" : "金牛座";
                    break;
                case 6:
                    bs = day > 21 ? "巨蟹座" : "双子座";
                    break;
                case 7:
                    bs = day > 22 ? "狮子座" : "巨蟹座";
                    break;
                case 8:
                    bs = day > 23 ? "处女座" : "狮子座";
                    break;
                case 9:
                    bs = day > 23 ? "天秤座" : "处女座";
                    break;
                case 10:
                    bs = day > 23 ? "天蝎座" : "天秤座";
                    break;
                case 11:
                    bs = day > 22 ? "射手座" : "天蝎座";
                    break;
                case 12:
                    bs = day > 21 ? "摩羯座" : "射手座";
                    break;
            }
        }
        return bs;
    }

    /**
     * Uses the same month and day cut-offs as getConstellationName but returns the sign's drawable
     * id; a null date gives 0.
     */
    public static int getConstellationIcon(Date bd) {
        int drawId = 0;
        if (bd != null) {
            int month = bd.getMonth() + 1;
            int day = bd.getDate();

            switch (month) {
                case 1:
                    drawId = day > 20 ? R.drawable.constellation_aquarius : R.drawable.constellation_capricorn;
                    break;
                case 2:
                    drawId = day > 19 ? R.drawable.constellation_pisces : R.drawable.constellation_aquarius;
                    break;
                case 3:
                    drawId = day > 20 ? R.drawable.constellation_aries : R.drawable.constellation_pisces;
                    break;
                case 4:
                    drawId = day > 20 ? R.drawable.constellation_taurus : R.drawable.constellation_aries;
                    break;
                case 5:
                    drawId = day > 21 ? R.drawable.constellation_gemini : R.drawable.constellation_taurus;
                    break;
                case 6:
                    drawId = day > 21 ? R.drawable.constellation_cancer : R.drawable.constellation_gemini;
                    break;
                case 7:
                    drawId = day > 22 ? R.drawable.constellation_leo : R.drawable.constellation_cancer;
                    break;
                case 8:
                    drawId = day > 23 ? R.drawable.constellation_virgo : R.drawable.constellation_leo;
                    break;
                case 9:
                    drawId = day > 23 ? R.drawable.constellation_libra : R.drawable.constellation_virgo;
                    break;
                case 10:
                    drawId = day > 23 ? R.drawable.constellation_scorpio : R.drawable.constellation_libra;
                    break;
                case 11:
                    drawId = day > 22 ? R.drawable.constellation_sagittarius : R.drawable.constellation_scorpio;
                    break;
                case 12:
                    drawId = day > 21 ? R.drawable.constellation_capricorn : R.drawable.constellation_sagittarius;
                    break;
            }

            return drawId;
        } else {
            return drawId;
        }
    }

    /**
     * Gives the same result as getConstellationName for every input, so a cut-off changed in one
     * of the two must be changed in the other as well.
     */
    public static String getConstellationLabel(Date bd) {
        String bs = null;
        if (bd != null) {
            int month = bd.getMonth() + 1;
            int day = bd.getDate();

            switch (month) {
                case 1:
                    bs = day > 20 ? "水瓶座" : "摩羯座";
                    break;
                case 2:
                    bs = day > 19 ? "双鱼座" : "水瓶座";
                    break;
                case 3:
                    bs = day > 20 ? "白羊座" : "双鱼座";
                    break;
                case 4:
                    bs = day > 20 ? "金牛座" : "白羊座";
                    break;
                case 5:
                    bs = day > 21 ? "双子座" : "金牛座";
                    break;
                case 6:
                    bs = day > 21 ? "巨蟹座" : "双子座";
                    break;
                case 7:
                    bs = day > 22 ? "狮子座" : "巨蟹座";
                    break;
                case 8:
                    bs = day > 23 ? "处女座" : "狮子座";
                    break;
                case 9:
                    bs = day > 23 ? "天秤座" : "处女座";
                    break;
                case 10:
                    bs = day > 23 ? "天蝎座" : "天秤座";
                    break;
                case 11:
                    bs = day > 22 ? "射手座" : "天蝎座";
                    break;
                case 12:
                    bs = day > 21 ? "摩羯座" : "射手座";
                    break;
            }
        }
        return bs;
    }

    // Level starts at 1 and rises by one for each threshold the value exceeds.
    public static int getLevel(String gender, int idolValue, int femaleValue) {
        int value;
        // Only a gender of exactly "F" selects femaleValue, so null or any other string uses
        // idolValue. isMale differs: it treats only null or "M" as male, so a value like "X" is
        // scored as male here but gets female titles.
        if ("F".equals(gender)) {
            value = femaleValue;
        } else {
            value = idolValue;
        }

        int level = 1;
        // Because the thresholds ascend, the first one not exceeded ends the scan. Example: 7000
        // passes 1000 and 5000 but not 10000, giving level 3; exactly 1000 stays at level 1;
        // anything above 60000000 reaches 16.
        for (int t : levelThresholds) {
            if (value > t) {
                level++;
            } else {
                break;
            }
        }

        return level;
    }

    public static int getJobIcon(int jobType) {
        // Job type codes 1 to 13 map to icons; any other code gives 0, which is not a valid
        // resource id.
        switch (jobType) {
            case 1:         // IT
                return R.drawable.job_icon_it;
            case 2:         // Finance
                return R.drawable.job_icon_finace;
            case 3:         // Businessman
                return R.drawable.job_icon_business;
            case 4:         // Medical
                return R.drawable.job_icon_medical;
            case 5:         // Manufacture
                return R.drawable.job_icon_manufacture;
            case 6:         // Transportation
                return R.drawable.job_icon_traffic;
            case 7:         // Culture
                return R.drawable.job_icon_culture;
            case 8:         // Art
                return R.drawable.job_icon_art;
            case 9:         // Law
                return R.drawable.job_icon_law;
            case 10:        // Education
                return R.drawable.job_icon_education;
            case 11:        // Civil service
                return R.drawable.job_icon_civilservants;
            case 12:        // Student
                return R.drawable.job_icon_student;
            case 13:        // No work
                return R.drawable.job_icon_nowork;
            default:
                return 0;
        }
    }

    public static String getLevelTitle(int level, String gender) {
        // Level 16 and above use the last title, and levels below 1 index out of range and throw.
        // Example: level 3 with gender "F" gives femaleTitles[2].
        return level < 16 ? (isMale(gender) ? maleTitles[level - 1] : femaleTitles[level - 1])
                : (isMale(gender) ? maleTitles[15] : femaleTitles[15]);
    }

    public static int getUserLevelIcon(int level, String gender) {
        // Three bands, each with a male and a female variant: levels below 5 are low, 5 to 8 are
        // middle, and 9 and above are high.
        return level < 5 ? (isMale(gender) ? R.drawable.user_level_low_male : R.drawable.user_level_low_female)
                : (level < 9 ? (isMale(gender) ? R.drawable.user_level_middle_male
                : R.drawable.user_level_middle_female) : (isMale(gender) ? R.drawable.user_level_high_male
                : R.drawable.user_level_high_female));
    }

    public static int getEncounterMaleIcon(int level, String gender) {
        // Level bands: below 3, 3 to 5, 6 to 8, 9 to 10 and 11 to 12 each pick one icon, then 13
        // to 14, 15, and 16 and above each get their own.
        return level < 3 ? (isMale(gender) ? R.drawable.encounter_level_male2 : R.drawable.encounter_level_male2)
                : (level < 6 ? (isMale(gender) ? R.drawable.encounter_level_male5 : R.drawable.encounter_level_male5)
                : (level < 9 ? (isMale(gender) ? R.drawable.encounter_level_male8 : R.drawable.encounter_level_male8)
                : (level < 11 ? (isMale(gender) ? R.drawable.encounter_level_male10 : R.drawable.encounter_level_male10)
                : (level < 13 ? (isMale(gender) ? R.drawable.encounter_level_male12 : R.drawable.encounter_level_male12)
                : (level < 15 ? R.drawable.encounter_level_13_14
                : (level < 16 ? R.drawable.encounter_level_15 : R.drawable.encounter_level_16))))));
    }

    public static int getEncounterFemaleIcon(int level) {
        // Level 1, and any level outside 2 to 16, keeps this default.
        int drawableId = R.drawable.encounter_level_female1;

        switch (level) {
            case 2:
                drawableId = R.drawable.encounter_level_female2;
                break;
            case 3:
                drawableId = R.drawable.encounter_level_female3;
                break;
            case 4:
                drawableId = R.drawable.encounter_level_female4;
                break;
            case 5:
                drawableId = R.drawable.encounter_level_female5;
                break;
            case 6:
                drawableId = R.drawable.encounter_level_female6;
                break;
            case 7:
                drawableId = R.drawable.encounter_level_female7;
                break;
            case 8:
                drawableId = R.drawable.encounter_level_female8;
                break;
            case 9:
                drawableId = R.drawable.encounter_level_female9;
                break;
            case 10:
                drawableId = R.drawable.encounter_level_female10;
                break;
            case 11:
                drawableId = R.drawable.encounter_level_female11;
                break;
            case 12:
                drawableId = R.drawable.encounter_level_female12;
                break;
            case 13:
                drawableId = R.drawable.encounter_level_female13;
                break;
            case 14:
                drawableId = R.drawable.encounter_level_female14;
                break;
            case 15:
                drawableId = R.drawable.encounter_level_female15;
                break;
            case 16:
                drawableId = R.drawable.encounter_level_female16;
                break;
        }

        return drawableId;
    }

    public static int getLevelThreshold(int level) {
        // Returns the value a user must exceed to leave the given level; for example, level 3
        // gives 10000. Levels 16 and above reuse the top threshold, and levels below 1 throw.
        return level < 16 ? levelThresholds[level - 1] : levelThresholds[14];
    }

    // Requests for the same user share one network call; all callbacks are told when it finishes.
    public static void fetchUser(long userId, Callback<User> callback) {
        // Holding the lock across lookup, insert and request start means a second caller for the
        // same id finds the entry and joins instead of sending its own request.
        synchronized (pendingCallbacks) {
            Set<Callback<User>> callbacks = pendingCallbacks.get(userId);
            if (callbacks == null) {
                callbacks = new HashSet<Callback<User>>();
                pendingCallbacks.put(userId, callbacks);
                // The map entry is in place before the request starts, so it is there when
                // UserFetchCallback removes it.
                ServiceFactory.createService(RewardRankService.class).getUser(userId,
                        new UserFetchCallback(userId));
            }
            // A null callback still starts or joins the fetch, but this call adds no one to
            // notify. Because the set is a HashSet, a callback added twice is notified once.
            if (callback != null) {
                callbacks.add(callback);
            }
        }
    }

    public static int getRandomHobbyBackground() {
        int drawableId;

        // Math.random lies in [0, 1), so i is 0, 1 or 2, each with about equal chance; the default
        // branch takes 2.
        int i = (int) (Math.random() * 3);
        switch (i) {
            case 0:
                drawableId = R.drawable.updateuserinfo_bg_hobby1;
                break;
            case 1:
                drawableId = R.drawable.updateuserinfo_bg_hobby2;
                break;
            default:
                drawableId = R.drawable.updateuserinfo_bg_hobby3;
        }

        return drawableId;
    }

    public static int getRandomGuBackground() {
        int drawableId;

        // Picks among three drawables the same way as getRandomHobbyBackground.
        int i = (int) (Math.random() * 3);
        switch (i) {
            case 0:
                drawableId = R.drawable.gu_blue_one;
                break;
            case 1:
                drawableId = R.drawable.gu_yellow_one;
                break;
            default:
                drawableId = R.drawable.gu_red_one;
                break;
        }

        return drawableId;
    }

    /**
     * Maps location codes to names for both provinces and cities; it stays null until the first
     * lookup loads it from the XML resource.
     */
    private static Map<String, String> locationNames;

    public static String getProvinceName(String code) {
        if (locationNames == null) {
            loadLocations();
        }
        // The province code is the first two characters followed by 0000, so 110105 looks up
        // 110000; the code needs at least two characters.
        return locationNames.get(code.substring(0, 2) + "0000");
    }

    public static String getCityName(String code) {
        if (locationNames == null) {
            loadLocations();
        }
        // A code whose characters after the first two are 0000 names a province, not a city, so it
        // yields null: 110000 gives null, while 110105 gives its city name.
        return "0000".equals(code.substring(2)) ? null : locationNames.get(code);
    }

    public static boolean isProvinceCode(String code) {
        // Only the last four characters are checked, so the code must have at least four.
        return code.substring(code.length() - 4, code.length()).equals("0000");
    }

    /**
     * Walks the location XML with a pull parser. A state or city start tag records its name and
     * code, and the matching end tag stores them, so each city is stored before its enclosing
     * state. Other tags are passed over.
     */
    private static void loadLocations() {
        // The map is assigned before parsing, so after a failure it keeps the entries read so far,
        // and later lookups do not load again.
        locationNames = new HashMap<>();

        XmlResourceParser parser = LoveApplication.application.getResources().getXml(R.xml.location);
        String provinceName = null, provinceCode = null;
        String cityName = null, cityCode = null;

        try {
            while (true) {
                switch (parser.getEventType()) {
                    case XmlPullParser.START_TAG:
                        switch (parser.getName()) {
                            case "state":
                                provinceName = parser.getAttributeValue(null, "name");
                                provinceCode = parser.getAttributeValue(null, "code");
                                break;
                            case "city":
                                cityName = parser.getAttributeValue(null, "name");
                                cityCode = parser.getAttributeValue(null, "code");
                                break;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        switch (parser.getName()) {
                            case "city":
                                locationNames.put(cityCode, cityName);
                                break;
                            case "state":
                                locationNames.put(provinceCode, provinceName);
                                break;
                        }
                        break;
                    // Returning here ends the loop; the finally block still closes the parser.
                    case XmlPullParser.END_DOCUMENT:
                        // Break loop here.
                        return;
                }

                // Advancing only after the switch means the first pass sees the parser's initial
                // START_DOCUMENT event, which matches no case.
                parser.next();
            }
        } catch (XmlPullParserException e) {
            // Parse and read errors are logged, not thrown; lookups for codes that were not read
            // then return null.
            Logger.warn("UserUtils", "读取城市信息失败", e);
        } catch (IOException e) {
            Logger.warn("UserUtils", "读取城市信息失败", e);
        } finally {
            parser.close();
        }
    }
}
