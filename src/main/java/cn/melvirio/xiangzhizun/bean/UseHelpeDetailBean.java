/*
 * Holds a detail reply: an int code, a message and entries carrying one ConInfo string.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

public class UseHelpeDetailBean {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String ConInfo;
    }
}
