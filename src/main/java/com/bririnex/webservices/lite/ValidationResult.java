/*
 * Reports the outcome of a validation: a pass flag, an optional id, the list of ValidationError
 * entries and free text. Equality covers all four fields in order.
 */
package com.bririnex.webservices.lite;

import com.cybebex.utilities.EqualsUtil;
import com.cybebex.xml.NullStyle;
import com.cybebex.xml.Serialize;

import java.util.ArrayList;

@Serialize(namespace = "https://www.bririnex.com/v2")
public class ValidationResult {

    /**
     * A primitive boolean with no nil style, so it is false after the no-argument constructor.
     */
    @Serialize(order = 0)
    public boolean PassedValidation;

    /**
     * An Integer, not int, so a result can carry no id at all.
     */
    @Serialize(order = 1, nullStyle = NullStyle.NIL)
    public Integer Id;

    @Serialize(itemName = "ValidationError", itemNamespace = "https://www.bririnex.com/v2", itemType = ValidationError.class, order = 2, nullStyle = NullStyle.NIL)
    public ArrayList<ValidationError> ValidationErrors;

    @Serialize(order = 3, nullStyle = NullStyle.NIL)
    public String ExtraInformation;

    public ValidationResult() {
    }

    /**
     * The flag is stored independently of the errors list, so a result can pass with errors
     * present or fail with none. Nothing here ties the two together.
     */
    public ValidationResult(boolean PassedValidation, Integer Id, ArrayList<ValidationError> ValidationErrors, String ExtraInformation) {
        this.PassedValidation = PassedValidation;
        this.Id = Id;
        this.ValidationErrors = ValidationErrors;
        this.ExtraInformation = ExtraInformation;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof ValidationResult)) return false;

        if (ValidationResult.class.getSuperclass() != java.lang.Object.class && !(super.equals(obj)))
            return false;

        ValidationResult other = (ValidationResult) obj;
        if (!EqualsUtil.areEqual(this.PassedValidation, other.PassedValidation)) {
            return false;
        }
        if (!EqualsUtil.areEqual(this.Id, other.Id)) {
            return false;
        }
        if (!EqualsUtil.areEqual(this.ValidationErrors, other.ValidationErrors)) {
            return false;
        }
        if (!EqualsUtil.areEqual(this.ExtraInformation, other.ExtraInformation)) {
            return false;
        }
        return true;
    }


}
