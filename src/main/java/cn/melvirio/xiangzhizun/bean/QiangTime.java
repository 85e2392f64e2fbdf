/*
 * Holds a reply with a String code, a message and a list of entries, each entry made of sysmdatem
 * plus five numbered pairs of bentime and endtime strings. Unlike the order bean, the code here is
 * a String, so callers compare it as text rather than as an int. Access goes only through plain
 * getters and setters with no checks or conversion, so a missing value stays null. The outer class
 * and its entries implement Serializable, so a whole reply can be serialized in one piece.
 */
package cn.melvirio.xiangzhizun.bean;

import java.io.Serializable;
import java.util.List;

public class QiangTime implements Serializable {

    /**
     * Kept as text, so a check against a success value must use string equality and not ==.
     */
    private String code;
    private String message;
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry: sysmdatem plus the pairs bentime1/endtime1 through bentime5/endtime5, all raw
     * strings. Each pair is read and written through its own getter and setter, so a sixth pair
     * would need new fields.
     */
    public static class DataBean implements Serializable {

        private String sysmdatem;
        private String bentime1;
        private String endtime1;
        private String bentime2;
        private String endtime2;
        private String bentime3;
        private String endtime3;
        private String bentime4;
        private String endtime4;
        private String bentime5;
        private String endtime5;

        public String getSysmdatem() {
            return sysmdatem;
        }

        public void setSysmdatem(String sysmdatem) {
            this.sysmdatem = sysmdatem;
        }

        public String getBentime1() {
            return bentime1;
        }

        public void setBentime1(String bentime1) {
            this.bentime1 = bentime1;
        }

        public String getEndtime1() {
            return endtime1;
        }

        public void setEndtime1(String endtime1) {
            this.endtime1 = endtime1;
        }

        public String getBentime2() {
            return bentime2;
        }

        public void setBentime2(String bentime2) {
            this.bentime2 = bentime2;
        }

        public String getEndtime2() {
            return endtime2;
        }

        public void setEndtime2(String endtime2) {
            this.endtime2 = endtime2;
        }

        public String getBentime3() {
            return bentime3;
        }

        public void setBentime3(String bentime3) {
            this.bentime3 = bentime3;
        }

        public String getEndtime3() {
            return endtime3;
        }

        public void setEndtime3(String endtime3) {
            this.endtime3 = endtime3;
        }

        public String getBentime4() {
            return bentime4;
        }

        public void setBentime4(String bentime4) {
            this.bentime4 = bentime4;
        }

        public String getEndtime4() {
            return endtime4;
        }

        public void setEndtime4(String endtime4) {
            this.endtime4 = endtime4;
        }

        public String getBentime5() {
            return bentime5;
        }

        public void setBentime5(String bentime5) {
            this.bentime5 = bentime5;
        }

        public String getEndtime5() {
            return endtime5;
        }

        public void setEndtime5(String endtime5) {
            this.endtime5 = endtime5;
        }
    }
}
