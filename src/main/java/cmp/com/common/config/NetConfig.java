/*
 * Timeout constants in seconds: 15 for connect and read on ordinary requests, and 30 connect and
 * 60 read on large-data requests.
 */
package cmp.com.common.config;

/**
 * 网络超时配置（单位：秒）
 */
public class NetConfig {

    /**
     * 普通接口：连接超时、读取超时
     */
    public static final long CONNECT_TIME = 15;
    public static final long READ_TIME = 15;

    /**
     * 大数据接口：连接超时、读取超时
     */
    public static final long CONNECT_TIME_OUT = 30;
    public static final long READ_TIME_OUT = 60;
}
