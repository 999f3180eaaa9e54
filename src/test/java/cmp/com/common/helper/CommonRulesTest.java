/*
 * Checks helper rules that screens branch on by calling the shared date and common helpers with
 * sample inputs. Day-label cases are built from the current clock, so their dates move with the
 * day the test runs.
 */
package cmp.com.common.helper;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Rules that screens branch on: day labels, phone numbers, amounts, city pinyin. */
public class CommonRulesTest {

    private static final long DAY = 24L * 60 * 60 * 1000;

    @Test
    public void dayLabelSaysTomorrowInBothDateForms() {
        // Tomorrow is taken as now plus 24 hours, in both compact and dashed date strings. A day
        // ten days out must not read as tomorrow in either getYTD or getFormatDate.
        Date tomorrow = new Date(System.currentTimeMillis() + DAY);
        assertEquals("明天", DateCommonMethod.getYTD(new SimpleDateFormat("yyyyMMdd").format(tomorrow)));
        assertEquals("明天", DateCommonMethod.getYTD(new SimpleDateFormat("yyyy-MM-dd").format(tomorrow)));
        assertEquals("今天", DateCommonMethod.getYTD(new SimpleDateFormat("yyyyMMdd").format(new Date())));
        Date later = new Date(System.currentTimeMillis() + 10 * DAY);
        assertNotEquals("明天", DateCommonMethod.getYTD(new SimpleDateFormat("yyyyMMdd").format(later)));
        assertFalse(DateCommonMethod.getFormatDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(later)).contains("明天"));
    }

    @Test
    public void mobileNumbersAreElevenDigitsStartingWithOne() {
        assertTrue(CommonMethods.isMobileNO("13812345678"));
        // Ten digits, a leading 2 and embedded spaces are each rejected.
        assertFalse(CommonMethods.isMobileNO("1381234567"));
        assertFalse(CommonMethods.isMobileNO("23812345678"));
        assertFalse(CommonMethods.isMobileNO("138 1234 5678"));
    }

    @Test
    public void isIncorrectNumIsTrueForAnAmountThatCannotBeWithdrawn() {
        // isIncorrectNum must be true for non-numbers, zero, negatives, more than two decimals and
        // a trailing dot; 1.234 fails on its third decimal.
        for (String bad : new String[]{"abc", "0", "0.00", "-5", "1.234", "12."}) {
            assertTrue(bad, CommonMethods.isIncorrectNum(bad));
        }
        for (String good : new String[]{"100", "0.5", "12.34"}) {
            assertFalse(good, CommonMethods.isIncorrectNum(good));
        }
    }

    @Test
    public void cityPinyinGivesFullSpellingAndInitials() {
        assertArrayEquals(new String[]{"beijing", "bj"}, CommonMethods.getShortPinYin("北京"));
        // getIntPrice must drop the fraction rather than round, so 7300.9 becomes 7300.
        assertEquals("7300", CommonMethods.getIntPrice(Double.toString(7300.9)));
    }
}
