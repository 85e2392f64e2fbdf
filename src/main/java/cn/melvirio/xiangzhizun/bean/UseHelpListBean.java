/*
 * Holds a list reply: an int code, a message and entries of Id, DictType and AddTime strings.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

public class UseHelpListBean {

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public String Id;
        public String DictType;
        public String AddTime;
    }
}
