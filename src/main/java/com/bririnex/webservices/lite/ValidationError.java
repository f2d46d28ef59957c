/*
 * Describes one validation failure: a message, the property it concerns and a list of
 * ValidationNode entries, with field-by-field equality.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class ValidationError {

    @Serialize(order = 0, nullStyle = NullStyle.NIL)
    public String Message;

    @Serialize(order = 1, nullStyle = NullStyle.NIL)
    public String PropertyName;

    /**
     * Each item carries a name and an optional index.
     */
    @Serialize(itemName = "ValidationNode", itemNamespace = "https://www.bririnex.com/v2", itemType = ValidationNode.class, order = 2, nullStyle = NullStyle.NIL)
    public ArrayList<ValidationNode> ValidationNodes;

    public ValidationError() {
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public ValidationError(String Message, String PropertyName, ArrayList<ValidationNode> ValidationNodes) {
        this.Message = Message;
        this.PropertyName = PropertyName;
        this.ValidationNodes = ValidationNodes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ValidationError)) return false;

        // The superclass is Object, so this branch never calls super.equals. Object.equals would
        // reject any two distinct instances.
        if (ValidationError.class.getSuperclass() != java.lang.Object.class && !(super.equals(obj)))
            return false;

        ValidationError other = (ValidationError) obj;
        if (!EqualsUtil.areEqual(this.Message, other.Message)) {
            return false;
        }
        if (!EqualsUtil.areEqual(this.PropertyName, other.PropertyName)) {
            return false;
        }
        // Compared last, only after both strings have matched.
        if (!EqualsUtil.areEqual(this.ValidationNodes, other.ValidationNodes)) {
            return false;
        }
        return true;
    }

}
