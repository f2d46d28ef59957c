package com.bririnex.webservices.lite;

import com.cybebex.xml.Serialize;

/**
 * Current status of the mandate
 */
@Serialize(
         namespace="https://www.bririnex.com/v2"
        )
public enum MandateStatus {

    /**
     * Sale mandate has been cancelled.
     *
     */
    @Serialize
    MandateCancelledSale("Cancelled"),
    /**
     * Property was sold by a 3rd party.
     *
     */
    @Serialize
    SoldBy3rdPartySale("Sold by 3rd Party"),
    /**
     * Rental mandate has been cancelled.
     *
     */
    @Serialize
    MandateCancelledRental("Cancelled"),
    /**
     * Property was rented by a 3rd party.
     *
     */
    @Serialize
    RentedBy3rdPartyRental("Rented by 3rd Party"),
    /**
     * Property was rented.
     *
     */
    @Serialize
    RentedRental("Rented"),
    /**
     * Rental mandate is on the market.
     *
     */
    @Serialize
    ActiveRental("On Market"),
    /**
     * Sale mandate is on the market.
     *
     */
    @Serialize
    ActiveSale("On Market"),
    /**
     * Rental is pending.
     *
     */
    @Serialize
    RentalPending_Active("Rental Pending"),
    /**
     * Rental mandate has expired.
     *
     */
    @Serialize
    ExpiredRental("Expired"),
    /**
     * Sale mandate has expired.
     *
     */
    @Serialize
    ExpiredSale("Expired"),
    /**
     * The sale has been concluded.
     *
     */
    @Serialize
    SaleConcluded("Sale Concluded"),
    /**
     * Sale is pending.
     *
     */
    @Serialize
    SalePending_Active("Sale Pending"),
    /**
     * Sale mandate has been withdrawn from the market.
     *
     */
    @Serialize
    MandateWithdrawnSale("Withdrawn"),
    /**
     * Rental mandate has been withdrawn from the market.
     *
     */
    @Serialize
    MandateWithdrawnRental("Withdrawn"),
    /**
     * Property was sold by a sharing partner.
     *
     */
    @Serialize
    SoldBySharingPartnerSale("Sold by Sharing Partner"),
    /**
     * Property was rented by a sharing partner.
     *
     */
    @Serialize
    SoldBySharingPartnerRental("Rented by Sharing Partner"),
    /**
     * The sale has been cancelled.
     *
     */
    @Serialize
    SaleCancelled("Sale Cancelled"),
    /**
     * The rental has been cancelled.
     *
     */
    @Serialize
    RentalCancelled("Rental Cancelled"),
    /**
     * A sale by a sharing partner is pending.
     *
     */
    @Serialize
    SaleBySharingPartnerPending("Sale by Sharing Partner Pending"),
    /**
     * The sale has been registered
     *
     */
    @Serialize
    SaleRegistered("Registered"),
    /**
     * The deal is pending
     *
     */
    @Serialize
    DealPending,
    /**
     * The deal was cancelled
     *
     */
    @Serialize
    DealCancelled,
    /**
     * The deal was concluded
     *
     */
    @Serialize
    DealConcluded,
    /**
     * The deal was registered
     *
     */
    @Serialize
    DealRegistered;
    /**
     * Display text only. Several constants share it ("Cancelled", "On Market", "Expired",
     * "Withdrawn" each appear twice), so it cannot be mapped back to a single constant.
     */
    private final String Description;

    /**
     * Used by the Deal constants, whose description is the empty string rather than null.
     */
    MandateStatus () {
        this ("");
    }

    MandateStatus (String description) {
        this.Description = description;
    }

    /**
     * Never null. For example, SoldBySharingPartnerRental returns "Rented by Sharing Partner" and
     * DealPending returns "".
     */
    public String getDescription () {
        return this.Description;
    }

}
