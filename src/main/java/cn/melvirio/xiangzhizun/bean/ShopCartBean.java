package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Cart response; good_oldpric and good_pric are strings, so any price arithmetic must parse them
 * first.
 */
public class ShopCartBean implements Serializable{

    public int code;
    public String message;
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public String Id;
        public String good_id;
        public String good_name;
        public String good_img;
        public String good_oldpric;
        public String good_pric;
        public String num;
        public String userid;
        public String add_time;
    }
}
