package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

/**
 * The source a property was listed from
 */
@Serialize(
        namespace = "https://www.bririnex.com/v2"
)
public enum MandateSource
{

    /**
     * The mandate source was an advert
     */
    @Serialize
    Advert,
    /**
     * The mandate source was a blind referral
     */
    @Serialize
    BlindReferral,
    /**
     * The mandate source was bought other property
     */
    @Serialize
    BoughtOtherProperty,
    /**
     * The mandate source was business cards
     */
    @Serialize
    BusinessCards,
    /**
     * The mandate source was a canvass
     */
    @Serialize
    Canvass,
    /**
     * The mandate source was a car magnet decal
     */
    @Serialize
    CarMagnetDecal,
    /**
     * The mandate source was an expo
     */
    @Serialize
    Expo,
    /**
     * The mandate source was a family friend
     */
    @Serialize
    FamilyFriend,
    /**
     * The mandate source was a flyer
     */
    @Serialize
    Flyer,
    /**
     * The mandate source was the internet
     */
    @Serialize
    Internet,
    /**
     * The mandate source was networking
     */
    @Serialize
    Networking,
    /**
     * The mandate source was an own contact
     */
    @Serialize
    OwnContact,
    /**
     * The mandate source was a phone in
     */
    @Serialize
    PhoneIn,
    /**
     * The mandate source was a pointer board
     */
    @Serialize
    PointerBoard,
    /**
     * The mandate source was a referral
     */
    @Serialize
    Referral,
    /**
     * The mandate source was a road show
     */
    @Serialize
    RoadShow,
    /**
     * The mandate source was a show day
     */
    @Serialize
    ShowDay,
    /**
     * The mandate source was a walk in
     */
    @Serialize
    WalkIn,
    /**
     * The mandate source was a show house follow up
     */
    @Serialize
    ShowHouseFollowUp,
    /**
     * The mandate source was reputation
     */
    @Serialize
    Reputation,
    /**
     * The mandate source was telemarketing
     */
    @Serialize
    Telemarketing
}
