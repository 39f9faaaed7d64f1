package io.github.krtkush.lineartimer;

/**
 * Stand-in for the round-timer library, which no registry serves: the states of a LinearTimer.
 */
public enum LinearTimerStates {
    INACTIVE, ACTIVE, PAUSED
}
