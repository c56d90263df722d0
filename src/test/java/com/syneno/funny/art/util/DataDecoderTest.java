/*
 * Checks DataDecoder.decode's fallback for input it cannot turn into text: null input and
 * undecodable input both give "".
 */
package com.syneno.funny.art.util;

import static org.junit.Assert.assertEquals;

import com.syneno.funny.art.AppTest;

import org.junit.Test;

public class DataDecoderTest extends AppTest {

    /** A missing or undecodable "data" field decodes to "", which the callers take as no reply. */
    @Test
    public void emptyForNullOrUndecodable() {
        assertEquals("", DataDecoder.decode(null));
        assertEquals("", DataDecoder.decode("=A"));
    }
}
