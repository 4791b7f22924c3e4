/*
 * ThirdpartyResponseSupporter implements this and relays each call unchanged to its handler.
 */
package com.valroza.thirdparty.join;

/**
 * Takes a supporter's responses on their way back to Lua.
 */
public interface ThirdpartyResponse {
    void handlePlatformResponse(int nResponseID, String pText, int nValue);
}
