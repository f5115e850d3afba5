// Stand-in for the cocos2d engine: plain, draws nothing. Calls the target's method of that name
// (one without arguments) at once.
package org.cocos2d.actions.instant;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.actions.interval.CCIntervalAction;

public class CCCallFunc extends CCIntervalAction {
	protected final Object callTarget;
	protected final String selector;

	public static CCCallFunc action(Object target, String selector) {
		return new CCCallFunc(target, selector);
	}

	protected CCCallFunc(Object target, String selector) {
		super(0);
		callTarget = target;
		this.selector = selector;
	}

	@Override
	public void update(float t) {
		perform(callTarget, selector, null);
	}

	/**
	 * Calls target's public method named selector: with arg when it takes one argument, else the
	 * one without arguments (when arg is null the one without arguments is preferred).
	 */
	public static void perform(Object target, String selector, Object arg) {
		Method method = null;
		for (Method m : target.getClass().getMethods()) {
			int n = m.getParameterTypes().length;
			if (m.getName().equals(selector) && n <= 1 && (method == null || (n == 1) == (arg != null)))
				method = m;
		}
		if (method == null) {
			Log.e("cocos2d", "no method " + selector + " in " + target.getClass().getName());
			return;
		}
		try {
			if (method.getParameterTypes().length == 1)
				method.invoke(target, arg);
			else
				method.invoke(target);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof RuntimeException)
				throw (RuntimeException) e.getCause();
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}
}
