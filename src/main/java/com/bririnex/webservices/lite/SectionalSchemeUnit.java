/*
 * Holds the scheme name, scheme number, unit number and scheme year of a sectional scheme unit as
 * a serializable subtype of DeedsOfficeDescription. Its equals adds these four fields to the
 * superclass comparison.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class SectionalSchemeUnit extends DeedsOfficeDescription {

@Serialize(order=0, nullStyle=NullStyle.NIL)
public String SchemeName;

@Serialize(order=1, nullStyle=NullStyle.NIL)
public String SchemeNumber;

@Serialize(order=2, nullStyle=NullStyle.NIL)
public String UnitNumber;

/**
 * Boxed rather than int, so a missing year can stay null and be written in the NIL style.
 */
@Serialize(order=3, nullStyle=NullStyle.NIL)
public Integer SchemeYear;

public SectionalSchemeUnit(){
}

public SectionalSchemeUnit(String SchemeName, String SchemeNumber, String UnitNumber, Integer SchemeYear){
	this.SchemeName = SchemeName;
	this.SchemeNumber = SchemeNumber;
	this.UnitNumber = UnitNumber;
	this.SchemeYear = SchemeYear;
}

@Override
public boolean equals(Object obj){
	boolean ret = true;
	if(this == obj){
		ret = true;
	}else if(!(obj instanceof SectionalSchemeUnit)){
		ret = false;
	}else if(SectionalSchemeUnit.class.getSuperclass() == Object.class || super.equals(obj)){
		SectionalSchemeUnit other = (SectionalSchemeUnit)obj;
		// Checks run in declaration order and stop at the first mismatch, so ret stays true only
		// when all four fields agree.
		if(!EqualsUtil.areEqual(SchemeName, other.SchemeName)){
			ret = false;
		}else if(!EqualsUtil.areEqual(SchemeNumber, other.SchemeNumber)){
			ret = false;
		}else if(!EqualsUtil.areEqual(UnitNumber, other.UnitNumber)){
			ret = false;
		}else if(!EqualsUtil.areEqual(SchemeYear, other.SchemeYear)){
			ret = false;
		}
	}else{
		ret = false;
	}
	return ret;
}

} // end class
