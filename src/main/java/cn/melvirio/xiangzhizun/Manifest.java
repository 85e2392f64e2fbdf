/*
 * Holds the app's custom push-message permission name as a constant.
 */
package cn.melvirio.xiangzhizun;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="cn.melvirio.xiangzhizun.permission.JPUSH_MESSAGE";
  }
}
