// Stand-in for the cocos2d engine: plain, draws nothing. A rectangle (origin at its lower left).
package org.cocos2d.types;

public class CGRect {
	public CGPoint origin = CGPoint.zero();
	public CGSize size = CGSize.make(0, 0);

	public static CGRect make(float x, float y, float w, float h) {
		CGRect r = new CGRect();
		r.origin.set(x, y);
		r.size.set(w, h);
		return r;
	}

	public static CGRect make(CGPoint origin, CGSize size) {
		return make(origin.x, origin.y, size.width, size.height);
	}

	public static boolean containsPoint(CGRect r, CGPoint p) {
		return p.x >= r.origin.x && p.y >= r.origin.y && p.x < r.origin.x + r.size.width
				&& p.y < r.origin.y + r.size.height;
	}
}
