package com.telsarel.babypaintmobile.views;

import org.cocos2d.particlesystem.CCParticleSystem;

/**
 * The ray effect of the paint scene: a short burst of count rays, each shown for half a second.
 * resetSystem fires it again.
 */
public class RayParticle extends CCParticleSystem {

	protected RayParticle(int count) {
		super(count);
		duration = 0.2f;
		life = 0.5f;
		emissionRate = count / duration;
	}

	public static RayParticle create(int count) {
		return new RayParticle(count);
	}
}
