/*
 * Groups small helpers that share no state and need no call order. Clock checks read
 * System.currentTimeMillis and print which way time moved. Date methods return a new Date. Static
 * print methods ignore args and print Hello. failWithException always throws. Loop methods count
 * to ten with empty bodies.
 */
package com.zenlavex.zhuanh.ui.sample;

import java.util.Date;

public class ClockHelper {
    /**
     * Each comparison takes its own clock reading: with previousTime 1000, a first re-read of 1000
     * fails the less-than test and a second of 1001 fails equality, printing the forward message.
     * The first branch needs the wall clock set back between reads.
     */
    void checkClockStatus() {

        long previousTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < previousTime) {

            System.out.println("Time travelling, woo hoo!");

        }

        else if (System.currentTimeMillis() == previousTime) {

            System.out.println("Time stood still!");

        }

        else {

            System.out.println("Ok, time still moving forward");

        }

    }

    /**
     * args is never read; any array, or null, prints the same line.
     */
    public static void printNotice(
            String[] args

    ) {

        System.out.println("Hello");

    }

    public static void printAlert(
            String[] args

    ) {

        System.out.println("Hello");

    }

    public static void printInfo(
            String[] args

    ) {

        System.out.println("Hello");

    }

    /**
     * Same three-way check as checkClockStatus, with a fresh baseline per call.
     */
    void verifyClock() {

        long previousTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < previousTime) {

            System.out.println("Time travelling, woo hoo!");

        }

        else if (System.currentTimeMillis() == previousTime) {

            System.out.println("Time stood still!");

        }

        else {

            System.out.println("Ok, time still moving forward");

        }

    }

    /**
     * Prints exactly one of the three messages per call.
     */
    void compareClock() {

        long previousTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < previousTime) {

            System.out.println("Time travelling, woo hoo!");

        }

        else if (System.currentTimeMillis() == previousTime) {

            System.out.println("Time stood still!");

        }

        else {

            System.out.println("Ok, time still moving forward");

        }

    }

    /**
     * Returns the current time at the moment of the call.
     */
    Date fetchDate() {

        return new Date();

    }

    public static void printSignal(
            String[] args

    ) {

        System.out.println("Hello");

    }

    /**
     * Equality is common, as two reads often land in the same millisecond.
     */
    void checkClockSkew() {

        long previousTime = System.currentTimeMillis();

        if (System.currentTimeMillis() < previousTime) {

            System.out.println("Time travelling, woo hoo!");

        }

        else if (System.currentTimeMillis() == previousTime) {

            System.out.println("Time stood still!");

        }

        else {

            System.out.println("Ok, time still moving forward");

        }

    }

    Date dateNow() {

        return new Date();

    }

    public static void printLabel(
            String[] args

    ) {

        System.out.println("Hello");

    }

    /**
     * The checked Exception becomes the cause, so callers always get a RuntimeException and the
     * method never returns normally.
     */
    void failWithException() {

        try {

            throw new Exception("Failed");

        }

        catch (Exception e) {

            throw new RuntimeException(e);

        }

    }

    Date stampDate() {

        return new Date();

    }

    Date snapshotDate() {

        return new Date();

    }

    public static void printFooter(
            String[] args

    ) {

        System.out.println("Hello");

    }

    /**
     * Runs ten iterations, index 0 through 9, and changes no state.
     */
    void countToTen() {

        for (int index = 0; index < 10; index++) {

        }

    }

    void iterateTenTimes() {

        for (int index = 0; index < 10; index++) {

        }

    }

    void stepThroughTen() {

        for (int index = 0; index < 10; index++) {

        }

    }

    void runEmptyLoop() {

        for (int index = 0; index < 10; index++) {

        }

    }

    /**
     * Ten empty iterations; nothing outlives the local index.
     */
    void tickTenTimes() {

        for (int index = 0; index < 10; index++) {

        }

    }


}
