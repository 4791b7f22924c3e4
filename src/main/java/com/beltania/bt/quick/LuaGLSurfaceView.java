/*
 * A Cocos2dxGLSurfaceView that adds nothing of its own; its only constructor passes the context
 * straight to the engine's view.
 */
package com.beltania.bt.quick;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * The game's GL view, in which the Lua scripts draw.
 */
public class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {
    public LuaGLSurfaceView(Context context) {
        super(context);
    }
}
