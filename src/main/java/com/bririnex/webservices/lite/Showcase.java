/*
 * Carries a full showcase: its id, name and description, an active flag, creation and update
 * dates, the mandate and contact summaries it holds, an address-display flag and a list of image
 * ids. Every field is public and ordered for serialization, so callers fill it directly or through
 * the all-fields constructor. Its equals walks the ten fields in declaration order and returns
 * false at the first difference.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class Showcase {

/**
 * Boxed, so the id can be null and written in the NIL style. The primitive flags below cannot be
 * null and default to false.
 */
@Serialize(order=0, nullStyle=NullStyle.NIL)
public Integer Id;

@Serialize(order=1, nullStyle=NullStyle.NIL)
public String Name;

@Serialize(order=2, nullStyle=NullStyle.NIL)
public String Description;

@Serialize(order=3)
public boolean Active;

/**
 * The two dates carry no NIL null style, unlike the other reference fields of this type.
 */
@Serialize(order=4)
public java.util.Date DateCreated;

@Serialize(order=5)
public java.util.Date DateUpdated;

/**
 * Each list element is written as an item named after its summary type; the list itself may be
 * null.
 */
@Serialize(order=6, nullStyle=NullStyle.NIL, itemType=MandateSummary.class, itemName="MandateSummary", itemNamespace="https://www.bririnex.com/v2")
public ArrayList<MandateSummary> Mandates;

@Serialize(order=7, nullStyle=NullStyle.NIL, itemType=ContactSummary.class, itemName="ContactSummary", itemNamespace="https://www.bririnex.com/v2")
public ArrayList<ContactSummary> Contacts;

@Serialize(order=8)
public boolean DisplayAddress;

/**
 * Image ids are written as items named guid under their own array namespace, not under the type's
 * namespace.
 */
@Serialize(order=9, nullStyle=NullStyle.NIL, itemType=java.util.UUID.class, itemName="guid", itemNamespace="http://schemas.microsoft.com/2003/10/Serialization/Arrays")
public ArrayList<java.util.UUID> FirstImages;

public Showcase(){
}

/**
 * The three lists are stored as given, not copied, so later changes to a caller's list show
 * through this object.
 */
public Showcase(Integer Id, String Name, String Description, boolean Active, java.util.Date DateCreated, java.util.Date DateUpdated, ArrayList<MandateSummary> Mandates, ArrayList<ContactSummary> Contacts, boolean DisplayAddress, ArrayList<java.util.UUID> FirstImages){
	this.Id = Id;
	this.Name = Name;
	this.Description = Description;
	this.Active = Active;
	this.DateCreated = DateCreated;
	this.DateUpdated = DateUpdated;
	this.Mandates = Mandates;
	this.Contacts = Contacts;
	this.DisplayAddress = DisplayAddress;
	this.FirstImages = FirstImages;
}

@Override
public boolean equals(Object obj){
	boolean ret = true;
	if(this == obj){
		ret = true;
	}else if(!(obj instanceof Showcase)){
		ret = false;
	}else if(Showcase.class.getSuperclass() == Object.class || super.equals(obj)){
		Showcase other = (Showcase)obj;
		// For example, two showcases with equal Id and Name but different Description fail at the
		// third check and give false.
		if(!EqualsUtil.areEqual(Id, other.Id)){
			ret = false;
		}else if(!EqualsUtil.areEqual(Name, other.Name)){
			ret = false;
		}else if(!EqualsUtil.areEqual(Description, other.Description)){
			ret = false;
		}else if(!EqualsUtil.areEqual(Active, other.Active)){
			ret = false;
		}else if(!EqualsUtil.areEqual(DateCreated, other.DateCreated)){
			ret = false;
		}else if(!EqualsUtil.areEqual(DateUpdated, other.DateUpdated)){
			ret = false;
		}else if(!EqualsUtil.areEqual(Mandates, other.Mandates)){
			ret = false;
		}else if(!EqualsUtil.areEqual(Contacts, other.Contacts)){
			ret = false;
		}else if(!EqualsUtil.areEqual(DisplayAddress, other.DisplayAddress)){
			ret = false;
		}else if(!EqualsUtil.areEqual(FirstImages, other.FirstImages)){
			ret = false;
		}
	}else{
		ret = false;
	}
	return ret;
}

} // end class
