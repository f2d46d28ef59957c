/*
 * Describes a single feature of a mandate, namely an id, option tag ids, free text, a count and a
 * type, and is the item type of Mandate.Features. equals checks the five fields in declaration
 * order after the identity and type checks.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class MandateFeature
{
    public MandateFeature()
    {
    }
    
    public MandateFeature(Integer Id, ArrayList<Integer> OptionTagIds, String Description, FeatureCount FeatureCount, FeatureType FeatureType)
    {
        this.Id = Id;
        this.OptionTagIds = OptionTagIds;
        this.Description = Description;
        this.FeatureCount = FeatureCount;
        this.FeatureType = FeatureType;
    }
    
    @Serialize(order = 0, nullStyle = NullStyle.NIL)
    public Integer Id;
    @Serialize(itemName="int", itemNamespace="http://schemas.microsoft.com/2003/10/Serialization/Arrays", itemType=Integer.class, order = 1, nullStyle = NullStyle.NIL)
    public ArrayList<Integer> OptionTagIds;
    @Serialize(order = 2, nullStyle = NullStyle.NIL)
    public String Description;
    /**
     * FeatureCount and FeatureType are written with their package because the fields of the same
     * names hide the types here; the defaults Zero and Bedroom hold only after the no-arg
     * constructor, since the full constructor overwrites both, even with null.
     */
    @Serialize(order = 3)
    public FeatureCount FeatureCount = com.bririnex.webservices.lite.FeatureCount.Zero;
    @Serialize(order = 4)
    public FeatureType FeatureType = com.bririnex.webservices.lite.FeatureType.Bedroom;

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (!(obj instanceof MandateFeature)) return false;
        // MandateFeature extends Object directly, so super.equals is never reached here.
        if (MandateFeature.class.getSuperclass() != Object.class && !super.equals(obj)) return false;
        MandateFeature that = (MandateFeature)obj;
        if (!EqualsUtil.areEqual(this.Id, that.Id)) return false;
        if (!EqualsUtil.areEqual(this.OptionTagIds, that.OptionTagIds)) return false;
        if (!EqualsUtil.areEqual(this.Description, that.Description)) return false;
        if (!EqualsUtil.areEqual(this.FeatureCount, that.FeatureCount)) return false;
        if (!EqualsUtil.areEqual(this.FeatureType, that.FeatureType)) return false;
        return true;
    }
}
