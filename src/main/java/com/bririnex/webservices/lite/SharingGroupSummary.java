/*
 * Summarizes one sharing group for serialization with its id, name, a checked flag and its type.
 * Its equals compares all four fields in order.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class SharingGroupSummary {

@Serialize(order=0)
public int SharingGroupId;

@Serialize(order=1, nullStyle=NullStyle.NIL)
public String Name;

@Serialize(order=2)
public boolean IsChecked;

/**
 * The full package path is needed because the field's own name hides the SharingGroupType type
 * inside this class. The no-argument constructor keeps this SharingGroup default, while the
 * four-argument one overwrites it, even with null.
 */
@Serialize(order=3)
public SharingGroupType SharingGroupType = com.bririnex.webservices.lite.SharingGroupType.SharingGroup;

public SharingGroupSummary(){
}

public SharingGroupSummary(int SharingGroupId, String Name, boolean IsChecked, SharingGroupType SharingGroupType){
	this.SharingGroupId = SharingGroupId;
	this.Name = Name;
	this.IsChecked = IsChecked;
	this.SharingGroupType = SharingGroupType;
}

@Override
public boolean equals(Object obj){
	boolean ret = true;
	if(this == obj){
		ret = true;
	}else if(!(obj instanceof SharingGroupSummary)){
		ret = false;
	}else if(SharingGroupSummary.class.getSuperclass() == Object.class || super.equals(obj)){
		SharingGroupSummary other = (SharingGroupSummary)obj;
		// The first field that differs ends the chain with false; if all four match, ret keeps its
		// initial true.
		if(!EqualsUtil.areEqual(SharingGroupId, other.SharingGroupId)){
			ret = false;
		}else if(!EqualsUtil.areEqual(Name, other.Name)){
			ret = false;
		}else if(!EqualsUtil.areEqual(IsChecked, other.IsChecked)){
			ret = false;
		}else if(!EqualsUtil.areEqual(SharingGroupType, other.SharingGroupType)){
			ret = false;
		}
	}else{
		ret = false;
	}
	return ret;
}

} // end class
