package io.github.krtkush.lineartimer;

/**
 * Stand-in for the obfuscated round-timer library: the states of a timer (c_2).
 */
public enum f {
    INACTIVE, ACTIVE, PAUSED
}
