/*
 * Orders map entries of BlogObject by post time, newest first, for sortByPostTime. Each post time
 * is converted to a yyyyMMddHHmmss string and read as a long, so numeric order matches time order.
 */
package com.mirizo.winbei.blog;

import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.util.DateFormatUtils;

import java.util.Comparator;
import java.util.Map;

class EntryPostTimeComparator implements Comparator{

	public int compareByPostTime(Map.Entry<String, BlogObject> o1, Map.Entry<String, BlogObject> o2){
		long time1;
		long time2 = 0;
		
		// If either post time can't be parsed both count as equal
		try{
			// Example: a post at 11:00 gives a larger number than one at 10:00 on the same day, so
			// with o1 at 10:00 time2 > time1 returns 1 and o1 sorts after o2.
			time1 = Long.valueOf(DateFormatUtils.convertDateFormat(o1.getValue().getPostTime(), null, "yyyyMMddHHmmss"));
			time2 = Long.valueOf(DateFormatUtils.convertDateFormat(o2.getValue().getPostTime(), null, "yyyyMMddHHmmss"));
		}catch(NumberFormatException nfe){
			time1 = 0;
		}
		// Newest first
		return time2 > time1 ? 1 : (time2 < time1 ? -1 : 0);
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		// Raw Comparator: an argument that is not a map entry fails with ClassCastException.
		return compareByPostTime((Map.Entry<String, BlogObject>)lhs, (Map.Entry<String, BlogObject>)rhs);
	}
	
	
}
