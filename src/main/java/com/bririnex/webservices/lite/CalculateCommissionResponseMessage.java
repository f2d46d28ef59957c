package com.bririnex.webservices.lite;

import com.cybebex.soap.Body;
import com.cybebex.soap.Message;
import com.cybebex.xml.NullStyle;

/**
 * The action URI marks this as the reply to the CalculateCommission action.
 */
@Message ( name = "CalculateCommissionResponse", action = "https://www.bririnex.com/v2/Lite/CalculateCommissionResponse", namespace = "https://www.bririnex.com/v2" )
public class CalculateCommissionResponseMessage {

	// The only body part, holding the computed CommissionCalculationResult.
	@Body ( order = 0, nullStyle = NullStyle.NIL )
	public CommissionCalculationResult CalculateCommissionResult;

}
