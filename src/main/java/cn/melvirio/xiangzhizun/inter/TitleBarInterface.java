/*
 * Callback for a title bar's menu action, through its single clickMenu method.
 */
package cn.melvirio.xiangzhizun.inter;

public interface TitleBarInterface {
	void clickMenu();

}
