/*
 * Holds the filters for a showcase search, a name and an active-state filter. Its equals compares
 * both fields.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class ShowcaseSummarySearchCriteria {

@Serialize(order=0, nullStyle=NullStyle.NIL)
public String Name;

/**
 * Defaults to Any with the no-argument constructor; the two-argument constructor replaces it with
 * whatever is passed, null included.
 */
@Serialize(order=1)
public BooleanState IsActive = BooleanState.Any;

public ShowcaseSummarySearchCriteria(){
}

public ShowcaseSummarySearchCriteria(String Name, BooleanState IsActive){
	this.Name = Name;
	this.IsActive = IsActive;
}

@Override
public boolean equals(Object obj){
	boolean ret = true;
	if(this == obj){
		ret = true;
	}else if(!(obj instanceof ShowcaseSummarySearchCriteria)){
		ret = false;
	}else if(ShowcaseSummarySearchCriteria.class.getSuperclass() == Object.class || super.equals(obj)){
		ShowcaseSummarySearchCriteria other = (ShowcaseSummarySearchCriteria)obj;
		if(!EqualsUtil.areEqual(Name, other.Name)){
			ret = false;
		}else if(!EqualsUtil.areEqual(IsActive, other.IsActive)){
			ret = false;
		}
	}else{
		ret = false;
	}
	return ret;
}

} // end class
