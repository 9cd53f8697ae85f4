/*
 * Tests two text helpers: the location decoder and the numeral formatter.
 */
package com.velvenex.tinynote.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

    @Test
    public void locationJoinsCityAndDistrict(){
        // The JSON sits inside a callback wrapper; city and district are joined with no separator.
        String ok = "renderReverse&&renderReverse({\"result\":{\"addressComponent\":{\"city\":\"北京市\",\"district\":\"海淀区\"}}})";
        assertEquals("北京市海淀区", BaiduLocationDecode.locationFromResponse(ok));
        // A missing district gives an empty string, not the city alone.
        assertEquals("", BaiduLocationDecode.locationFromResponse("cb({\"result\":{\"addressComponent\":{\"city\":\"北京市\"}}})"));
        assertEquals("", BaiduLocationDecode.locationFromResponse("{\"status\":1}"));
    }

    @Test
    public void formatsYearAndDay(){
        assertEquals("二零一七年", DateConvertor.formatYear(2017));
        // Days use a tens marker: 20 has no units digit, 5 has no marker, and 15 still writes its
        // leading one.
        assertEquals("二拾日", DateConvertor.formatDay(20));
        assertEquals("五日", DateConvertor.formatDay(5));
        assertEquals("一拾五日", DateConvertor.formatDay(15));
    }
}
