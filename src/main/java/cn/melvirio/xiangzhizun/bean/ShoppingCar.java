/*
 * Holds one shopping-cart reply: an int code, message text and a list of DataBean lines, each a
 * cart entry with ids, goods name, image, old and current price, count, user id, add time and
 * stock.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Both classes are Serializable and expose public fields beside their getters, so code may read or
 * write either way; the outer class has no setters, and message has no getter.
 */
public class ShoppingCar implements Serializable{

    public int code;
    public String message;
    public List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable{

        public String Id;
        public String good_id;
        public String good_name;
        public String good_img;
        public String good_oldpric;
        public String good_pric;
        /**
         * Count as text; changing it needs Integer parsing and a comparison against quantity,
         * which is also a String.
         */
        public String num;
        public String userid;
        public String add_time;
        /** 库存，数量的上限 */
        public String quantity;
        /** 购物车里是否勾选 */
        private boolean checked;

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getGood_id() {
            return good_id;
        }

        public void setGood_id(String good_id) {
            this.good_id = good_id;
        }

        public String getGood_name() {
            return good_name;
        }

        public void setGood_name(String good_name) {
            this.good_name = good_name;
        }

        public String getGood_img() {
            return good_img;
        }

        public void setGood_img(String good_img) {
            this.good_img = good_img;
        }

        public String getGood_oldpric() {
            return good_oldpric;
        }

        public void setGood_oldpric(String good_oldpric) {
            this.good_oldpric = good_oldpric;
        }

        public String getGood_pric() {
            return good_pric;
        }

        public void setGood_pric(String good_pric) {
            this.good_pric = good_pric;
        }

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
        }

        public String getQuantity() {
            return quantity;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setCheckd(boolean checked) {
            this.checked = checked;
        }
    }
}
