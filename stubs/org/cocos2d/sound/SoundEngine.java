// Stand-in for the cocos2d engine: plain, plays no audio. Keeps the state: the music playing (or
// paused), the last effect played, mute. Preloading checks that the raw resource is there.
package org.cocos2d.sound;

import android.content.Context;

import java.io.IOException;

public class SoundEngine {
	private static final SoundEngine engine = new SoundEngine();
	private int sound, lastEffect;
	private boolean soundPaused, mute;

	public static SoundEngine sharedEngine() {
		return engine;
	}

	public void preloadSound(Context ctx, int resId) {
		preload(ctx, resId);
	}

	public void preloadEffect(Context ctx, int resId) {
		preload(ctx, resId);
	}

	private void preload(Context ctx, int resId) {
		try {
			ctx.getResources().openRawResource(resId).close();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public synchronized void playSound(Context ctx, int resId, boolean loop) {
		sound = resId;
		soundPaused = false;
	}

	public synchronized void pauseSound() {
		soundPaused = true;
	}

	public synchronized void resumeSound() {
		soundPaused = false;
	}

	public synchronized void playEffect(Context ctx, int resId) {
		if (!mute)
			lastEffect = resId;
	}

	public synchronized void mute() {
		mute = true;
	}

	public synchronized void unmute() {
		mute = false;
	}

	public synchronized boolean isMute() {
		return mute;
	}

	/** The music heard now (not paused, not muted), or 0. */
	public synchronized int getPlayingSound() {
		return soundPaused || mute ? 0 : sound;
	}

	/** The last effect played while not muted, or 0. */
	public synchronized int getLastEffect() {
		return lastEffect;
	}
}
