package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

/**
 * Response from the server after the request has been completed. */
@Serialize(namespace = "https://www.bririnex.com/v2")
public class PropIdResponse {
    /**
     * Initializes a new instance of the {@code PropIdResponse} class.
     */
    public PropIdResponse() {
    }

    /**
     * Initializes a new instance of the {@code PropIdResponse} class.
     * @param ValidationResult  The validation result.
     * @param Errors  What errors occurred if any.
     * @param ResponseItems  The search results.
     */
    public PropIdResponse(boolean ValidationResult, ArrayList<String> Errors, ArrayList<PropIdResultGroup> ResponseItems) {
        this.ValidationResult = ValidationResult;
        // Both lists are kept by reference, not copied.
        this.Errors = Errors;
        this.ResponseItems = ResponseItems;
    }

    /**
     * A primitive, so it cannot be nil and is false after the no-arg constructor.
     */
    @Serialize(order = 0)
    public boolean ValidationResult;

    /**
     * Errors are written as "string" items in the serialization arrays namespace, unlike
     * ResponseItems, which use the v2 namespace; changing either renames the elements on the wire.
     */
    @Serialize(order = 1, nullStyle = NullStyle.NIL, itemName = "string", itemNamespace = "http://schemas.microsoft.com/2003/10/Serialization/Arrays", itemType = String.class)
    public ArrayList<String> Errors;

    @Serialize(order = 2, nullStyle = NullStyle.NIL, itemName = "PropIdResultGroup", itemNamespace = "https://www.bririnex.com/v2", itemType = PropIdResultGroup.class)
    public ArrayList<PropIdResultGroup> ResponseItems;

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof PropIdResponse))
                return false;
            // Skipped, since the superclass is Object and its equals is identity only.
            if (PropIdResponse.class.getSuperclass() != Object.class) {
                if (!super.equals(obj))
                    return false;
            }
            PropIdResponse temp = (PropIdResponse) obj;

           if (!EqualsUtil.areEqual(ValidationResult, temp.ValidationResult))
                return false; 
           if (!EqualsUtil.areEqual(Errors, temp.Errors))
                return false; 
           if (!EqualsUtil.areEqual(ResponseItems, temp.ResponseItems))
                return false; 
        }
        return true;
    }
}
