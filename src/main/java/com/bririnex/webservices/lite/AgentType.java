/*
 * Kinds of agent, each constant serialized in the service namespace.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public enum AgentType {

	@Serialize
	EstateAgent,
	@Serialize
	Agency,
	@Serialize
	ExternalAgent;
}
