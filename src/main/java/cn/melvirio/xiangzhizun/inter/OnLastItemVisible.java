/*
 * Callback interface whose single method, onLastItem, takes no arguments and returns nothing.
 */
package cn.melvirio.xiangzhizun.inter;

public interface OnLastItemVisible {
	void onLastItem();
}
