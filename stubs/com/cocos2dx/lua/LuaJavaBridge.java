/*
 * Stand-in for the Lua side of the Cocos2d-x engine: each response that would reach Lua is kept,
 * in order, with the thread it came on, for whoever plays the Lua side to take.
 */
package com.cocos2dx.lua;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LuaJavaBridge {

    /** Each entry: response ID, text, value, thread name. */
    public static final BlockingQueue<Object[]> responses = new LinkedBlockingQueue<>();

    public static void handlePlatformResponse(int nResponseID, String pText, int nValue) {
        responses.add(new Object[] {nResponseID, pText, nValue, Thread.currentThread().getName()});
    }
}
