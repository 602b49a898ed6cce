/*
 * Serializable store for one trip's details: pickup and drop-off places and times; rider and
 * driver names, images and phones; the taxi's description; and a fare breakdown. Every text field
 * starts as an empty string and the three int codes start at 0, so getters on a fresh object never
 * return null unless a setter was given null. Amounts, distance, duration and rating are held as
 * strings, not numbers, and nothing here totals or cross-checks them. Callers fill the object and
 * read it back.
 */
package com.beldanix.models;

import java.io.Serializable;

public class TripDetailsModel implements Serializable 
{
	private String pickupLocation = "", dropOffLocation = "";
	/**
	 * Int codes whose meanings are not defined in this class. Each defaults to 0, and no range is
	 * enforced on any setter.
	 */
	private int payVia = 0,
				 cancellationBit = 0, 
				 bookingStatus = 0;

	/**
	 * Each string defaults to "", except cancellationCharges, which starts as "0.0". totalFare is
	 * stored on its own rather than derived from baseFare, discount, toll and others, so the
	 * stored values can disagree.
	 */
	private String pickupTime = "", dropOffTime = "", 
				 riderFName = "", riderLName = "", riderImage = "", riderPh = "", riderPhCountryCode = "",
				 driverFName = "", driverLName = "", driverImage = "", driverPh = "", driverPhCountryCode = "",
				 taxiType = "", taxiImage = "", taxiName = "", taxiModel = "", taxiNumber = "", taxiInteriorColor = "", taxiExteriorColor = "",
				 tripImage = "", tripFare = "", baseFare = "", discount = "", toll = "", others = "", totalFare = "",
				 distance = "", duration = "", promoDiscount = "", rating = "", comments = "",
				 earnings = "", earningsType = "", breakTag = "", breakTagUrl = "", cancellationCharges="0.0";

	/**
	 * Extra charges and wait figures with snake_case names. Each defaults to "", so an unset
	 * charge reads as empty rather than as zero, unlike cancellationCharges.
	 */
	private String cleanup_fee="", drive_through="", atm_stop="", item_return_fee="",
			wait_fare="", wait_time="", additional_fare="";

	/**
	 * showMinFare is a separate flag from minFare. Setting minFare does not turn the flag on, so
	 * callers keep the two in step themselves.
	 */
	private boolean showMinFare = false;
	private String minFare = "";

	/**
	 * The tip is kept apart from totalFare, and nothing here adds it in.
	 */
	private String tipFare = "";

	public String getCleanup_fee() {
		return cleanup_fee;
	}

	public void setCleanup_fee(String cleanup_fee) {
		this.cleanup_fee = cleanup_fee;
	}

	public String getDrive_through() {
		return drive_through;
	}

	public void setDrive_through(String drive_through) {
		this.drive_through = drive_through;
	}

	public String getAtm_stop() {
		return atm_stop;
	}

	public void setAtm_stop(String atm_stop) {
		this.atm_stop = atm_stop;
	}

	public String getItem_return_fee() {
		return item_return_fee;
	}

	public void setItem_return_fee(String item_return_fee) {
		this.item_return_fee = item_return_fee;
	}

	public String getWait_fare() {
		return wait_fare;
	}

	public void setWait_fare(String wait_fare) {
		this.wait_fare = wait_fare;
	}

	public String getWait_time() {
		return wait_time;
	}

	public void setWait_time(String wait_time) {
		this.wait_time = wait_time;
	}

	public String getAdditional_fare() {
		return additional_fare;
	}

	public void setAdditional_fare(String additional_fare) {
		this.additional_fare = additional_fare;
	}

	public boolean isShowMinFare() {
		return showMinFare;
	}

	public void setShowMinFare(boolean showMinFare) {
		this.showMinFare = showMinFare;
	}

	public String getMinFare() {
		return minFare;
	}

	public void setMinFare(String minFare) {
		this.minFare = minFare;
	}

	public String getTipFare() {
		return tipFare;
	}

	public void setTipFare(String tipFare) {
		this.tipFare = tipFare;
	}

	public String getPickupLocation() {
		return pickupLocation;
	}
	public void setPickupLocation(String pickupLocation) {
		this.pickupLocation = pickupLocation;
	}
	public String getDropOffLocation() {
		return dropOffLocation;
	}
	public void setDropOffLocation(String dropOffLocation) {
		this.dropOffLocation = dropOffLocation;
	}
	public int getPayVia() {
		return payVia;
	}
	public void setPayVia(int payVia) {
		this.payVia = payVia;
	}
	/**
	 * Although named as a bit, it is an int, so any value can be stored and is returned unchanged.
	 */
	public int getCancellationBit() {
		return cancellationBit;
	}
	public void setCancellationBit(int cancellationBit) {
		this.cancellationBit = cancellationBit;
	}
	public int getBookingStatus() {
		return bookingStatus;
	}
	public void setBookingStatus(int bookingStatus) {
		this.bookingStatus = bookingStatus;
	}
	public String getPickupTime() {
		return pickupTime;
	}
	public void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}
	public String getDropOffTime() {
		return dropOffTime;
	}
	public void setDropOffTime(String dropOffTime) {
		this.dropOffTime = dropOffTime;
	}
	public String getRiderFName() {
		return riderFName;
	}
	public void setRiderFName(String riderFName) {
		this.riderFName = riderFName;
	}
	public String getRiderLName() {
		return riderLName;
	}
	public void setRiderLName(String riderLName) {
		this.riderLName = riderLName;
	}
	public String getRiderImage() {
		return riderImage;
	}
	public void setRiderImage(String riderImage) {
		this.riderImage = riderImage;
	}
	public String getRiderPh() {
		return riderPh;
	}
	public void setRiderPh(String riderPh) {
		this.riderPh = riderPh;
	}
	public String getRiderPhCountryCode() {
		return riderPhCountryCode;
	}
	public void setRiderPhCountryCode(String riderPhCountryCode) {
		this.riderPhCountryCode = riderPhCountryCode;
	}
	public String getDriverFName() {
		return driverFName;
	}
	public void setDriverFName(String driverFName) {
		this.driverFName = driverFName;
	}
	public String getDriverLName() {
		return driverLName;
	}
	public void setDriverLName(String driverLName) {
		this.driverLName = driverLName;
	}
	public String getDriverImage() {
		return driverImage;
	}
	public void setDriverImage(String driverImage) {
		this.driverImage = driverImage;
	}
	public String getDriverPh() {
		return driverPh;
	}
	public void setDriverPh(String driverPh) {
		this.driverPh = driverPh;
	}
	public String getDriverPhCountryCode() {
		return driverPhCountryCode;
	}
	public void setDriverPhCountryCode(String driverPhCountryCode) {
		this.driverPhCountryCode = driverPhCountryCode;
	}
	public String getTaxiType() {
		return taxiType;
	}
	public void setTaxiType(String taxiType) {
		this.taxiType = taxiType;
	}
	public String getTaxiImage() {
		return taxiImage;
	}
	public void setTaxiImage(String taxiImage) {
		this.taxiImage = taxiImage;
	}
	public String getTaxiName() {
		return taxiName;
	}
	public void setTaxiName(String taxiName) {
		this.taxiName = taxiName;
	}
	public String getTaxiModel() {
		return taxiModel;
	}
	public void setTaxiModel(String taxiModel) {
		this.taxiModel = taxiModel;
	}
	public String getTaxiNumber() {
		return taxiNumber;
	}
	public void setTaxiNumber(String taxiNumber) {
		this.taxiNumber = taxiNumber;
	}
	public String getTaxiInteriorColor() {
		return taxiInteriorColor;
	}
	public void setTaxiInteriorColor(String taxiInteriorColor) {
		this.taxiInteriorColor = taxiInteriorColor;
	}
	public String getTaxiExteriorColor() {
		return taxiExteriorColor;
	}
	public void setTaxiExteriorColor(String taxiExteriorColor) {
		this.taxiExteriorColor = taxiExteriorColor;
	}
	public String getTripImage() {
		return tripImage;
	}
	public void setTripImage(String tripImage) {
		this.tripImage = tripImage;
	}
	public String getTripFare() {
		return tripFare;
	}
	public void setTripFare(String tripFare) {
		this.tripFare = tripFare;
	}
	public String getBaseFare() {
		return baseFare;
	}
	public void setBaseFare(String baseFare) {
		this.baseFare = baseFare;
	}
	public String getDiscount() {
		return discount;
	}
	public void setDiscount(String discount) {
		this.discount = discount;
	}
	public String getToll() {
		return toll;
	}
	public void setToll(String toll) {
		this.toll = toll;
	}
	public String getOthers() {
		return others;
	}
	public void setOthers(String others) {
		this.others = others;
	}
	public String getTotalFare() {
		return totalFare;
	}
	public void setTotalFare(String totalFare) {
		this.totalFare = totalFare;
	}
	/**
	 * Stored exactly as given, with no unit attached or checked here. Duration below works the
	 * same way.
	 */
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	public String getPromoDiscount() {
		return promoDiscount;
	}
	public void setPromoDiscount(String promoDiscount) {
		this.promoDiscount = promoDiscount;
	}
	/**
	 * The rating is a string, so it must be parsed before any numeric comparison; "" means it was
	 * never set.
	 */
	public String getRating() {
		return rating;
	}
	public void setRating(String rating) {
		this.rating = rating;
	}
	public String getComments() {
		return comments;
	}
	public void setComments(String comments) {
		this.comments = comments;
	}
	public String getEarnings() {
		return earnings;
	}
	public void setEarnings(String earnings) {
		this.earnings = earnings;
	}
	public String getEarningsType() {
		return earningsType;
	}
	public void setEarningsType(String earningsType) {
		this.earningsType = earningsType;
	}
	/**
	 * breakTag and breakTagUrl are set independently, and nothing ties the URL to the tag.
	 */
	public String getBreakTag() {
		return breakTag;
	}
	public void setBreakTag(String breakTag) {
		this.breakTag = breakTag;
	}
	public String getBreakTagUrl() {
		return breakTagUrl;
	}
	public void setBreakTagUrl(String breakTagUrl) {
		this.breakTagUrl = breakTagUrl;
	}
	/**
	 * Returns "0.0" until set, the only field here with a numeric-looking default.
	 */
	public String getCancellationCharges() {
		return cancellationCharges;
	}
	/**
	 * Like every setter here, it accepts null, which replaces the default.
	 */
	public void setCancellationCharges(String cancellationCharges) {
		this.cancellationCharges = cancellationCharges;
	}
	
	
}
