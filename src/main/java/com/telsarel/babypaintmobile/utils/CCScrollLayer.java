/*
 * Scrolls a list of nodes inside a clipped window, either vertically or horizontally. setItems
 * puts the nodes into a transparent color layer tagged 1, and every other method reaches that
 * layer through getChild(1), so setItems must run before onEnter calls layoutItems. layoutItems
 * places the items and positions the container. The touch handlers then drag the container: it
 * follows the finger inside its bounds and moves at a third of the speed past them. On release it
 * eases back into range over 0.5 s. A release with little movement and low velocity is passed on
 * to the container as a tap. visit clips all drawing to the viewport rectangle with the GL scissor
 * test.
 */
package com.telsarel.babypaintmobile.utils;

import android.view.MotionEvent;

import com.telsarel.babypaintmobile.BabyPaintAty;

import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.ease.CCEaseExponentialOut;
import org.cocos2d.actions.interval.CCMoveBy;
import org.cocos2d.layers.CCColorLayer;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor4B;

public class CCScrollLayer  extends CCLayer {
	
	public static final String TAG = CCScrollLayer.class.getSimpleName();
	
	private CGRect viewport;		//代表一个矩形视图
	private CGPoint startChildPosition;
	private int contentWidth;
	private int contentHeight;
	/**
	 * This is the gap added after each item, and only the horizontal layout uses it.
	 */
	private int spacing = 20;
	private int itemCount;
	private int paddingX;
	private int paddingY;
	/**
	 * Set once a drag strays more than 20*scaleFactor from its start point. ccTouchesEnded reads
	 * it and clears it to tell a scroll from a tap.
	 */
	public boolean hasMoved = false;
	double scrollVelocity;
	public boolean touching;
	private boolean isVertical = true;
	
	CGPoint touchStartPoint;
	CGPoint lastTouchPoint;
	long lastTouchTime;
	CGPoint initialPosition;

    /**
     * This is the resting y of the container in vertical mode. Releasing at or below it snaps the
     * container back up to it.
     */
    float boundY;
    boolean touchEnabled = true;

	public static CCScrollLayer create() {
		return new CCScrollLayer();
	}
	
	public CCScrollLayer() {
		super();
		// The default clip area is the 960x640 design size scaled to the screen. setViewportSize
		// changes its size and setPosition moves its origin.
		viewport = CGRect.make(CGPoint.zero(), CGSize.make(960*BabyPaintAty.scaleFactor, 640*BabyPaintAty.scaleFactor));
	}
	
	/**
	 * Returns the first visible, enabled image menu item in the container whose screen bounding
	 * box holds the touch. Before returning, it sets the item's tag to the item's index in the
	 * child list so the caller can tell which item it was. Returns null if no item is hit.
	 */
	CCMenuItemImage findTouchedMenuItem(MotionEvent event) {
		CCLayer layer = (CCLayer)this.getChild(1);
		List<CCNode> nodeList = layer.getChildren();		
		for (int i=0; i<nodeList.size(); i++) {
			if (nodeList.get(i) instanceof CCMenuItemImage) {
				CCMenuItemImage item = (CCMenuItemImage)nodeList.get(i);
				
				if (item.getVisible() && item.isEnabled()) {
					CGPoint hitPoint = new CGPoint();
					CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), hitPoint);
					if (CGRect.containsPoint(item.getScreenBoundingBox(), hitPoint)) {
						item.setTag(i);
						return item;
					}
				}
			}			
		}
		return null;
	}

	public void setViewportSize(float w,float h) {
		viewport.size.set(w, h);
	}
	
	public void setItemCount(int count) {
		itemCount = count;
	}
	
	public void setItems(List<CCNode> items) {
		setIsTouchEnabled(true);
		
		if (isVertical) {
			// Both branches compute the same values, half the first item's scaled size. An empty
			// list throws at get(0).
			paddingY = (int)(items.get(0).getContentSize().getHeight()*BabyPaintAty.scaleFactor*0.5f);
			paddingX = (int)(items.get(0).getContentSize().getWidth()*BabyPaintAty.scaleFactor*0.5f);
		}
		else {
			paddingX = (int)(items.get(0).getContentSize().getWidth()*BabyPaintAty.scaleFactor*0.5f);
			paddingY = (int)(items.get(0).getContentSize().getHeight()*BabyPaintAty.scaleFactor*0.5f);
		}
		
		CCColorLayer childLayer = CCColorLayer.node(ccColor4B.ccc4(0, 0, 0, 0));
		// Every other method looks the container up by tag 1, so this tag must not change.
		childLayer.setTag(1);
		addChild(childLayer);
		
		for(CCNode node : items) {
			childLayer.addChild(node);
		}
		
		itemCount = items.size();
	}
	
	public void setVertical(boolean isVertical) {
		this.isVertical = isVertical;
	}
	
	public void layoutItems() {
		contentWidth = 0;
		contentHeight = 0;
		
		CCLayer child = (CCLayer)this.getChild(1);
		List<CCNode> nodeList = child.getChildren();
		
		if (isVertical) {
			for(CCNode node : nodeList) {
				float w = node.getContentSize().width;
				float h = node.getContentSize().height;
				float x = 0;
				// Items stack downward from the container's origin. For example, heights of 100
				// and 80 give y values of -100 and -180, and contentHeight ends at 180. Scale and
				// spacing are ignored here.
				float y = - contentHeight - h;
				node.setAnchorPoint(0, 0);
				node.setPosition(x, y);
				contentWidth = Math.max(contentWidth, (int)w);
				contentHeight += h;
			}
		}
		else {
			CCNode item;
			for (int i=0; i<nodeList.size(); i++) {
				item = nodeList.get(i);
				float w = item.getContentSize().width*item.getScaleX();
				float h = item.getContentSize().height*item.getScaleY();
                // Items run rightward, using scaled widths. For example, widths of 100 with a
                // spacing of 20 give x values of 0, 120 and 240.
                float x = contentWidth;
                float y = 0;
                item.setAnchorPoint(0, 0);
                item.setPosition(x,y);
				contentWidth += w + spacing;
				contentHeight = Math.max(contentHeight, (int)h);
			}
		}
		
		child.addDelegate(new ScrollTouchDelegate(this), 0);

        if (isVertical)	{
            boundY = BabyPaintAty.screenShortSide - 200*BabyPaintAty.scaleFactor;
            child.setPosition(child.getPosition().x, boundY);
        }

        initialPosition = child.getPosition();
	}
	
	public void setSpacing(int spacing) {
		this.spacing = spacing;
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		boolean ret = false;
		
		CGPoint touchPoint = CGPoint.ccp(event.getX(),event.getY());
		CGPoint touchPointGL = CCDirector.sharedDirector().convertToGL(touchPoint);
		CGPoint nodePoint = this.convertToNodeSpace(touchPointGL);
		CGRect rect = CGRect.make(0, 0, viewport.size.width, viewport.size.height);
		
		if (touchEnabled && CGRect.containsPoint(rect, nodePoint)) {
			touching = true;
			this.stopAllActions();
			CCLayer child = (CCLayer)this.getChild(1);
			child.stopAllActions();
			lastTouchTime = event.getEventTime();
			// lastTouchPoint is a copy, so touchStartPoint stays where the touch began.
			touchStartPoint = touchPointGL;
			startChildPosition = child.getPosition();
			lastTouchPoint = CGPoint.ccp(touchPointGL.x, touchPointGL.y);
			scrollVelocity = 0;
			ret = true;
		}
		
		return ret;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		boolean ret = false;		
		CGPoint touchPoint = CGPoint.ccp(event.getX(), event.getY());
		CCDirector.sharedDirector().convertToGL(touchPoint);
		CCLayer child = (CCLayer)this.getChild(1);
		
		if (!touching)
			return ret;
		
		if (touchEnabled && touchStartPoint != null) {
			touching = false;			
			float delta;

            if (isVertical)
            {
            	// The container snaps back to boundY when it rests at or below boundY, or when the
            	// content is shorter than the viewport. It is pulled down to contentHeight when
            	// dragged above it. For example, with contentHeight 1000 and y 1100, delta is
            	// -100.
            	if ((child.getPosition().y <= boundY))
            		delta = boundY - child.getPosition().y;
            	else if (contentHeight<viewport.size.height)
                    delta = boundY -child.getPosition().y;
            	else if (child.getPosition().y > contentHeight)
                    delta = contentHeight - child.getPosition().y;
            	else 
                    delta = 0;
            }
            else {
	           	// The left bound is 0, and the right bound is -(contentWidth - viewport width).
	           	// For example, with content 1500 and viewport 960, the bound is -540, so releasing
	           	// at -600 gives a delta of +60.
	           	if ((child.getPosition().x >= 0))
	        		delta = 0- child.getPosition().x;
	        	else if (contentWidth < viewport.size.width)
	                delta = - child.getPosition().x;
	        	else if(child.getPosition().x < -(contentWidth - viewport.size.width))
	                delta = -(contentWidth - viewport.size.width) - child.getPosition().x;
	        	else 
	                delta = 0;
            }

            child.runAction(CCEaseExponentialOut.action(isVertical ? CCMoveBy.action(0.5f, CGPoint.ccp(0, delta)) : CCMoveBy.action(0.5f, CGPoint.ccp(delta, 0))));

            // A velocity above 0.2 GL units per ms, or a drag past the threshold, counts as a
            // scroll and consumes the event. Anything else is forwarded to the container as a tap.
            if (Math.abs(scrollVelocity) > 0.2 || hasMoved) {
                hasMoved = false;
                ret = true;
            }
            else {
            	hasMoved = false;
            	
            	event.setLocation(event.getX(), event.getY());
                ret = child.ccTouchesEnded(event);
            }
		}
		
		return ret;
	}
	
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		boolean ret = false;

		CGPoint touchPoint = CGPoint.ccp(event.getX(), event.getY());
		touchPoint = CCDirector.sharedDirector().convertToGL(touchPoint);
		if (touching && touchEnabled && touchStartPoint != null) {
			// lastTouchTime is reset on every move, so velocity is measured against the previous
			// move event, in GL units per ms.
			long elapsedTime = event.getEventTime() - lastTouchTime;
			if (elapsedTime > 0) {
                if (isVertical)
                    scrollVelocity = (touchPoint.y - lastTouchPoint.y)/(float)elapsedTime;
                else
                	scrollVelocity = (touchPoint.x - lastTouchPoint.x)/(float)elapsedTime;
			}
			
			// The threshold is the Manhattan distance from the touch start point, compared with 20
			// units scaled to the screen.
			if (Math.abs(touchPoint.y - touchStartPoint.y)+Math.abs(touchPoint.x - touchStartPoint.x)>20*BabyPaintAty.scaleFactor) {
				hasMoved = true;
			}
			
			lastTouchTime = event.getEventTime();
			
			CCLayer child = ((CCLayer)this.getChild(1));
			CGPoint childPosition = child.getPosition();
			startChildPosition = childPosition;
			
            if (isVertical) {

            	if (touchPoint.y != lastTouchPoint.y) {
            		// The container follows the finger fully only while inside its bounds. Past
            		// them it moves a third as far, so a finger move of 30 shifts it by 10.
            		if (child.getPosition().y <= boundY)
            			childPosition.y = startChildPosition.y + (touchPoint.y-lastTouchPoint.y)/3f;
                	else if(contentHeight < viewport.size.height)
                		childPosition.y = startChildPosition.y + (touchPoint.y-lastTouchPoint.y)/3f;
            		else if (child.getPosition().y > contentHeight)
                		childPosition.y = startChildPosition.y + (touchPoint.y-lastTouchPoint.y)/3f;
            		else
            			childPosition.y = startChildPosition.y + (touchPoint.y-lastTouchPoint.y);
            		
	            	lastTouchPoint.y = touchPoint.y;
	            }
            	
            }
            else {
                if (touchPoint.x!=lastTouchPoint.x) {
                	if ((child.getPosition().x >= 0) || child.getPosition().x < -(contentWidth - viewport.size.width))
                		childPosition.x = startChildPosition.x + (touchPoint.x-lastTouchPoint.x)/3f;
                	else
                		childPosition.x = startChildPosition.x + touchPoint.x-lastTouchPoint.x;

                	lastTouchPoint.x = touchPoint.x;
                }
            }
			child.setPosition(childPosition);
			ret = true;
		}

		return ret;
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		layoutItems();
	}
	
	@Override
	public void onExit() {
		super.onExit();
	}
	
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		viewport.origin.set(x, y);
	}
	
	@Override
	public void visit(GL10 gl) {
		// The viewport is in the same units as the position passed to setPosition, which glScissor
		// takes as window coordinates.
		int x = (int)(viewport.origin.x);
		int y = (int)(viewport.origin.y);
		int w = (int)(viewport.size.width);
		int h = (int)(viewport.size.height);
		gl.glEnable(GL10.GL_SCISSOR_TEST);
		gl.glScissor(x, y, w, h);
		super.visit(gl);
		gl.glDisable(GL10.GL_SCISSOR_TEST);
	}
}
