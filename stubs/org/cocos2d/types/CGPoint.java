// Stand-in for the cocos2d engine: plain, draws nothing. A point.
package org.cocos2d.types;

public class CGPoint {
	public float x, y;

	public static CGPoint ccp(float x, float y) {
		return make(x, y);
	}

	public static CGPoint make(float x, float y) {
		CGPoint p = new CGPoint();
		p.set(x, y);
		return p;
	}

	public static CGPoint zero() {
		return new CGPoint();
	}

	public void set(float x, float y) {
		this.x = x;
		this.y = y;
	}
}
