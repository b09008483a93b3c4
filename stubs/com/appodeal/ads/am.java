package com.appodeal.ads;

/**
 * Stand-in for an internal part of Appodeal's SDK, which no registry serves: the dispatcher that
 * the networks' adapters in com.appodeal.ads.e hand their events to. It prints each event.
 */
public class am {
    public static void a(int network, ap request) {
        System.out.println("am: network " + network + " started " + request);
    }

    public static void b(int network, ap request) {
        System.out.println("am: network " + network + " completed view " + request);
    }

    public static void d(int network, ap request) {
        System.out.println("am: network " + network + " closed " + request);
    }
}
