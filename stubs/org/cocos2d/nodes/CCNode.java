// Stand-in for the cocos2d engine: plain, draws nothing. A node of the tree: children by z-order,
// parent, tag, transform (position, anchor, scale, rotation, content size), actions and update.
package org.cocos2d.nodes;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCNode {
	protected CCNode parent_;
	private final List<CCNode> children = new ArrayList<CCNode>();
	private int zOrder, tag = -1;
	private final CGPoint position = CGPoint.zero(), anchorPoint = CGPoint.zero();
	private final CGSize contentSize = CGSize.make(0, 0);
	private float scaleX = 1, scaleY = 1, rotation;
	private boolean visible = true;
	boolean running;

	public void addChild(CCNode child) {
		// This stub always adds the child at z 0, unlike cocos2d, which adds it at the child's own
		// current z-order.
		addChild(child, 0);
	}

	public void addChild(CCNode child, int z) {
		int i = 0;
		while (i < children.size() && children.get(i).zOrder <= z)
			i++;
		children.add(i, child);
		child.zOrder = z;
		child.parent_ = this;
		if (running)
			child.onEnter();
	}

	public void removeChild(CCNode child, boolean cleanup) {
		if (!children.remove(child))
			return;
		if (child.running)
			child.onExit();
		if (cleanup)
			child.cleanup();
		child.parent_ = null;
	}

	public void removeAllChildren(boolean cleanup) {
		for (CCNode c : new ArrayList<CCNode>(children))
			removeChild(c, cleanup);
	}

	public List<CCNode> getChildren() {
		return children;
	}

	public CCNode getChild(int aTag) {
		for (CCNode c : children)
			if (c.tag == aTag)
				return c;
		return null;
	}

	public CCNode getParent() {
		return parent_;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public void onEnter() {
		for (CCNode c : new ArrayList<CCNode>(children))
			c.onEnter();
		running = true;
	}

	public void onExit() {
		running = false;
		for (CCNode c : new ArrayList<CCNode>(children))
			c.onExit();
	}

	/** Stops the actions and the update of this node and its children. */
	public void cleanup() {
		stopAllActions();
		CCDirector.sharedDirector().scheduled.remove(this);
		for (CCNode c : new ArrayList<CCNode>(children))
			c.cleanup();
	}

	public CCAction runAction(CCAction action) {
		action.start(this);
		CCDirector.sharedDirector().actions.add(action);
		return action;
	}

	public void stopAllActions() {
		List<CCAction> actions = CCDirector.sharedDirector().actions;
		for (CCAction a : new ArrayList<CCAction>(actions))
			if (a.getTarget() == this)
				actions.remove(a);
	}

	/** update(dt) is then called on every tick of the director while the node is running. */
	public void scheduleUpdate(int priority) {
		// The priority is ignored here, so nodes update in the order they were scheduled; cocos2d
		// calls updates of lower priority first.
		if (!CCDirector.sharedDirector().scheduled.contains(this))
			CCDirector.sharedDirector().scheduled.add(this);
	}

	public void update(float dt) {
	}

	public void draw(GL10 gl) {
	}

	/**
	 * This stub draws nothing; in cocos2d, visit applies the node's transform and draws the node
	 * and its visible children by z-order.
	 */
	public void visit(GL10 gl) {
	}

	public CGPoint getPosition() {
		return CGPoint.make(position.x, position.y);
	}

	public void setPosition(float x, float y) {
		position.set(x, y);
	}

	public void setPosition(CGPoint p) {
		setPosition(p.x, p.y);
	}

	public void setAnchorPoint(float x, float y) {
		anchorPoint.set(x, y);
	}

	public CGSize getContentSize() {
		return CGSize.make(contentSize.width, contentSize.height);
	}

	public void setContentSize(float w, float h) {
		contentSize.set(w, h);
	}

	public void setContentSize(CGSize size) {
		setContentSize(size.width, size.height);
	}

	public void setScale(float s) {
		scaleX = scaleY = s;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public void setScaleY(float s) {
		scaleY = s;
	}

	public void setRotation(float degrees) {
		rotation = degrees;
	}

	public boolean getVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/** {a, b, c, d, tx, ty}: x' = a x + c y + tx, y' = b x + d y + ty, from node to parent space. */
	private float[] toParent() {
		double r = Math.toRadians(-rotation);
		float cos = (float) Math.cos(r), sin = (float) Math.sin(r);
		float a = cos * scaleX, b = sin * scaleX, c = -sin * scaleY, d = cos * scaleY;
		float ax = anchorPoint.x * contentSize.width, ay = anchorPoint.y * contentSize.height;
		return new float[] { a, b, c, d, position.x - a * ax - c * ay, position.y - b * ax - d * ay };
	}

	private float[] toWorld() {
		float[] m = toParent();
		if (parent_ == null)
			return m;
		float[] p = parent_.toWorld();
		return new float[] { p[0] * m[0] + p[2] * m[1], p[1] * m[0] + p[3] * m[1], p[0] * m[2] + p[2] * m[3],
				p[1] * m[2] + p[3] * m[3], p[0] * m[4] + p[2] * m[5] + p[4], p[1] * m[4] + p[3] * m[5] + p[5] };
	}

	/** A GL (world) point in this node's space: (0, 0) is the lower left of its content. */
	public CGPoint convertToNodeSpace(float x, float y) {
		float[] m = toWorld();
		float det = m[0] * m[3] - m[1] * m[2], dx = x - m[4], dy = y - m[5];
		return CGPoint.make((m[3] * dx - m[2] * dy) / det, (m[0] * dy - m[1] * dx) / det);
	}

	public CGPoint convertToNodeSpace(CGPoint p) {
		return convertToNodeSpace(p.x, p.y);
	}

	/** The content rectangle in the parent's space. */
	public CGRect getBoundingBox() {
		return bounds(toParent());
	}

	/** The content rectangle in GL (world) space. */
	public CGRect getScreenBoundingBox() {
		return bounds(toWorld());
	}

	private CGRect bounds(float[] m) {
		float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
		for (int i = 0; i < 4; i++) {
			float x = (i & 1) * contentSize.width, y = (i >> 1) * contentSize.height;
			float px = m[0] * x + m[2] * y + m[4], py = m[1] * x + m[3] * y + m[5];
			minX = Math.min(minX, px);
			maxX = Math.max(maxX, px);
			minY = Math.min(minY, py);
			maxY = Math.max(maxY, py);
		}
		return CGRect.make(minX, minY, maxX - minX, maxY - minY);
	}
}
