/*
 * Holds a parsed order-list reply: a numeric code, a message and a list of orders, each order
 * carrying its own list of goods lines. Every order and goods value is a String, including
 * amounts, quantities, prices and times, so any caller doing arithmetic or date handling must
 * parse them first. All three classes implement Serializable, so whole order objects can be
 * serialized with their nested goods.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

    public int code;
    public String message;
    public List<DataBean> data;

    /**
     * One order: payment, delivery and status fields all kept as raw strings, with the ordered
     * goods in orders_goods.
     */
    public static class DataBean implements Serializable {

        public String Id;
        public String user_id;
        public String user_name;
        public String order_no;
        public String order_amount;
        public String payable_amount;
        public String pay_coup;
        public String real_amount;
        public String payment;
        public String payment_fee;
        public String express_fee;
        public String express_id;
        public String express_no;
        public String payment_id;
        public String express_status;
        public String status;
        public String add_time;
        public String address;
        public String post_code;
        public String telphone;
        public String mobile;
        public String accept_name;
        public String payment_time;
        public String express_time;
        public String confirm_time;
        public String complete_time;
        public String message;
        public String trade_no;
        public String point;
        public String remark;
        public String area;
        /**
         * Goods lines of this order, each pointing back through its own order_id field.
         */
        public List<OrdersGoodsBean> orders_goods;

        /**
         * One ordered item, with its price, real price and quantity still stored as strings.
         */
        public static class OrdersGoodsBean implements Serializable {

            public String Id;
            public String order_id;
            public String goods_id;
            public String goods_title;
            public String goods_no;
            public String spec_text;
            public String point;
            public String quantity;
            public String img_url;
            public String goods_price;
            public String real_price;
        }
    }
}
