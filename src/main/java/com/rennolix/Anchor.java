/*
 * Anchor points that BitmapDrawer uses to place a bitmap relative to a point.
 */
package com.rennolix;

public enum Anchor {

CENTER, RIGHT, LEFT, BOTTOM, TOP

}
