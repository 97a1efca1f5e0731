/*
 * A raw ArrayList filled with the given strings in array order; a null array throws.
 */
package com.rendafen.lfchildread.mongo.util;

import java.io.Serializable;
import java.util.ArrayList;

// 扩展ArrayList
final class StringList extends ArrayList implements Serializable {
	/**
	 * 用字符串数组构造列表
	 * @param items
	 */
	public StringList(String[] items) {
		
		for(String item : items){
			
			this.add(item);
		}
	}

}
