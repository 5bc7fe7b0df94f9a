package com.telvanex.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PIDTest {
    private static final String VALID = "11010519491231002X";

    @Test
    public void checksEighteenDigitNumbers() {
        assertTrue(PID.IDCheck(VALID));
        assertFalse("wrong check digit", PID.IDCheck("110105194912310021"));
        assertFalse("impossible date", PID.IDCheck(PID.IDConver("11010519490231002")));
        assertFalse("too short", PID.IDCheck("1101051949123100"));
    }

    @Test
    public void convertsFifteenAndSeventeenDigits() {
        assertEquals(VALID, PID.IDConver("11010519491231002"));
        String from15 = PID.IDConver("110105491231002");
        assertEquals("11010519491231002X", from15);
        assertEquals("abc", PID.IDConver("abc"));
    }

    @Test
    public void readsSexAndBirthDate() {
        assertEquals("2", PID.getXbFromId(VALID));
        assertEquals("1", PID.getXbFromId(PID.IDConver("11010519491231001")));
        assertEquals("19491231", PID.getCsrqFromId(VALID));
        assertEquals("19491231", PID.getCsrqFromId("110105491231002"));
    }
}
