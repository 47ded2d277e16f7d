/*
 * Gathers independent helpers with no shared fields: static print methods that ignore args and
 * print Hello, methods returning a new Date for the current time, methods that always throw a
 * wrapped exception, clock checks that compare fresh System.currentTimeMillis readings and print
 * the result, and counting loops that stop at ten. No method depends on another being called
 * first.
 */
package com.zenlavex.zhuanh.ui.sample;

import java.util.Date;

public class DateHelper {
    /**
     * args is ignored; output is always Hello and a line break.
     */
    public static void sayHello(
            String[] args

    ) {

        System.out.println("Hello");

    }

    /**
     * Each call builds a new Date, so two calls can differ by the elapsed milliseconds.
     */
    Date currentDate() {

        return new Date();

    }

    /**
     * Wraps a checked Exception with message Failed in a RuntimeException, so every call ends by
     * throwing.
     */
    void throwFailed() {

        try {

            throw new Exception("Failed");

        }

        catch (Exception e) {

            throw new RuntimeException(e);

        }

    }

    Date newDate() {

        return new Date();

    }

    public static void printGreeting(
            String[] args

    ) {

        System.out.println("Hello");

    }

    Date todayDate() {

        return new Date();

    }

    void rethrowFailure() {

        try {

            throw new Exception("Failed");

        }

        catch (Exception e) {

            throw new RuntimeException(e);

        }

    }

    void raiseError() {

        try {

            throw new Exception("Failed");

        }

        catch (Exception e) {

            throw new RuntimeException(e);

        }

    }

    /**
     * Re-reads the clock for each test: previousTime 1000, then readings 1000 and 1001, skips the
     * first two branches and prints the forward message.
     */
    void checkClockDrift() {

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

    public static void printWelcome(
            String[] args

    ) {

        System.out.println("Hello");

    }

    void checkTimeOrder() {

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

    Date getTimestamp() {

        return new Date();

    }

    /**
     * Both tests use wall-clock time, so a clock set back between reads triggers the first branch.
     */
    void verifyMonotonic() {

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

    Date nowDate() {

        return new Date();

    }

    Date makeDate() {

        return new Date();

    }

    public static void printIntro(
            String[] args

    ) {

        System.out.println("Hello");

    }

    void inspectClock() {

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
     * counter rises from 0 and the loop exits after ten increments; the local value is discarded.
     */
    void spinLoop() {

        int counter = 0;

        while (counter < 10) {

            counter = counter + 1;

        }

    }

    /**
     * Same ten-step count as spinLoop, using a post-increment.
     */
    void spinCounter() {
        int index = 0;

        while (index < 10) {

            index++;

        }
    }



    /**
     * Ten empty iterations, index 0 through 9, leaving no state behind.
     */
    void idleLoop() {

        for (int index = 0; index < 10; index++) {

        }

    }



}
