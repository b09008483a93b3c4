package com.appodeal.ads.g;

import com.appodeal.ads.ao;

/**
 * Stand-in for an internal part of Appodeal's SDK, which no registry serves: the Vungle network's
 * availability, which its listener writes.
 */
class ac {
    static ao.a b_3;
}
