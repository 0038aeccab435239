/*
 * Orders RegionModel objects by their sort key using String.compareTo, which compares UTF-16 code
 * units, so "A" sorts before "a".
 */
package com.dalnovel.self_balancingscooters_alpha.util;

import com.dalnovel.self_balancingscooters_alpha.bean.RegionModel;

import java.util.Comparator;

public class PinyinComparator implements Comparator<Object> {

	public int compare(Object o1, Object o2) {
		RegionModel first = (RegionModel) o1;
		RegionModel second = (RegionModel) o2;
		String firstKey = first.getRegionSortKey();
		String secondKey = second.getRegionSortKey();
		return firstKey.compareTo(secondKey);
	}
}
