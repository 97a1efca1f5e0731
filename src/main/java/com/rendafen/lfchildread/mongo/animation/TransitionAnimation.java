/*
 * Runs a 3D card flip of a view. applyTransformation turns it from flat to edge-on, fires the
 * SlideListener once, then brings it from the other edge back to flat, pivoting on the centre set
 * in initialize().
 */
package com.rendafen.lfchildread.mongo.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the whole banner over, like a card: half a turn away, the slide listener swaps the views,
 * half a turn back.
 */
public class TransitionAnimation extends Animation {

	/** Told when the banner is edge-on, the moment to swap the old view for the new one. */
	public interface SlideListener {
		void onSlide();
	}

	private final boolean aroundY;
	private final boolean reverse;
	private float centerX, centerY;
	/**
	 * Set on the first frame past the halfway point and never cleared, so one instance fires
	 * onSlide only once.
	 */
	private boolean slid;
	private SlideListener slideListener;
	private final Camera camera = new Camera();

	/**
	 * @param aroundY turn about the vertical axis, else the horizontal one
	 * @param reverse turn the other way
	 */
	public TransitionAnimation(boolean aroundY, boolean reverse) {
		this.aroundY = aroundY;
		this.reverse = reverse;
	}

	public void setSlideListener(SlideListener slideListener) {
		this.slideListener = slideListener;
	}

	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2f;
		centerY = height / 2f;
	}

	protected void applyTransformation(float t, Transformation trans) {
		// t 0.25 gives 45 degrees and t 0.75 gives -45, so the second half turns from -90 back to
		// 0 and carries the motion on instead of undoing it.
		float degrees = t < 0.5f ? t * 180 : t * 180 - 180;
		if (t >= 0.5f && !slid) {
			slid = true;
			if (slideListener != null) {
				slideListener.onSlide();
			}
		}
		if (reverse) {
			degrees = -degrees;
		}
		Matrix matrix = trans.getMatrix();
		// save and restore keep each frame's rotation from adding onto the previous frame's.
		camera.save();
		if (aroundY) {
			camera.rotateY(degrees);
		} else {
			camera.rotateX(degrees);
		}
		camera.getMatrix(matrix);
		camera.restore();
		// Moves the centre to the origin before the rotation and back after it, so the turn pivots
		// on the centre rather than the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
