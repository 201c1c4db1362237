/*
 * Holds the reply of the pay request in one of three forms: a web url, an Alipay order or a WeChat
 * order. It has a no-arg constructor and a getter and setter per field, the shape a property-based
 * JSON binder needs. The nested orders stay null until set, so null means that form is absent.
 */
package com.raltenia.xaasas.wallpaper.http.response;

/**
 * A pay order (api/wallpaper/pay): a web url, or an Alipay order, or a WeChat order (null when absent).
 */
public class PayVipBean {

    /**
     * Starts as "", so a reply without a url reads as empty; setUrl stores whatever it gets, null
     * included.
     */
    private String url = "";
    /**
     * Null until setAliAppPay is called; a non-null value means the reply carries an Alipay order.
     */
    private AliAppPayBean aliAppPay;
    /**
     * Null until setWxAppPay is called; a non-null value means the reply carries a WeChat order.
     */
    private WxAppPayBean wxAppPay;

    public PayVipBean() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public AliAppPayBean getAliAppPay() {
        return aliAppPay;
    }

    public void setAliAppPay(AliAppPayBean aliAppPay) {
        this.aliAppPay = aliAppPay;
    }

    public WxAppPayBean getWxAppPay() {
        return wxAppPay;
    }

    public void setWxAppPay(WxAppPayBean wxAppPay) {
        this.wxAppPay = wxAppPay;
    }

    /** Alipay order parts; the client builds and signs the order string. */
    public static class AliAppPayBean {

        /**
         * Unlike the outer url, these fields have no defaults and stay null when the reply leaves
         * them out.
         */
        private String alipayPartner;
        private String alipaySell;
        private String productName;
        private String productDetails;
        /**
         * Kept as text; nothing here parses or rounds it, so the amount reaches the order string
         * exactly as the server wrote it.
         */
        private String price;
        /**
         * The merchant's order number, passed through unchanged.
         */
        private String outTradeNo;
        private String notifyUrl;
        private String alipayPrivateKey;

        public AliAppPayBean() {
        }

        public String getAlipayPartner() {
            return alipayPartner;
        }

        public void setAlipayPartner(String alipayPartner) {
            this.alipayPartner = alipayPartner;
        }

        public String getAlipaySell() {
            return alipaySell;
        }

        public void setAlipaySell(String alipaySell) {
            this.alipaySell = alipaySell;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductDetails() {
            return productDetails;
        }

        public void setProductDetails(String productDetails) {
            this.productDetails = productDetails;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOutTradeNo() {
            return outTradeNo;
        }

        public void setOutTradeNo(String outTradeNo) {
            this.outTradeNo = outTradeNo;
        }

        public String getNotifyUrl() {
            return notifyUrl;
        }

        public void setNotifyUrl(String notifyUrl) {
            this.notifyUrl = notifyUrl;
        }

        public String getAlipayPrivateKey() {
            return alipayPrivateKey;
        }

        public void setAlipayPrivateKey(String alipayPrivateKey) {
            this.alipayPrivateKey = alipayPrivateKey;
        }
    }

    /** WeChat pay request fields. */
    public static class WxAppPayBean {

        /**
         * Like the Alipay fields, these have no defaults and stay null when the reply leaves them
         * out.
         */
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as a string like the other fields; no conversion to a number happens here.
         */
        private String timestamp;
        /**
         * Stored as received; nothing in this class checks or recomputes it.
         */
        private String sign;

        public WxAppPayBean() {
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
