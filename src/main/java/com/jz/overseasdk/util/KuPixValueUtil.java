/*
 * Enum with one constant, dip, whose static initializer reads the system display metrics and
 * discards them.
 */
package com.jz.overseasdk.util;

import android.content.res.Resources;

public enum KuPixValueUtil {
	
	dip{
	};
	
	private KuPixValueUtil(){
	}
	
	static{
		 Resources.getSystem().getDisplayMetrics();
	}

}
