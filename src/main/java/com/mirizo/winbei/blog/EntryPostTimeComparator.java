package com.mirizo.winbei.blog;

import com.mirizo.winbei.object.BlogObject;
import com.mirizo.winbei.util.DateFormatUtils;

import java.util.Comparator;
import java.util.Map;

class EntryPostTimeComparator implements Comparator{

	public int compareByPostTime(Map.Entry<String, BlogObject> o1, Map.Entry<String, BlogObject> o2){
		long l1;
		// Starts at zero, so a failure on either parse leaves both values zero.
		long l2 = 0;
		
		// If either post time can't be parsed both count as equal
		try{
			// Reduced to yyyyMMddHHmmss digits, so numeric order is time order, because the fields
			// run from year down to second.
			l1 = Long.valueOf(DateFormatUtils.convertDateFormat(o1.getValue().getPostTime(), null, "yyyyMMddHHmmss"));
			l2 = Long.valueOf(DateFormatUtils.convertDateFormat(o2.getValue().getPostTime(), null, "yyyyMMddHHmmss"));
		}catch(NumberFormatException nfe){
			l1 = 0;
		}
		// Newest first
		return l2 > l1 ? 1 : (l2 < l1 ? -1 : 0);
	}
	
	@Override
	public int compare(Object lhs, Object rhs) {
		return compareByPostTime((Map.Entry<String, BlogObject>)lhs, (Map.Entry<String, BlogObject>)rhs);
	}
	
	
}
