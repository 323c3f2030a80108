/*
 * The mutable state of one turn, updated by FlipViewController from its animator; setAngle clamps
 * into 0 to 180, so 200 is stored as 180, and finish pins the end state.
 */
package com.sytelin.zqzb.flipview.flip;

/**
 * One flip in progress: the turning angle from 0 to 180 degrees and the direction of the turn.
 */
public class FlipPage {

	private final boolean forward;
	private float angle;
	private boolean finished;

	FlipPage(boolean forward) {
		this.forward = forward;
	}

	public boolean isForward() {
		return forward;
	}

	public float getAngle() {
		return angle;
	}

	void setAngle(float angle) {
		this.angle = Math.max(0f, Math.min(180f, angle));
	}

	public boolean isFinished() {
		return finished;
	}

	void finish() {
		angle = 180f;
		finished = true;
	}
}
