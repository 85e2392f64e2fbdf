/*
 * Declares an empty type with no fields, methods or behavior.
 */
package cn.melvirio.xiangzhizun.bean;

public class MyAssessBean {
}
