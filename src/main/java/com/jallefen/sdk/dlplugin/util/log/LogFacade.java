/*
 * Static logging entry point: log passes the caller and message to logWithCaller with stack index
 * 4, which reads the caller's class name; logEvent and logError have empty bodies.
 */
package com.jallefen.sdk.dlplugin.util.log;

import java.util.HashMap;

public class LogFacade{
	
	private static HashMap cache = new HashMap();
	
	private static final LogSink sink = new DefaultLogSink();
	
	private static void logWithCaller(int stackTraceElementIndex,Object caller,String msg){
		String className = caller.getClass().getName();
	}
	
	public static void log(Object caller,String msg){
		logWithCaller(4,caller,msg);
	}
	
	public static void logEvent(String key,String msg){
		
	}
	
	public static void logError(String tag,String msg){
		
	}
}
