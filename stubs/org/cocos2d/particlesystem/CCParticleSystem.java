// Stand-in for the cocos2d engine: plain, draws nothing. A particle emitter: on update, while
// active it emits emissionRate particles a second (at most totalParticles alive), each living
// life seconds; after duration seconds it stops emitting.
package org.cocos2d.particlesystem;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.opengl.CCTexture2D;

public class CCParticleSystem extends CCNode {
	private final int totalParticles;
	protected float duration, life, emissionRate;
	private final float[] lives;
	private int particleCount;
	private float elapsed, emitCounter;
	private boolean active = true;

	protected CCParticleSystem(int numberOfParticles) {
		totalParticles = numberOfParticles;
		lives = new float[numberOfParticles];
	}

	public void setTexture(CCTexture2D texture) {
	}

	/** Starts emitting anew, with no particle alive. */
	public void resetSystem() {
		active = true;
		elapsed = emitCounter = 0;
		particleCount = 0;
	}

	public boolean isActive() {
		return active;
	}

	public int getParticleCount() {
		return particleCount;
	}

	@Override
	public void update(float dt) {
		if (active) {
			emitCounter += dt;
			while (particleCount < totalParticles && emitCounter > 1 / emissionRate) {
				lives[particleCount++] = life;
				emitCounter -= 1 / emissionRate;
			}
			elapsed += dt;
			active = elapsed <= duration;
		}
		for (int i = 0; i < particleCount;) {
			lives[i] -= dt;
			if (lives[i] > 0)
				i++;
			else
				lives[i] = lives[--particleCount];
		}
	}
}
