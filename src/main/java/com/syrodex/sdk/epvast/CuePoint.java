package com.syrodex.sdk.epvast;

/**
 * <p>
 * An immutable representation of a cue point, and the position is a required attribute. The
 * time attribute is also required when the position is {@link CuePoint.Position Position.MID_ROLL}.
 * </p>
 */
public class CuePoint {

    /**
     * The list of possible {@link Position} values.
     */
    public enum Position {
        /**
         * A PRE-ROLL cue point.
         */
        PRE_ROLL,
        /**
         * A MID-ROLL cue point.
         */
        MID_ROLL,
        /**
         * A POST-ROLL cue point.
         */
        POST_ROLL,
    }

    /**
     * Only the time constructor sets this, so cue points built from a Position keep time 0.
     */
    private Position position;
    private int cuePointTime;

    public CuePoint(Position position) {
        this.position = position;
    }

    /**
     * A time of zero or less becomes a pre-roll, and any positive time becomes a mid-roll. A
     * post-roll can only be built from a Position.
     */
    public CuePoint(int time) {
        if (time <= 0) {
            this.position = Position.PRE_ROLL;
        } else {
            this.position = Position.MID_ROLL;
        }
        this.cuePointTime = time;
    }

    /**
     * @return The position of this cue point.
     */
    public Position getPosition() {
        return this.position;
    }

    /**
     * @return The time of this cue point.
     */
    public int getCuePointTime() {
        return this.cuePointTime;
    }

}
