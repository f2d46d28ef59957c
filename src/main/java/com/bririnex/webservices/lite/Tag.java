/*
 * Describes a tag by id, description and TagType. Its equals compares all three fields in order.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class Tag {

@Serialize(order=0)
public int Id;

@Serialize(order=1, nullStyle=NullStyle.NIL)
public String Description;

/**
 * The full package path is needed because the field's own name hides the TagType type here. The
 * no-argument constructor keeps this DescriptivePropertyType default, while the three-argument one
 * overwrites it, even with null.
 */
@Serialize(order=2)
public TagType TagType = com.bririnex.webservices.lite.TagType.DescriptivePropertyType;

public Tag(){
}

public Tag(int Id, String Description, TagType TagType){
	this.Id = Id;
	this.Description = Description;
	this.TagType = TagType;
}

@Override
public boolean equals(Object obj){
	boolean ret = true;
	if(this == obj){
		ret = true;
	}else if(!(obj instanceof Tag)){
		ret = false;
	}else if(Tag.class.getSuperclass() == Object.class || super.equals(obj)){
		Tag other = (Tag)obj;
		if(!EqualsUtil.areEqual(Id, other.Id)){
			ret = false;
		}else if(!EqualsUtil.areEqual(Description, other.Description)){
			ret = false;
		}else if(!EqualsUtil.areEqual(TagType, other.TagType)){
			ret = false;
		}
	}else{
		ret = false;
	}
	return ret;
}

} // end class
