/*
 * Summarizes a showcase for listings with its id, name, property count, active flag and one
 * first-image id. Its equals compares these five fields in order.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class ShowcaseSummary {

@Serialize(order=0, nullStyle=NullStyle.NIL)
public Integer Id;

@Serialize(order=1, nullStyle=NullStyle.NIL)
public String Name;

/**
 * A primitive, so it cannot be null, needs no null style and defaults to 0.
 */
@Serialize(order=2)
public int PropertyCount;

@Serialize(order=3)
public boolean Active;

/**
 * A single image id, where Showcase carries a list of them; it may be null.
 */
@Serialize(order=4, nullStyle=NullStyle.NIL)
public java.util.UUID FirstImage;

public ShowcaseSummary(){
}

public ShowcaseSummary(Integer Id, String Name, int PropertyCount, boolean Active, java.util.UUID FirstImage){
	this.Id = Id;
	this.Name = Name;
	this.PropertyCount = PropertyCount;
	this.Active = Active;
	this.FirstImage = FirstImage;
}

@Override
public boolean equals(Object obj){
	boolean ret = true;
	if(this == obj){
		ret = true;
	}else if(!(obj instanceof ShowcaseSummary)){
		ret = false;
	}else if(ShowcaseSummary.class.getSuperclass() == Object.class || super.equals(obj)){
		ShowcaseSummary other = (ShowcaseSummary)obj;
		if(!EqualsUtil.areEqual(Id, other.Id)){
			ret = false;
		}else if(!EqualsUtil.areEqual(Name, other.Name)){
			ret = false;
		}else if(!EqualsUtil.areEqual(PropertyCount, other.PropertyCount)){
			ret = false;
		}else if(!EqualsUtil.areEqual(Active, other.Active)){
			ret = false;
		}else if(!EqualsUtil.areEqual(FirstImage, other.FirstImage)){
			ret = false;
		}
	}else{
		ret = false;
	}
	return ret;
}

} // end class
