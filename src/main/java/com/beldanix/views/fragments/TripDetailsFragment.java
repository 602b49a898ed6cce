/*
 * Shows one past trip for the booking ID passed in the fragment arguments, filling a cached layout
 * from a trip-detail API response. The layout is inflated once in initUI, and initViews binds its
 * widgets and applies theme colours. Each onResume calls getDetails, which posts the request. On
 * success the response is stored in tripDetail and handed to setDetails, which fills either the
 * cancelled-bill block or the completed-bill block and then the parts both share. Clicks open an
 * additional-charges dialog built from the stored response, or an image preview for the brake tag.
 */
package com.beldanix.views.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.beldanix.App;
import com.beldanix.R;
import com.beldanix.constants.Extras;
import com.beldanix.constants.JsonTags;
import com.beldanix.constants.Preferences;
import com.beldanix.models.tripDetailResponse;
import com.beldanix.network.ApiCallbacks;
import com.beldanix.utils.CommonUtils;
import com.beldanix.utils.ConnectivityReceivers;
import com.beldanix.utils.CustomProgressDialog;

import com.beldanix.utils.SnackbarUtil;
import com.beldanix.utils.ToastUtil;
import com.beldanix.utils.Utilities;
import com.beldanix.views.activities.ImagePreviewActivity;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

public class TripDetailsFragment extends BaseFragment
{
	/**
	 * Null until the first successful response arrives; onClick opens the additional-charges
	 * dialog only once this is set, because openAdditionalCharges reads every amount from it.
	 */
	private tripDetailResponse tripDetail;
	/**
	 * Value passed to ImagePreviewActivity when the brake-tag text is tapped; setDetails sets it
	 * only when the response has a non-empty brake tag number.
	 */
	private String brakeTag;
	/**
	 * Set in onAttach and used for string lookups, the loading dialog and the no-internet toast.
	 */
	private Context context;
	ImageView imgMap;

	TextView txt_noPreview;

	ImageView img1;
	ImageView img2;

	ImageView imgRating;
	TextView txtTimePick;
	TextView txtTimeDrop;
	TextView txtPickupAddress;
	TextView txtDropAddress;
	TextView txtTripDistance;
	TextView txtTripDuration;
	TextView txtTripBill;
	ImageView infoBtnAddtnlChrgs;
	private TextView txtAdditional;

    TextView txtTaxiType;
	ConstraintLayout llRating;

	TextView txtRating;
	TextView txtName;
	TextView txtDetails;
	TextView txtAddress;
	TextView txtBrakeTag;

	View dividerDriverDetails;

	TextView txtTip;
	TextView txtToll;
	TextView txtOthers;
	TextView txtUserDiscount;

	TextView txtTotalTitle;

	TextView txtTotal;
	TextView txtPaymentVia;

	TextView txtPaymentViaValue;

	TextView txtPaymentBill;
	TextView txtYourCommentTitle;

	TextView txtYourComments;

	LinearLayout llTip;

	LinearLayout llMinFare;

	View dividerBillDetails;
	View dividerTotal;
	View dividerRideDetails;

	LinearLayout llBilling;

	LinearLayout llCompleteDetails;

	TextView txtBillTitle;
	TextView txtBasefare;
	TextView txtTripFare;

	TextView txtMinFare;

	TextView txtMinFareCaption;

	TextView txtRateLbl;

	TextView txtDriverEarnings;

	TextView txtEarningType;


	//cancelled Trip details
	LinearLayout lnCancelledTripDetails;

	TextView txtCDriverEarnings;

	TextView txtCEarningType;

	TextView txtCPaymentViaValue;

	TextView txtCPaymentVia;

	TextView txtCTotal;
	private TextView txtCTotalTitle;

	TextView txtCCancellation;
	private TextView txtCBillTitle;


	private View view;

	/**
	 * Stays "0" when the fragment has no arguments, and that value is what getDetails sends.
	 */
	String bookingID = "0";
	/**
	 * Read from preferences in setDynamicColors and placed before every amount shown in the
	 * fragment and in the dialog.
	 */
	private String currencySign;

	Utilities utils;
	/**
	 * These amount fields are overwritten from tripDetail each time openAdditionalCharges runs, so
	 * they only hold the values of the last dialog opened.
	 */
	Double cleanupFee = 0.0;
	Double drivethrough = 0.0;
	Double ATMStop = 0.0;
	Double itemRetFee = 0.0;
	Double waitFare = 0.0;
	Double additionalFare = 0.0;
	Double totalAddFare = 0.0;
	String waitTime = "";
	String mToll = "";
	String mOthers = "";
	String mTotal = "";


	//additional charges dialog views
	LinearLayout cleanUpLL, driveThroughLL, ATMStopLL, itemRetFeeLL, spWaitingTimeLL;
	TextView tvCleanUp, tvDriveThrough, tvATMStop, tvItemRetFee;
	TextView waitingTimeTV, waitingTimeAmtTV;
	/**
	 * Assigned in openAdditionalCharges before show, so the close button's lambda always finds the
	 * dialog it belongs to.
	 */
	Dialog dialog = null;
	TextView tvTollPopUp ,   tvOthersPpUp, tvTotalPopUp;
	/**
	 * Keeps the host context so later callbacks do not depend on getActivity.
	 */
	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		this.context = context;
	}
	/**
	 * Returns the same view instance on every call once it exists, so widget lookup and colouring
	 * run only on the first call.
	 */
	@Override
	protected View initUI(LayoutInflater inflater, ViewGroup container)
	{
		// The inflated view outlives onDestroyView, which detaches it from its parent so it can be
		// added again later.
		if (view == null)
		{
			// A null root leaves the inflated view unattached, and its root layout parameters are
			// not applied here.
			view = inflater.inflate(R.layout.trip_details_fragment, null);

			utils = Utilities.getInstance(getActivity());
			initViews();

		}
		return view;
	}

	private void initViews()
	{
		// Without arguments the booking ID keeps its default of "0".
		if(getArguments() != null){
			bookingID = getArguments().getString(Extras.BOOKING_ID.name());
		}

		imgMap = (ImageView) view.findViewById(R.id.imgMap);
		txt_noPreview = (TextView) view.findViewById(R.id.txt_noPreview);
		img1 = (ImageView) view.findViewById(R.id.img1);
		img2 = (ImageView) view.findViewById(R.id.img2);
		imgRating = (ImageView) view.findViewById(R.id.imgRating);
		txtTimePick = (TextView) view.findViewById(R.id.txtTimePick);
		txtTimeDrop = (TextView) view.findViewById(R.id.txtTimeDrop);
		txtPickupAddress = (TextView) view.findViewById(R.id.txtPickupAddress);
		txtDropAddress = (TextView) view.findViewById(R.id.txtDropAddress);
		txtTripDistance = (TextView) view.findViewById(R.id.txtTripDistance);
		txtTripDuration = (TextView) view.findViewById(R.id.txtTripDuration);
		txtTripBill = (TextView) view.findViewById(R.id.txtTripBill);
		infoBtnAddtnlChrgs = (ImageView) view.findViewById(R.id.info_addtnl_chrgs);
		txtAdditional = (TextView) view.findViewById(R.id.txtAdditional);
		// Both listeners point to this fragment, so the clicks end up in onClick below.
		infoBtnAddtnlChrgs.setOnClickListener(this);
		txtTaxiType = (TextView) view.findViewById(R.id.txtTaxiType);
		llRating = (ConstraintLayout) view.findViewById(R.id.llRating);
		txtRating = (TextView) view.findViewById(R.id.txtRating);
		txtName = (TextView) view.findViewById(R.id.txtName);
		txtDetails = (TextView) view.findViewById(R.id.txtDetails);
		txtAddress = (TextView) view.findViewById(R.id.txtAddress);
		txtBrakeTag = (TextView) view.findViewById(R.id.txtBrakeTag);
		txtBrakeTag.setOnClickListener(this);
		dividerDriverDetails = view.findViewById(R.id.dividerDriverDetails);
		llRating.setVisibility(View.VISIBLE);
		txtTip = (TextView) view.findViewById(R.id.txtTip);
		txtToll = (TextView) view.findViewById(R.id.txtToll);
		txtOthers = (TextView) view.findViewById(R.id.txtOthers);
		txtUserDiscount = (TextView) view.findViewById(R.id.txtUserDiscount);
		txtTotalTitle = (TextView) view.findViewById(R.id.txtTotalTitle);
		txtTotal = (TextView) view.findViewById(R.id.txtTotal);
		txtPaymentVia = (TextView) view.findViewById(R.id.txtPaymentVia);
		txtPaymentViaValue = (TextView) view.findViewById(R.id.txtPaymentViaValue);
		txtPaymentBill = (TextView) view.findViewById(R.id.txtPaymentBill);
		txtYourCommentTitle = (TextView) view.findViewById(R.id.txtYourCommentTitle);
		txtYourComments = (TextView) view.findViewById(R.id.txtYourComments);
		llTip = (LinearLayout) view.findViewById(R.id.llTip);
		llMinFare = (LinearLayout) view.findViewById(R.id.llMinFare);
		llBilling = (LinearLayout) view.findViewById(R.id.llBilling);
		llCompleteDetails = (LinearLayout) view.findViewById(R.id.llCompleteDetails);
		llTip.setVisibility(View.GONE);
		dividerBillDetails = view.findViewById(R.id.dividerBillDetails);
		dividerTotal = view.findViewById(R.id.dividerTotal);
		dividerRideDetails = view.findViewById(R.id.dividerRideDetails);
		txtBillTitle = (TextView) view.findViewById(R.id.txtBillTitle);
		txtBasefare = (TextView) view.findViewById(R.id.txtBasefare);
		txtTripFare = (TextView) view.findViewById(R.id.txtTripFare);
		txtMinFare = (TextView) view.findViewById(R.id.txtMinFare);
		txtMinFareCaption = (TextView) view.findViewById(R.id.txtMinFareCaption);
		txtRateLbl = (TextView) view.findViewById(R.id.txtRateLbl);
		txtDriverEarnings = (TextView) view.findViewById(R.id.txtDriverEarnings);
		txtEarningType = (TextView) view.findViewById(R.id.txtEarningType);
		lnCancelledTripDetails = (LinearLayout) view.findViewById(R.id.lnCancelledTripDetails);
		txtCDriverEarnings = (TextView) view.findViewById(R.id.txtCDriverEarnings);
		txtCEarningType = (TextView) view.findViewById(R.id.txtCEarningType);
		txtCPaymentViaValue = (TextView) view.findViewById(R.id.txtCPaymentViaValue);
		txtCPaymentVia = (TextView) view.findViewById(R.id.txtCPaymentVia);
		txtCTotal = (TextView) view.findViewById(R.id.txtCTotal);
		txtCTotalTitle = (TextView) view.findViewById(R.id.txtCTotalTitle);
		txtCCancellation = (TextView) view.findViewById(R.id.txtCCancellation);
		txtCBillTitle = (TextView) view.findViewById(R.id.txtCBillTitle);


		// Must run after the lookups above, because it colours the dividers, titles and layouts
		// that were just found.
		setDynamicColors();
	}



	private void setDynamicColors()
	{
		// An empty default means amounts are shown with no sign when the preference was never
		// saved.
		currencySign = utils.getPreference(getActivity(), Preferences.CURRENCY_SIGN.name(), "");
		String primaryColor=utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), "");
		String secondaryColor=utils.getPreference(getActivity(), Preferences.SECONDARY_COLOR.name(), "");
		 // An empty preference falls back to the colorPrimary resource; any other value goes
		 // through Color.parseColor, which throws IllegalArgumentException on a string it cannot
		 // parse.
		 color = TextUtils.isEmpty(primaryColor)?
				(getResources().getColor(R.color.colorPrimary)): Color.parseColor(utils.getPreference(getActivity(), Preferences.PRIMARY_COLOR.name(), ""));
		 color_secondary = TextUtils.isEmpty(secondaryColor)?
				(getResources().getColor(R.color.colorPrimary)): Color.parseColor(utils.getPreference(getActivity(), Preferences.SECONDARY_COLOR.name(), ""));

		dividerBillDetails.setBackgroundColor(color);
		dividerDriverDetails.setBackgroundColor(color);
		dividerTotal.setBackgroundColor(color);
		dividerRideDetails.setBackgroundColor(color);
		txtBillTitle.setTextColor(color);
		txtYourCommentTitle.setTextColor(color);
		txtDetails.setLinkTextColor(color);

		// The rating star icon and both bill containers take the same primary colour as the
		// dividers and titles.
		CommonUtils.getInstance().setImageViewResource(imgRating,color,R.drawable.ic_rating_slider_star);
		utils.setBackgroundThemeForLayouts(llBilling,color);
		utils.setBackgroundThemeForLayouts(lnCancelledTripDetails,color);

		txtTaxiType.setTextColor(color);
		txtName.setTextColor(color);
		txtTripBill.setTextColor(color);
		txtTotal.setTextColor(color);
		txtTotalTitle.setTextColor(color);

		txtCTotalTitle.setTextColor(color);
		txtCBillTitle.setTextColor(color);
	}
	private void getDetails()
	{
		// Offline, no request is made and only a toast is shown, so the screen keeps whatever it
		// last displayed.
		if (ConnectivityReceivers.isConnected())
		{
			// Every callback path below dismisses this dialog first, whether the call succeeds or
			// fails.
			CustomProgressDialog.getInstance().showLoadingDialog(context);
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put(JsonTags.app_type.name(), getResources().getString(R.string.APP_TYPE));
			params.put(JsonTags.bookingid.name(), bookingID);
			// The map image size is sent as fixed strings, 400 by 200.
			params.put(JsonTags.width.name(), "400");
			params.put(JsonTags.height.name(), "200");
			// Falls back to user ID "0" when no user ID has been stored.
			params.put(JsonTags.userid.name(), utils.getPreference(getActivity(), Preferences.USER_ID.name(), "0"));


			App.getApiHelper().tripdetail(params, new ApiCallbacks<tripDetailResponse>()
			{
				@Override
				public void onSuccess(tripDetailResponse response)
				{
					CustomProgressDialog.getInstance().dismissLoadingDialog();
					// Saved before setDetails runs so the additional-charges dialog can use the
					// same response later.
					TripDetailsFragment.this.tripDetail = response;
					// A null cancellation bit counts as completed; "0" counts as completed and "1"
					// as cancelled. A non-numeric value makes Integer.parseInt throw
					// NumberFormatException.
					boolean isCancellBill = response.getTripdetail().getCancellationBit() != null && Integer.parseInt(response.getTripdetail().getCancellationBit()) != 0;
					setDetails(isCancellBill, response.getTripdetail());
				}

				@Override
				public void onFailure(String message)
				{
					CustomProgressDialog.getInstance().dismissLoadingDialog();
					// Both failure callbacks show the message text in a short warning snackbar.
					SnackbarUtil.showWarningShortSnackbar(requireActivity(), message);
				}

				@Override
				public void onApiFailure(String exception)
				{
					CustomProgressDialog.getInstance().dismissLoadingDialog();
					SnackbarUtil.showWarningShortSnackbar(getActivity(), exception);
				}
			});
		}
		else
		{
			ToastUtil.showSmallToast(context.getString(R.string.NO_INTERNET));
		}
	}


	@Override
	public void onResume()
	{
		// Runs on every resume, so coming back from ImagePreviewActivity fetches the trip and
		// fills the views again.
		getDetails();
		TitleBarFragment headerFragment = (TitleBarFragment) getFragment(R.id.headerContainer);
		if (headerFragment != null)
		{
			headerFragment.setTitleBarVisibility(true);
			// Sets the title to the ride-details string, with the back icon and a mail icon on the
			// header.
			headerFragment.setHeaderTitleAndSideIcon(getResources().getString(R.string.RIDE_DETAILS), true, R.drawable.ic_btn_back, true, R.drawable.ic_profile_mail);
		}
		super.onResume();
	}

	/**
	 * Fills the shared driver, vehicle, map, address, time, payment and rating views. Between
	 * them, a branch shows only the cancelled block or only the completed block, chosen by
	 * isCancellBill.
	 */
	private void setDetails(boolean isCancellBill, tripDetailResponse.Tripdetail tripdetail)
	{
		txtName.setText(tripdetail.getDriverfirstname() + " " + tripdetail.getDriverlastname());
		txtDetails.setText("Ph: " + tripdetail.getDrivercountryCode() + tripdetail.getDriverphone());
		txtAddress.setText(tripdetail.getExteriorColor()+" "+ tripdetail.getTaxiModel() + "\n" + tripdetail.getTaxiNumber());
		txtTaxiType.setText(tripdetail.getTaxiTypeName());

		// Both bill titles are set in either case, because only one of their containers is made
		// visible below.
		txtBillTitle.setText(context.getResources().getString(R.string.BILLING_HEADER,currencySign));
		txtCBillTitle.setText(context.getResources().getString(R.string.BILLING_HEADER,currencySign));
		// A cancelled bill shows the total, the driver payout and the cancellation fare; the
		// rating is reset to N/A here but may be replaced further down.
		if (isCancellBill)
		{
			llCompleteDetails.setVisibility(View.GONE);
			lnCancelledTripDetails.setVisibility(View.VISIBLE);
			txtCTotal.setText(currencySign+""+ CommonUtils.getInstance().formatStringTwoDecimals(tripdetail.getTripdetails().getTotalFare()));
			txtCEarningType.setText(tripdetail.getTripdetails().getDrivertext());
			// An empty driver text also blanks the payout amount, so a payout is never shown
			// without its label.
			if(TextUtils.isEmpty(tripdetail.getTripdetails().getDrivertext())){
				txtCDriverEarnings.setText("");
			}
			else{
				txtCDriverEarnings.setText(currencySign+""+ CommonUtils.getInstance().formatStringTwoDecimals(tripdetail.getTripdetails().getDriverPayout()));

			}
			// INVISIBLE rather than GONE keeps the space that distance and duration take, so the
			// header layout does not shift.
			txtTripDistance.setVisibility(View.INVISIBLE);
			txtTripDuration.setVisibility(View.INVISIBLE);
			txtRateLbl.setVisibility(View.GONE);
			// The header fare area shows the word for cancelled instead of an amount.
			txtTripBill.setText(context.getResources().getString(R.string.CANCELLED));
			txtRating.setText(context.getResources().getString(R.string.NA));

		} else
		{
			// Every fare line passes through formatStringTwoDecimals and has the currency sign put
			// in front of it.
			txtBasefare.setText(currencySign+""+ CommonUtils.getInstance().formatStringTwoDecimals(tripdetail.getTripdetails().getBaseFare()));
			txtTripFare.setText(currencySign+""+ CommonUtils.getInstance().formatStringTwoDecimals(tripdetail.getTripdetails().getTripFare()));
			txtTip.setText(currencySign+""+ CommonUtils.getInstance().formatStringTwoDecimals(tripdetail.getTripdetails().getTip()));

			txtToll.setText(currencySign+""+ CommonUtils.getInstance().formatStringTwoDecimals(tripdetail.getTripdetails().getToll()));
			txtOthers.setText(currencySign+""+ CommonUtils.getInstance().formatStringTwoDecimals(tripdetail.getTripdetails().getOthers()));
			txtUserDiscount.setText(currencySign+""+ CommonUtils.getInstance().formatStringTwoDecimals(tripdetail.getTripdetails().getPromoDiscount()));
			txtTotal.setText(currencySign+""+ CommonUtils.getInstance().formatStringTwoDecimals(tripdetail.getTripdetails().getTotalFare()));
			txtTripBill.setText(currencySign+""+ CommonUtils.getInstance().formatStringTwoDecimals(tripdetail.getTripdetails().getTotalFare()));
			txtEarningType.setText(tripdetail.getTripdetails().getDrivertext());
			if(TextUtils.isEmpty(tripdetail.getTripdetails().getDrivertext())){
				txtDriverEarnings.setText("");
			}
			else{
				txtDriverEarnings.setText(currencySign+""+ CommonUtils.getInstance().formatStringTwoDecimals(tripdetail.getTripdetails().getDriverPayout()));

			}

			// Any non-null min-fare bit, "0" included, shows the minimum-fare row; a null bit
			// leaves the row as the layout defines it.
			if (tripdetail.getTripdetails().getMinFareBit() != null)
			{
				llMinFare.setVisibility(View.VISIBLE);
				txtMinFareCaption.setVisibility(View.VISIBLE);
				txtMinFare.setText(currencySign+""+ CommonUtils.getInstance().formatStringTwoDecimals(tripdetail.getTripdetails().getMinFare()));
			}
			// The distance unit comes from preferences and is left blank if it was never saved.
			txtTripDistance.setText(tripdetail.getTripdetails().getDistance() + " " + utils.getPreference(getActivity(), Preferences.TRIP_DISTANCE_UNIT.name(), ""));
			// The minutes string is appended straight after the number, with no space added here.
			txtTripDuration.setText(tripdetail.getTripdetails().getDuration() + context.getString(R.string.MINUTES));
			txtRateLbl.setVisibility(View.VISIBLE);
			// A comment that is empty after trimming is replaced by the no-comments string;
			// otherwise the trimmed text is shown.
			txtYourComments.setText(TextUtils.isEmpty(tripdetail.getTripdetails().getComment().trim()) ? context.getString(R.string.NO_COMMENTS) : tripdetail.getTripdetails().getComment().trim());
			// Unlike the other amounts, this one is concatenated without formatting, so 12.5 shows
			// as the sign followed by "12.5".
			txtAdditional.setText(currencySign + tripdetail.getTripdetails().getAdditionalFare());

		}

		// An empty map URL, a thrown exception or a failed Picasso load all lead to the same
		// result: the map is hidden and the no-preview text is shown.
		if(!TextUtils.isEmpty(tripdetail.getMapURL())){
			try{
				// The device width from utils.fetchWidth is appended directly to the end of the
				// map URL string.
				Picasso.get().load(tripdetail.getMapURL() +""+utils.fetchWidth(getActivity())).into(imgMap, new Callback()
				{
					@Override
					public void onSuccess()
					{

					}

					@Override
					public void onError(Exception e)
					{
						e.printStackTrace();

						imgMap.setVisibility(View.GONE);
						txt_noPreview.setVisibility(View.VISIBLE);
					}
				});
			}catch (Exception e){
				imgMap.setVisibility(View.GONE);
				txt_noPreview.setVisibility(View.VISIBLE);
			}

		}
		else{
			imgMap.setVisibility(View.GONE);
			txt_noPreview.setVisibility(View.VISIBLE);
		}


		txtPickupAddress.setText(tripdetail.getPickupLocation());


		// An empty drop-off location shows N/A.
		if(!TextUtils.isEmpty(tripdetail.getDropoffLocation())){
			txtDropAddress.setText(tripdetail.getDropoffLocation());
		}else{
			txtDropAddress.setText(context.getString(R.string.NA));
		}


		// Both times are parsed as "yyyy-MM-dd HH:mm:ss" and shown with weekday, month name, day,
		// year and a 12-hour clock with AM or PM.
		txtTimeDrop.setText(CommonUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss", tripdetail.getEndTripTime(), "EEE, MMM dd, yyyy hh:mm aaa"));
		txtTimePick.setText(CommonUtils.getInstance().formatDate("yyyy-MM-dd HH:mm:ss", tripdetail.getStartTripTime(), "EEE, MMM dd, yyyy hh:mm aaa"));
		// Each image loads only when its URL is non-empty; any exception is printed and the
		// ImageView keeps its layout default.
		if(!TextUtils.isEmpty(tripdetail.getIosSelectedImageName())){
			try{
				Picasso.get().load(tripdetail.getIosSelectedImageName()).fit().centerCrop().into(img1);
			}catch (Exception e){e.printStackTrace();}
		}
		if(!TextUtils.isEmpty(tripdetail.getDriverimage())){
			try{
				Picasso.get().load(tripdetail.getDriverimage()).fit().centerCrop().into(img2);
			}catch (Exception e){e.printStackTrace();}
		}

		// With an empty tag number, the brake-tag text and the brakeTag field are left unchanged,
		// so tapping the text does nothing.
		String mBreakTagNo = tripdetail.getBreakTagNumber();
		if(!TextUtils.isEmpty(mBreakTagNo)){
			String breakTag = "Brake Tag: "+mBreakTagNo;
			SpannableString spanString = new SpannableString(breakTag);
			// underline only the tag number, after the 11-character prefix
			spanString.setSpan(new UnderlineSpan(),11, spanString.length(), 0);
			txtBrakeTag.setText(spanString);
			brakeTag = tripdetail.getBreakTag();

		}



		// Payvia 1 means card, 0 means cash and 2 means invoice; any other number leaves both
		// payment texts unchanged. A non-numeric value makes Integer.parseInt throw.
		switch (Integer.parseInt(tripdetail.getPayvia()))
		{
			case 1:
				txtPaymentViaValue.setText(context.getString(R.string.PAYMENT_MODE_CARD_TEXT));
				txtCPaymentViaValue.setText(context.getString(R.string.PAYMENT_MODE_CARD_TEXT));
				break;
			case 0:
				txtPaymentViaValue.setText(context.getString(R.string.PAYMENT_MODE_CASH_TEXT));
				txtCPaymentViaValue.setText(context.getString(R.string.PAYMENT_MODE_CASH_TEXT));
				break;
			case 2:
				txtPaymentViaValue.setText(context.getString(R.string.PAYMENT_MODE_INVOICE_TEXT));
				txtCPaymentViaValue.setText(context.getString(R.string.PAYMENT_MODE_INVOICE_TEXT));
				break;
		}

		// Runs after the cancelled branch, so a non-empty rating replaces the N/A that was set
		// there.
		if(!TextUtils.isEmpty(tripdetail.getTripdetails().getRating())){
			txtRating.setText(tripdetail.getTripdetails().getRating());
		}
		else{
			txtRating.setText(context.getString(R.string.NA));
		}

		// The cancellation fare is set in both branches, but it is shown only inside the cancelled
		// block.
		txtCCancellation.setText(currencySign+""+ CommonUtils.getInstance().formatStringTwoDecimals(tripdetail.getTripdetails().getCancelFare()));
	}


	public void onBackPressed()
	{
		// Going back pops the top fragment from the main container.
		popFragment(R.id.mainContainer);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		// Detaches the cached view from its parent so the next initUI can return it and have it
		// attached again.
		if (view != null)
		{
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeAllViews();
		}
	}

	public void onMenuClick(View v){
		// Opens an email to the SUPPORT_ID resource string, with the other two arguments empty.
		utils.sendEmail(getActivity(), "", "",context.getResources().getString(R.string.SUPPORT_ID));
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		switch (view.getId()){
			// Before the first successful response, tapping the info icon does nothing.
			case R.id.info_addtnl_chrgs:{
				if (tripDetail != null)
					openAdditionalCharges();
				break;
			}
			case R.id.txtBrakeTag:
				// Opens the preview only when setDetails stored a non-empty brake tag from the
				// response.
				if (!TextUtils.isEmpty(brakeTag)){
					Intent intent = new Intent(getActivity(), ImagePreviewActivity.class);
					intent.putExtra(JsonTags.user_image.name(), brakeTag);
					getActivity().startActivity(intent);
				}
				break;

		}
	}

	/**
	 * Builds the additional-charges receipt from the stored response. Each extra-charge row
	 * becomes visible only when its amount is above zero, while toll, others and the total are
	 * always filled in.
	 */
	private void openAdditionalCharges() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		LayoutInflater inflater = getActivity().getLayoutInflater();
		View dialogView = inflater.inflate(R.layout.layout_additional_charges_receipt_view, null);
		builder.setView(dialogView);
		// Tapping outside or pressing back does not close the dialog, so the close button is the
		// only way out.
		builder.setCancelable(false);

		cleanUpLL = (LinearLayout) dialogView.findViewById(R.id.cleanUpLL);
		driveThroughLL = (LinearLayout) dialogView.findViewById(R.id.driveThroughLL);
		ATMStopLL = (LinearLayout) dialogView.findViewById(R.id.ATMStopLL);
		itemRetFeeLL = (LinearLayout) dialogView.findViewById(R.id.itemRetFeeLL);
		spWaitingTimeLL = (LinearLayout) dialogView.findViewById(R.id.spWaitingTimeLL);

		tvCleanUp = (TextView) dialogView.findViewById(R.id.tvCleanUp);
		tvDriveThrough = (TextView) dialogView.findViewById(R.id.tvDriveThrough);
		tvATMStop = (TextView) dialogView.findViewById(R.id.tvATMStop);
		tvItemRetFee = (TextView) dialogView.findViewById(R.id.tvItemRetFee);

		waitingTimeTV = (TextView) dialogView.findViewById(R.id.waitingTimeTV);
		waitingTimeAmtTV = (TextView) dialogView.findViewById(R.id.waitingTimeAmtTV);

		tvTollPopUp = (TextView) dialogView.findViewById(R.id.tvToll);
		tvOthersPpUp = (TextView) dialogView.findViewById(R.id.tVOthers);
		tvTotalPopUp = (TextView) dialogView.findViewById(R.id.tvTotal);
		Button btnClose = (Button) dialogView.findViewById(R.id.btnClose);
		// The close button and the header use the theme colour that setDynamicColors resolved.
		btnClose.setBackgroundColor(color);
		TextView mHeader = (TextView) dialogView.findViewById(R.id.headerDialog);
		mHeader.setBackgroundColor(color);

		// These amounts come in as strings and are parsed with Double.parseDouble, which throws on
		// null or non-numeric text.
		cleanupFee = Double.parseDouble(tripDetail.getTripdetail().getTripdetails().getCleanupFee());
		drivethrough = Double.parseDouble(tripDetail.getTripdetail().getTripdetails().getDriveThrough());
		ATMStop = Double.parseDouble(tripDetail.getTripdetail().getTripdetails().getAtmStop());
		itemRetFee = Double.parseDouble(tripDetail.getTripdetail().getTripdetails().getItemReturnFee());
		waitFare = Double.parseDouble(tripDetail.getTripdetail().getTripdetails().getWaitFare());
		// The popup total is this fare from the response, formatted with formatDouble; it is not
		// summed from the rows here.
		additionalFare =tripDetail.getTripdetail().getTripdetails().getAdditionalFare();
		waitTime = tripDetail.getTripdetail().getTripdetails().getWaitTime();
		mToll = CommonUtils.getInstance().formatStringTwoDecimals(tripDetail.getTripdetail().getTripdetails().getToll());
		mOthers = CommonUtils.getInstance().formatStringTwoDecimals(tripDetail.getTripdetail().getTripdetails().getOthers());
		mTotal = CommonUtils.getInstance().formatDouble(additionalFare);

		// A zero or negative amount leaves its row as the layout defines it. A shown amount uses
		// Double's own text, so "5" appears as the sign followed by "5.0".
		if (cleanupFee > 0) {
			cleanUpLL.setVisibility(View.VISIBLE);
			tvCleanUp.setText(currencySign + cleanupFee);
		}

		if (drivethrough > 0) {
			driveThroughLL.setVisibility(View.VISIBLE);
			tvDriveThrough.setText(currencySign + drivethrough);
		}

		if (ATMStop > 0) {
			ATMStopLL.setVisibility(View.VISIBLE);
			tvATMStop.setText(currencySign + ATMStop);
		}

		if (itemRetFee > 0) {
			itemRetFeeLL.setVisibility(View.VISIBLE);
			tvItemRetFee.setText(currencySign + itemRetFee);
		}

		// The waiting row shows the wait time text from the response next to its fare.
		if (waitFare > 0) {
			spWaitingTimeLL.setVisibility(View.VISIBLE);
			waitingTimeTV.setText(waitTime);
			waitingTimeAmtTV.setText(currencySign + waitFare);
		}

		// Toll and others go through formatStringTwoDecimals, unlike the rows above, which show
		// raw double values.
		tvTollPopUp.setText(currencySign + mToll);
		tvOthersPpUp.setText(currencySign + mOthers);
		tvTotalPopUp.setText(currencySign + mTotal);


		// The lambda reads the dialog field only when clicked, and by then it has been assigned
		// below.
		btnClose.setOnClickListener(v -> dialog.dismiss());

		// Each call creates and shows a new dialog and replaces the field with it.
		dialog = builder.create();
		dialog.show();
	}
}
