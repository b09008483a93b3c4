/*
 * Holds the minimum and maximum axial q and r of a hex set.
 */
package io.brimezo.mobile;

public class Boundings {
    short minQ;
    short minR;
    short maxQ;
    short maxR;
}
