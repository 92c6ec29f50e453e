package com.jalrito.utils.date;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** Dates in the class's own unpadded form are sorted by date. */
public class DateUtilTest {

    @Test
    public void datesAcrossSeptemberAndOctoberSortByDate() {
        assertEquals(Arrays.asList("2012-9-1", "2012-9-15", "2012-10-1"),
                DateUtil.SortDateList(new ArrayList<>(Arrays.asList("2012-10-1", "2012-9-15", "2012-9-1"))));
    }
}
