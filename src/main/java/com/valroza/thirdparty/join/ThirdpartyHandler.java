/*
 * Carries calls between a supporter and the game: requests enter by handlePlatformRequest,
 * supporter responses return by thirdpartyPlatformResponse, and sendMessage takes a bare code.
 */
package com.valroza.thirdparty.join;

/**
 * The game side that a supporter works with: it takes Lua's requests and sends responses back to
 * Lua.
 */
public interface ThirdpartyHandler {
    void handlePlatformRequest(int nRequestID, int nHandlerID, String data);

    void handlePlatformResponse(int nResponseID, String pText, int nValue);

    /**
     * Called by ThirdpartyResponseSupporter for each response its supporter sends.
     */
    void thirdpartyPlatformResponse(int nResponseID, String pText, int nValue);

    void showExitDialog();

    void sendMessage(int what);
}
