package com.jallefen.sdk.dlplugin.util.log;

/**
 * 默认实现
 *
 */
public class DefaultLogSink implements LogSink{

}
