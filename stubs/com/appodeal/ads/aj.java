package com.appodeal.ads;

/**
 * Stand-in for an internal part of Appodeal's SDK, which no registry serves: the dispatcher that
 * the networks' adapters in com.appodeal.ads.g hand their events to. It prints each event.
 */
public class aj {
    public static void a(int network, ap request) {
        System.out.println("aj: network " + network + " started " + request);
    }

    public static void b(int network, ap request) {
        System.out.println("aj: network " + network + " completed view " + request);
    }

    public static void d(int network, ap request) {
        System.out.println("aj: network " + network + " closed " + request);
    }
}
