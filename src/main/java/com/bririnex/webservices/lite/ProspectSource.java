/*
 * Lists the seventeen channels through which a prospect can arrive, such as adverts, referrals and
 * walk-ins. OwnerProfile holds one of these in its ProspectSource field, and each constant carries
 * @Serialize.
 */
package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

/**
 * Source of prospective clients
 * 
 */
@Serialize(namespace = "https://www.bririnex.com/v2")
public enum ProspectSource {
	@Serialize
	Advert,

	@Serialize
	BankRepossession,

	@Serialize
	BlindReferral,

	@Serialize
	BoughtAnotherProperty,

	@Serialize
	BusinessCards,

	@Serialize
	Canvass,

	@Serialize
	CarMagnetsDecal,

	@Serialize
	Expo,

	@Serialize
	Referral,

	@Serialize
	Flyer,

	@Serialize
	TelephonicContact,

	@Serialize
	Internet,

	@Serialize
	PointerBoard,

	@Serialize
	RoadShow,

	@Serialize
	ShowDay,

	@Serialize
	WalkIn,

	@Serialize
	Networking;
}
