/*
 * Base description of a registered property, holding a property type, a registrar and a
 * verification flag. Its knownTypes list four subclasses, among them Erf. Subclass equals methods
 * reach this equals through their super.equals check, so these three fields are compared before
 * any subclass field.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.Serialize;

@Serialize(knownTypes = {AgriculturalHolding.class, Farm.class, Erf.class, SectionalSchemeUnit.class}, namespace = "https://www.listings.example/v2")
public class DeedsOfficeDescription {
    // Defaults to Erf here and to Registrar.AnyValue below, so a subclass constructor that does
    // not set them, such as Erf's, keeps these values.
    @Serialize(order = 0)
    public DeedsOfficePropertyType PropertyType = DeedsOfficePropertyType.Erf;
    @Serialize(order = 1)
    public Registrar DeedsOffice = Registrar.AnyValue;
    @Serialize(order = 2)
    public boolean VerifiedByPropID;

    public DeedsOfficeDescription() {
    }

    public DeedsOfficeDescription(DeedsOfficePropertyType PropertyType, Registrar DeedsOffice, boolean VerifiedByPropID) {
        this.PropertyType = PropertyType;
        this.DeedsOffice = DeedsOffice;
        this.VerifiedByPropID = VerifiedByPropID;
    }       
    
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DeedsOfficeDescription)) return false;
        if (DeedsOfficeDescription.class.getSuperclass() != Object.class && !super.equals(o)) return false;
        DeedsOfficeDescription that = (DeedsOfficeDescription)o;
        if (!EqualsUtil.areEqual(this.PropertyType, that.PropertyType)) return false;
        if (!EqualsUtil.areEqual(this.DeedsOffice, that.DeedsOffice)) return false;
        if (!EqualsUtil.areEqual(this.VerifiedByPropID, that.VerifiedByPropID)) return false;
        return true;
    }
}
