package com.appodeal.ads;

/**
 * Stand-in for an internal part of Appodeal's SDK, which no registry serves: an ad request. g()
 * gives what keeps the network's ad that the request shows.
 */
public class ap {
    private final Shown shown = new Shown();

    public Shown g() {
        return shown;
    }

    @Override
    public String toString() {
        return "request showing " + shown.ad;
    }

    public static class Shown {
        private Object ad;

        public void a(Object ad) {
            this.ad = ad;
        }
    }
}
