/*
 * Screen.fit keeps the 10, 20 location and raises a 100 by 50 size to the 250 by 200 minimum, even
 * headless.
 */
package com.jalrilor.gui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

class ScreenTest {
    @Test
    void fitRaisesTheSizeToTheMinimumAndKeepsAPlaceOnScreenEvenWithoutADisplay() {
        Screen.fit(10, 20, 100, 50, 250, 200);
        assertArrayEquals(new int[] {10, 20, 250, 200},
                new int[] {Screen.x_location, Screen.y_location, Screen.width, Screen.height});
    }
}
