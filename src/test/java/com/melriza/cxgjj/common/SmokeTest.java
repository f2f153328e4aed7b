package com.melriza.cxgjj.common;

import static org.junit.Assert.assertEquals;

import com.melriza.cxgjj.AppTest;

import org.junit.Test;

public class SmokeTest extends AppTest {
    @Test
    public void appStarts() {
        assertEquals("00087800", app().getCenterId());
        assertEquals("", app().aes.decrypt(app().getUserId_2()));
    }
}
