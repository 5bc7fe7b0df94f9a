/*
 * Unit tests for three areas. PID's helpers are covered for checking, converting, and reading sex
 * and birth date from identity numbers. ReflectUtil is covered for setting values by dotted path
 * and converting objects to maps. Services is covered for its report-period start date. The ID
 * strings are fixed fixtures, and each 17- or 15-digit form is expected to convert back to VALID.
 */
package com.telvanex.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;
import java.util.Map;

public class PIDTest {
    /**
     * A shared fixture; its 17-digit body and its 15-digit form both convert back to it, as
     * convertsFifteenAndSeventeenDigits asserts.
     */
    private static final String VALID = "11010519491231002X";

    @Test
    public void checksEighteenDigitNumbers() {
        assertTrue(PID.IDCheck(VALID));
        assertFalse("wrong check digit", PID.IDCheck("110105194912310021"));
        // Converting first means the date is the only fault left to catch, since conversion of a
        // good body yields VALID.
        assertFalse("impossible date", PID.IDCheck(PID.IDConver("11010519490231002")));
        assertFalse("too short", PID.IDCheck("1101051949123100"));
    }

    @Test
    public void convertsFifteenAndSeventeenDigits() {
        assertEquals(VALID, PID.IDConver("11010519491231002"));
        String from15 = PID.IDConver("110105491231002");
        assertEquals("11010519491231002X", from15);
        // Input that is neither 15 nor 17 digits comes back unchanged.
        assertEquals("abc", PID.IDConver("abc"));
    }

    @Test
    public void readsSexAndBirthDate() {
        assertEquals("2", PID.getXbFromId(VALID));
        // Only the digit before the last differs from VALID's body, and it changes the expected
        // sex code from 2 to 1.
        assertEquals("1", PID.getXbFromId(PID.IDConver("11010519491231001")));
        assertEquals("19491231", PID.getCsrqFromId(VALID));
        // The birth date is also read from a 15-digit number, with the century added.
        assertEquals("19491231", PID.getCsrqFromId("110105491231002"));
    }

    public static class Child {
        private String name;
    }

    public static class Parent {
        private Child child;
        private Integer sl;

        public void setSl(Integer sl) {
            this.sl = sl;
        }
    }

    public enum Kind { ROOM, GUEST }

    @Test
    public void reflectSetsPathsConvertsAndMapsEnums() {
        Parent p = new Parent();
        ReflectUtil.setAttributeValue(p, "child.name", "甲");
        assertEquals("甲", p.child.name);
        Child first = p.child;
        ReflectUtil.setAttributeValue(p, "child.name", "乙");
        // Setting the path again reuses the existing child instead of creating a new one.
        assertSame(first, p.child);
        assertEquals("乙", p.child.name);

        // The String "12" is converted to the field's Integer type.
        ReflectUtil.setAttributeValue(p, "sl", "12");
        assertEquals(Integer.valueOf(12), p.sl);

        // An enum constant maps to an empty map.
        assertEquals(Collections.emptyMap(), ReflectUtil.objectToMap(Kind.ROOM));
        assertEquals("乙", ((Map) ((Map) ReflectUtil.objectToMap(p)).get("child")).get("name"));
    }

    @Test
    public void reportPeriodStartsOnThe21stOfTheRightMonth() {
        // Pins three inputs: 0531 gives 0421, while 0325 gives 0221 and 0315 gives 0121, so the
        // day of the input affects which month the period starts in.
        assertEquals("20240421", Services.getGatjybbrq1("20240531"));
        assertEquals("20240221", Services.getGatjybbrq1("20240325"));
        assertEquals("20240121", Services.getGatjybbrq1("20240315"));
    }
}
