/* Stand-in for the cocos2d-x engine's renderer: its GL draws nothing, and glReadPixels leaves the buffer as it is. */
package org.cocos2dx.lib;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class Cocos2dxRenderer {

	public static GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class },
			(proxy, method, args) -> method.getReturnType() == int.class ? 0 : null);
}
