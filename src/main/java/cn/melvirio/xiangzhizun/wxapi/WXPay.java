package cn.melvirio.xiangzhizun.wxapi;

/**
 * 微信支付：暂不提供，支付页面只持有它
 */
public class WXPay {
}
