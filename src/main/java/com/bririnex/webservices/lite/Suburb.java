/*
 * Describes a suburb by id, suburb name, city, province, postal code and country, all public and
 * ordered for serialization. Province here is a plain string, not the Province enum. Its equals
 * compares all six fields in order.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class Suburb {

@Serialize(order=0)
public int Id;

@Serialize(order=1, nullStyle=NullStyle.NIL)
public String SuburbName;

@Serialize(order=2, nullStyle=NullStyle.NIL)
public String City;

/**
 * Inside this class the name Province refers to this String field, so the Province enum would need
 * its full package path here.
 */
@Serialize(order=3, nullStyle=NullStyle.NIL)
public String Province;

@Serialize(order=4, nullStyle=NullStyle.NIL)
public String PostalCode;

@Serialize(order=5, nullStyle=NullStyle.NIL)
public String Country;

public Suburb(){
}

public Suburb(int Id, String SuburbName, String City, String Province, String PostalCode, String Country){
	this.Id = Id;
	this.SuburbName = SuburbName;
	this.City = City;
	this.Province = Province;
	this.PostalCode = PostalCode;
	this.Country = Country;
}

@Override
public boolean equals(Object obj){
	boolean ret = true;
	if(this == obj){
		ret = true;
	}else if(!(obj instanceof Suburb)){
		ret = false;
	}else if(Suburb.class.getSuperclass() == Object.class || super.equals(obj)){
		Suburb other = (Suburb)obj;
		// For example, two suburbs with Id 5 and the same SuburbName but different City values
		// fail at the third check and give false.
		if(!EqualsUtil.areEqual(Id, other.Id)){
			ret = false;
		}else if(!EqualsUtil.areEqual(SuburbName, other.SuburbName)){
			ret = false;
		}else if(!EqualsUtil.areEqual(City, other.City)){
			ret = false;
		}else if(!EqualsUtil.areEqual(Province, other.Province)){
			ret = false;
		}else if(!EqualsUtil.areEqual(PostalCode, other.PostalCode)){
			ret = false;
		}else if(!EqualsUtil.areEqual(Country, other.Country)){
			ret = false;
		}
	}else{
		ret = false;
	}
	return ret;
}

} // end class
