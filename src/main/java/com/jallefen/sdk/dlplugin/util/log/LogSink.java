package com.jallefen.sdk.dlplugin.util.log;

/**
 * Where LogFacade's messages go; DefaultLogSink is the one in use.
 */
public interface LogSink{

}
