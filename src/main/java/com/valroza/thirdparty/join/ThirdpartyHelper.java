/*
 * Each method is a plain query with no arguments; a supporter reaches it through its jrHelper
 * field.
 */
package com.valroza.thirdparty.join;

/**
 * Facts about the app and the device that a supporter may ask for.
 */
public interface ThirdpartyHelper {
    String getApplicationName();

    String getDisplayMetrics();

    String getValroZaIMEI();

    String[] getVersion();
}
