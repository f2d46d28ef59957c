/*
 * Pairs an image identifier with an optional caption and is the item type of Mandate.Images.
 * equals compares the identifier, then the caption, after the identity and type checks.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.UUID;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class MandateImage
{
    public MandateImage()
    {
    }
    
    public MandateImage(UUID ImageGuid, String Caption)
    {
        this.ImageGuid = ImageGuid;
        this.Caption = Caption;
    }
    
    /**
     * ImageGuid carries no nullStyle setting, unlike Caption, which is marked NIL.
     */
    @Serialize(order = 0)
    public UUID ImageGuid;
    @Serialize(order = 1, nullStyle = NullStyle.NIL)
    public String Caption;

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (!(obj instanceof MandateImage)) return false;
        // The superclass test is false because MandateImage extends Object directly, so
        // super.equals is skipped.
        if (MandateImage.class.getSuperclass() != Object.class && !super.equals(obj)) return false;
        MandateImage that = (MandateImage)obj;
        if (!EqualsUtil.areEqual(this.ImageGuid, that.ImageGuid)) return false;
        if (!EqualsUtil.areEqual(this.Caption, that.Caption)) return false;
        return true;
    }
}
