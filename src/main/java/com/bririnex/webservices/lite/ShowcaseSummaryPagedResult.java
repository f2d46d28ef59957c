/*
 * Holds one page of showcase summaries together with a page count. Its equals compares both
 * fields.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class ShowcaseSummaryPagedResult {

@Serialize(order=0)
public int PageCount;

/**
 * Each summary is written as an item named ShowcaseSummary; a null list is written in the NIL
 * style.
 */
@Serialize(order=1, nullStyle=NullStyle.NIL, itemType=ShowcaseSummary.class, itemName="ShowcaseSummary", itemNamespace="https://www.bririnex.com/v2")
public ArrayList<ShowcaseSummary> ShowcaseSummaries;

public ShowcaseSummaryPagedResult(){
}

public ShowcaseSummaryPagedResult(int PageCount, ArrayList<ShowcaseSummary> ShowcaseSummaries){
	this.PageCount = PageCount;
	this.ShowcaseSummaries = ShowcaseSummaries;
}

@Override
public boolean equals(Object obj){
	boolean ret = true;
	if(this == obj){
		ret = true;
	}else if(!(obj instanceof ShowcaseSummaryPagedResult)){
		ret = false;
	}else if(ShowcaseSummaryPagedResult.class.getSuperclass() == Object.class || super.equals(obj)){
		ShowcaseSummaryPagedResult other = (ShowcaseSummaryPagedResult)obj;
		if(!EqualsUtil.areEqual(PageCount, other.PageCount)){
			ret = false;
		}else if(!EqualsUtil.areEqual(ShowcaseSummaries, other.ShowcaseSummaries)){
			ret = false;
		}
	}else{
		ret = false;
	}
	return ret;
}

} // end class
