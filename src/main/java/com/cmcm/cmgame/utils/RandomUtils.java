/*
 * One shared Random; nextInt gives 0 to bound minus one, and bound must be positive.
 */
package com.cmcm.cmgame.utils;

import java.util.Random;

public class RandomUtils {
    private static final Random random = new Random();

    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }
}
