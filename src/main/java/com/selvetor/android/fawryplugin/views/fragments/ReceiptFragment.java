/*
 * Shows the last screen of a payment: a message that depends on the payment type, the order
 * number, a breakdown of costs and a close action that reports the result. Every value is read
 * from the FinancialTrxManager singleton, not from the fragment's arguments. After onViewCreated
 * stores the root view, initUi binds the views and then calls setData, which writes into those
 * bound fields. The close runnable picks the bill upload response for non-card payments and the
 * anonymous pay response for cards. It passes the outcome both to FawrySdk's static callback and
 * to the hosting activity's result intent.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.selvetor.android.fawryplugin.Plugininterfacing.FawrySdk;
import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.models.AnonymousPayResponse;
import com.selvetor.android.fawryplugin.models.BillUploadResponse;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.PaymentMethod;
import com.selvetor.android.fawryplugin.utils.DateTimeUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextView;

public class ReceiptFragment extends BaseFragment
{
	public static final String RECEIPT_FRAGMENT_TAG = "RECEIPT_FRAGMENT_TAG";
	/**
	 * getInstance stores the chosen payment type under this key in the fragment's arguments.
	 */
	public static final String SELECTED_PAYMENT_METHOD_TYPE = "SELECTED_PAYMENT_METHOD_TYPE";
	private View           fragmentView;
	/**
	 * Has a leading space because it is appended straight after a double, so 12.5 is shown as
	 * "12.5 EGP".
	 */
	private static final String CURRENCY = " EGP";
	private FawryPluginCustomTextView receiptUserMessageTextView;
	private CardView fawryOrderNumberCardView;
	private FawryPluginCustomTextView fawryOrderNumberValueTextView;

	private FawryPluginCustomTextView orderAmountValueTextView;
	private View orderAmountContainer;

	private FawryPluginCustomTextView shippingCostValueTextView;
	private View shippingCostContainer;

	private FawryPluginCustomTextView fixedFeesValueTextView;
	private View fixedFeesContainer;

	private FawryPluginCustomTextView payAtDeliveryCostValueTextView;

	private FawryPluginCustomTextView totalValueTextView;



	/**
	 * Putting the type in the arguments bundle lets it be restored with the fragment when the
	 * system recreates it.
	 */
	public static ReceiptFragment getInstance(int selectedPaymentType)
	{
		Bundle bundle = new Bundle();
		bundle.putInt(SELECTED_PAYMENT_METHOD_TYPE, selectedPaymentType);

		ReceiptFragment receiptFragment = new ReceiptFragment();
		receiptFragment.setArguments(bundle);

		return receiptFragment;
	}

	@Nullable
	@Override
	public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
			final Bundle savedInstanceState)
	{

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.fragment_receipt, container, false);
	}

	@Override
	public void onViewCreated (View view, @Nullable Bundle savedInstanceState)
	{

		super.onViewCreated(view, savedInstanceState);
		// Must be set before initUi, since the init helpers look views up through this field and
		// not through their parameter.
		this.fragmentView = view;
		initUi(view);
	}


	@Override
	public void initUi (View view)
	{

		super.initUi(view);

		// Views are bound first, because setData and its helpers write into these fields and would
		// hit null references otherwise.
		initReceiptViews();
		initFawryOrderNumber();
		setData();
	}


	private void initReceiptViews()
	{
		orderAmountContainer = fragmentView.findViewById(R.id.order_amount_row);
		orderAmountValueTextView = fragmentView.findViewById(R.id.order_amount_value_text_view);

		shippingCostContainer = fragmentView.findViewById(R.id.shipping_cost_row);
		shippingCostValueTextView = fragmentView.findViewById(R.id.shipping_cost_value_text_view);

		fixedFeesContainer = fragmentView.findViewById(R.id.fixed_fees_row);
		fixedFeesValueTextView = fragmentView.findViewById(R.id.fixed_fees_value_text_view);

		payAtDeliveryContainer = fragmentView.findViewById(R.id.pay_at_delivery_fees_row);
		payAtDeliveryCostValueTextView = fragmentView.findViewById(R.id.pay_at_delivery_value_text_view);

		totalValueTextView = fragmentView.findViewById(R.id.cost_value_text_view);
	}


	/**
	 * Declared apart from the other row fields but assigned in initReceiptViews like them.
	 */
	private View payAtDeliveryContainer;


	private void initFawryOrderNumber()
	{
		fawryOrderNumberCardView = fragmentView.findViewById(R.id.fawry_order_number_card_view);
		fawryOrderNumberValueTextView = fragmentView.findViewById(R.id.order_number_value_text_view);
	}


	private void setFawryUserMessage()
	{
		// This view is looked up here, not in initReceiptViews, so it is bound only when the
		// message is set.
		receiptUserMessageTextView = fragmentView.findViewById(R.id.receipt_user_message_text_view);

		PaymentMethod method = FinancialTrxManager.getInstance().getPaymentMethod();
		// Any other type leaves the message text as it is in the layout.
		if (method.getType() == PaymentMethod.PAY_AT_DELIVERY)
		{
			receiptUserMessageTextView.setText(getString(R.string.pay_at_delivery_receipt_message));
		}
		else if (method.getType() == PaymentMethod.PAY_AT_OUTLET)
		{
			// The bill's expiry timestamp is formatted, put into the string resource with
			// String.format and parsed as HTML. LinkMovementMethod then makes any links in that
			// text clickable.
			String expirationDate = DateTimeUtils.convertTimeStampToFormattedDate(
					FinancialTrxManager.getInstance().getBillUploadResponse().getBillInfo().getBillInfo().getExpiryDate());
			String fawryUserMessage = String.format(getResources().getString(R.string.pay_with_fawry_receipt_message), expirationDate);
			receiptUserMessageTextView.setText(Html.fromHtml(fawryUserMessage));
			receiptUserMessageTextView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		else if (method.getType() == PaymentMethod.CARD)
		{
			receiptUserMessageTextView.setText(getString(R.string.pay_using_cc_receipt_message));
		}
	}


	private void setOrderNumberData()
	{
		String orderNumber = null;

		// As in the result runnable, a card payment reads the anonymous pay response and every
		// other type reads the bill upload response.
		if (FinancialTrxManager.getInstance().getPaymentMethod().getType() != PaymentMethod.CARD)
		{
			BillUploadResponse billUploadResponse = FinancialTrxManager.getInstance().getBillUploadResponse();
			orderNumber = billUploadResponse.getBillInfo().getBillInfo().getBillingAccount();
		}
		else
		{
			AnonymousPayResponse anonymousPayResponse = FinancialTrxManager.getInstance()
					.getAnonymousPayResponse();
			orderNumber = anonymousPayResponse.getPaymentResponseInfo().getCustomerProperties()
					.getCustRefNumber();
		}

		// With no order number, the whole card is hidden instead of showing an empty value.
		if (orderNumber != null)
		{
			fawryOrderNumberValueTextView.setText(orderNumber);
		}
		else
		{
			fawryOrderNumberCardView.setVisibility(View.GONE);
		}
	}

	private void setData()
	{
		setFawryUserMessage();
		setOrderNumberData();

		// Each cost falls back to 0 when the manager returns null, so a missing cost adds nothing
		// to the total.
		double codCost = 0;
		if (FinancialTrxManager.getInstance().getCODCost() != null)
		{
			codCost = FinancialTrxManager.getInstance().getCODCost().getValue();
		}

		Cost shippingCostObject = FinancialTrxManager.getInstance().getShippingCost();
		Cost orderAmountCostObject = FinancialTrxManager.getInstance().getOrderAmountCost();
		Cost fixedFeesObject = FinancialTrxManager.getInstance().getFixedCost();

		double shippingCost = 0;
		if (shippingCostObject != null)
		{
			shippingCost = FinancialTrxManager.getInstance().getShippingCost().getValue();
		}

		double orderAmountCost = 0;
		if (orderAmountCostObject != null)
		{
			orderAmountCost = FinancialTrxManager.getInstance().getOrderAmountCost().getValue();
		}

		double fixedFeesCost = 0;
		if (fixedFeesObject != null)
		{
			fixedFeesCost= fixedFeesObject.getValue();
		}

		// The total is built from every part, hidden or not. For example, order 100, shipping 20,
		// fixed fees 5 and no cash-on-delivery cost give "125.0 EGP".
		double totalCost = codCost + shippingCost +orderAmountCost +fixedFeesCost;

		// The order amount row is always shown, so a missing amount is displayed as "0.0 EGP".
		orderAmountValueTextView.setText(orderAmountCost + CURRENCY);

		// A row whose cost is exactly 0 is hidden, while the rows that remain keep their layout
		// order.
		if (shippingCost != 0)
		{
			shippingCostValueTextView.setText(shippingCost + CURRENCY);
		}
		else
		{
			shippingCostContainer.setVisibility(View.GONE);
		}

		if (fixedFeesCost != 0)
		{
			fixedFeesValueTextView.setText(fixedFeesCost + CURRENCY);
		}
		else
		{
			fixedFeesContainer.setVisibility(View.GONE);
		}

		if (codCost != 0)
		{
			payAtDeliveryCostValueTextView.setText(codCost + CURRENCY);
		}
		else
		{
			payAtDeliveryContainer.setVisibility(View.GONE);
		}

		totalValueTextView.setText(totalCost + CURRENCY);
	}


	@Override
	public String getSecondActionButtonLabel()
	{
		// The second app bar action is the close button, and its behaviour comes from
		// getSecondActionButtonRunnable.
		return getString(R.string.app_bar_close_button);
	}


	@Override
	public Runnable getSecondActionButtonRunnable()
	{
		return new Runnable()
		{
			@Override
			public void run ()
			{
				Intent intent = new Intent();

				// These defaults are overwritten in both branches below, so they only give the
				// variables a starting value.
				String resultOrderNumber =null;
				int statusCode=0;
				String messageCode=null;
				long expiryDate=0;
				// Any type other than a card payment reads the bill upload response, so both
				// pay-at-Fawry and pay-at-delivery take this branch.
				if (FinancialTrxManager.getInstance().getPaymentMethod().getType() != PaymentMethod.CARD)
				{
					BillUploadResponse billUploadResponse = FinancialTrxManager.getInstance().getBillUploadResponse();
					resultOrderNumber = billUploadResponse.getBillInfo().getBillInfo().getBillingAccount();
					statusCode = billUploadResponse.getStatusCode();
					messageCode = billUploadResponse.getMessageCode();
					expiryDate = billUploadResponse.getBillInfo().getBillInfo().getExpiryDate();
				}
				else
				{
					AnonymousPayResponse anonymousPayResponse = FinancialTrxManager.getInstance()
							.getAnonymousPayResponse();
					// A card result takes its number from the payment response info, while the
					// receipt screen shows the customer reference number.
					resultOrderNumber = anonymousPayResponse.getPaymentResponseInfo().getBillingAccount();
					statusCode = anonymousPayResponse.getStatusCode();
					messageCode = anonymousPayResponse.getMessageCode();
					// Card payments have no bill expiry, so -1 marks that none applies.
					expiryDate = -1;
				}

				// Only a status of exactly 200 counts as success. Any other status sends 199 and
				// the message code, with no order number or expiry.
				if (statusCode == 200)
				{
					intent.putExtra("request_result", 200);
					intent.putExtra("trx_id", resultOrderNumber);
					intent.putExtra("expiry_date_key", expiryDate);
					// The SDK callback fires before the activity finishes, so listeners hear the
					// outcome as well as whoever reads the activity result.
					FawrySdk.fawrySdkCallback.onSuccess(resultOrderNumber,
							FawrySdk.customParams);
				} else
				{
					intent.putExtra("request_result", 199);
					intent.putExtra("error_message", messageCode);
					FawrySdk.fawrySdkCallback.onFailure(
							messageCode);
				}
				// The custom parameter from the launching intent is copied back in both branches,
				// so the caller gets back what it sent.
				intent.putExtra("custom_param",
						getActivity().getIntent().getSerializableExtra("custom_param"));
				// RESULT_OK is set for failures too, so callers must read request_result to tell
				// the two apart.
				getActivity().setResult(Activity.RESULT_OK, intent);
				getActivity().finish();
			}
		};
	}


	@Override
	public boolean enableAppBarBackButton()
	{
		// The app bar back button is turned off on the receipt screen.
		return false;
	}


	@Override
	public boolean enablePhysicalBackButton()
	{
		// The physical back button is also turned off, which leaves the close action as the way
		// out of this screen.
		return false;
	}
}
