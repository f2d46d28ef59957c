/*
 * Serializable kinds of tag: a general descriptive kind, feature and room groups, and descriptive
 * sets for farm, house, apartment, vacant land, industrial, commercial and townhouse properties.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

@Serialize(namespace = "https://www.bririnex.com/v2")
public enum TagType {
	
	/**
	 * The first constant, which Tag uses as its default TagType.
	 */
	@Serialize
	DescriptivePropertyType,
	@Serialize
	Lifestyle,
	@Serialize
	SpecialFeature,
	@Serialize
	Kitchen,
	@Serialize
	Pool,
	@Serialize
	Outbuildings,
	@Serialize
	Bathroom,
	@Serialize
	Bedroom,
	@Serialize
	RoomOptions,
	@Serialize
	Garage,
	@Serialize
	Parking,
	@Serialize
	FloorOptions,
	@Serialize
	DescriptiveFarmTypes,
	@Serialize
	DescriptiveHouseTypes,
	@Serialize
	DescriptiveApartmentTypes,
	@Serialize
	DescriptiveVacantLandTypes,
	@Serialize
	DescriptiveIndustrialTypes,
	@Serialize
	DescriptiveCommercialTypes,
	@Serialize
	DescriptiveTownhouseTypes
	
}
