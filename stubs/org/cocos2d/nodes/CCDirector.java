// Stand-in for the cocos2d engine: plain, draws nothing. The scene stack, the GL view's size and
// the clock: tick(dt) runs scheduled updates and actions of running nodes.
package org.cocos2d.nodes;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.actions.base.CCAction;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCRotoZoomOutTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	public static Activity theApp;

	private static final CCDirector director = new CCDirector();
	private final List<CCScene> scenes = new ArrayList<CCScene>();
	final List<CCAction> actions = new ArrayList<CCAction>();
	final List<CCNode> scheduled = new ArrayList<CCNode>();
	private CCGLSurfaceView view;
	private boolean paused;

	public static CCDirector sharedDirector() {
		return director;
	}

	public void attachInView(CCGLSurfaceView glView) {
		view = glView;
		theApp = (Activity) glView.getContext();
	}

	public Activity getActivity() {
		return theApp;
	}

	public void setLandscape(boolean landscape) {
	}

	public void setDisplayFPS(boolean show) {
	}

	public void setAnimationInterval(double interval) {
	}

	/** The GL view's size. */
	public CGSize winSize() {
		return CGSize.make(view.getWidth(), view.getHeight());
	}

	/** Screen (view) point, y down, to GL point, y up. */
	public void convertToGL(float x, float y, CGPoint out) {
		out.set(x, winSize().height - y);
	}

	public CGPoint convertToGL(CGPoint p) {
		CGPoint out = new CGPoint();
		convertToGL(p.x, p.y, out);
		return out;
	}

	public CCScene getTopScene() {
		return scenes.isEmpty() ? null : scenes.get(scenes.size() - 1);
	}

	public CCScene getBeforeTopScene() {
		return scenes.size() < 2 ? null : scenes.get(scenes.size() - 2);
	}

	public void pushScene(CCScene scene) {
		if (!scenes.isEmpty())
			getTopScene().onExit();
		enter(scene);
	}

	/** The popped scene exits and is cleaned; the one below runs again. */
	public void popScene() {
		if (scenes.isEmpty())
			return;
		leave(scenes.remove(scenes.size() - 1));
		if (!scenes.isEmpty())
			getTopScene().onEnter();
	}

	public void replaceScene(CCScene scene) {
		if (!scenes.isEmpty())
			leave(scenes.remove(scenes.size() - 1));
		enter(scene);
	}

	/** Empties the stack; the scenes are not cleaned. */
	public void clearCCScenesStack() {
		if (!scenes.isEmpty())
			getTopScene().onExit();
		scenes.clear();
	}

	private void enter(CCScene scene) {
		// A transition hands over its scene straight away.
		if (scene instanceof CCRotoZoomOutTransition)
			scene = ((CCRotoZoomOutTransition) scene).getInScene();
		scenes.add(scene);
		scene.onEnter();
	}

	private void leave(CCScene scene) {
		scene.onExit();
		scene.clean();
	}

	public void pause() {
		paused = true;
	}

	public void resume() {
		paused = false;
	}

	/** Advances the clock by dt seconds, unless paused. */
	public void tick(float dt) {
		if (paused)
			return;
		for (CCNode n : new ArrayList<CCNode>(scheduled))
			if (n.running && scheduled.contains(n))
				n.update(dt);
		for (CCAction a : new ArrayList<CCAction>(actions)) {
			if (!actions.contains(a) || !a.getTarget().running)
				continue;
			a.step(dt);
			if (a.isDone() && actions.remove(a))
				a.stop();
		}
	}
}
