/*
 * Collects the customer's email and mobile number, checks them, and saves them in the
 * CustomerManager singleton. It then opens either the shipping screen or the payment screen,
 * depending on whether the merchant has a shipping option. onViewCreated stores the inflated view
 * and calls initUi, which looks up the fields and attaches the continue-button listener. On the
 * payment path, the order amount cost is first built from the current bill items and registered
 * with FinancialTrxManager, and only then is the payment fragment added.
 */
package com.selvetor.android.fawryplugin.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.selvetor.android.fawryplugin.R;
import com.selvetor.android.fawryplugin.exceptions.AppException;
import com.selvetor.android.fawryplugin.managers.CustomerManager;
import com.selvetor.android.fawryplugin.managers.FinancialTrxManager;
import com.selvetor.android.fawryplugin.managers.MerchantManager;
import com.selvetor.android.fawryplugin.models.Bill;
import com.selvetor.android.fawryplugin.models.BillItem;
import com.selvetor.android.fawryplugin.models.Cost;
import com.selvetor.android.fawryplugin.models.CustomerData;
import com.selvetor.android.fawryplugin.utils.MyFawryUtils;
import com.selvetor.android.fawryplugin.utils.UiUtils;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomButton;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomEditText;
import com.selvetor.android.fawryplugin.views.cutomviews.FawryPluginCustomTextInputLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Class implements the Screen of collecting the user data
 * Extend BaseFragment Class
 */

public class CustomerDataFragment extends BaseFragment {
    /**
     * Assigned in onViewCreated and read by initCustomerDataViews, so the view lookups depend on
     * onViewCreated having run first.
     */
    private View fragmentView;
    private FawryPluginCustomTextInputLayout emailTextInputLayout, phoneTextInputLayout;
    private FawryPluginCustomEditText emailEditText, phoneEditText;
    private FawryPluginCustomButton continueButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fragmentView = view;
        initUi(fragmentView);
    }

    @Override
    public void initUi(View baseFragmentView) {
        // Passes the stored fragmentView rather than the parameter; onViewCreated assigns the same
        // view just before this call, so both refer to one object.
        super.initUi(fragmentView);
        initCustomerDataViews();
    }

    @Override
    public String getTitle() {
        return getString(R.string.customer_data_stepper_header);
    }

    /**
     * Method used to initialize the screen views with there IDs
     *
     */

    private void initCustomerDataViews(){
        emailTextInputLayout = fragmentView.findViewById(R.id.email_text_input_layout);
        emailEditText = fragmentView.findViewById(R.id.email_edit_text);
        phoneTextInputLayout = fragmentView.findViewById(R.id.phone_text_input_layout);
        phoneEditText = fragmentView.findViewById(R.id.phone_edit_text);
        continueButton = fragmentView.findViewById(R.id.continue_button);
        continueButton.setOnClickListener(new View.OnClickListener(){

            /**
             * Method used as click listener on the continue button
             *
             */

            @Override
            public void onClick(View v) {
                // The keyboard is hidden on every click, including clicks where validation then
                // fails.
                UiUtils.hideSoftKeyBoard(getActivity(),continueButton);
                if(isDataValid()){
                    CustomerData customerData = new CustomerData(
                            emailEditText.getText().toString().trim(),
                            phoneEditText.getText().toString().trim());
                    // Add the customer data to the CustomerManager singleton instance.
                    CustomerManager.getInstance().setCustomerData(customerData);

                    // On the shipping branch this listener does not call addOrderAmountCost; only
                    // the payment branch registers the order amount here.
                    if(MerchantManager.getInstance().isMerchantHasShippingOption()) {
                        // Add the shipping fragment to the UI if the merchant has a shipping option.
                        ShippingFragment shippingFragment = new ShippingFragment();
                        // The tag string lets the added fragment be found later by that name.
                        UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), shippingFragment, false, true, "shipping_fragment_tag");
                    }else {
                        // Otherwise payment options are added to the UI.
                        addOrderAmountCost();
                        PaymentFragment paymentFragment = new PaymentFragment();
                        UiUtils.addFragmentToActivity((AppCompatActivity) getActivity(), paymentFragment, false, true, "payment_fragment_tag");
                    }
                }

            }
        });
    }

    /**
     * Adds the order amount cost of the current bill items to the FinancialTrxManager
     *
     */
    private void addOrderAmountCost(){
        // The manager's bill items are copied into a new list, so the Bill is built on its own
        // list instead of on the list the manager returned.
        List<BillItem> billItemsList = new ArrayList<>();
        billItemsList.addAll(FinancialTrxManager.getInstance().getBillItems());
        Bill newBill = new Bill(billItemsList);

        // If addOrderAmountCost throws AppException, the stack trace is printed and the error goes
        // no further, so the caller still adds the payment fragment.
        try {
            FinancialTrxManager.getInstance().addOrderAmountCost(new Cost(R.string.cost_order_amount,
                    "order_amount", newBill.getBillItemsCost()));
        } catch (AppException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks email first, then mobile, and returns true only when both pass. Only the first
     * failing field gets an error message, so a bad phone number is reported only once the email
     * is valid.
     */
    private boolean isDataValid(){
        boolean response = false;
        String email = emailEditText.getText().toString().trim();
        String mobile = phoneEditText.getText().toString().trim();
        // The pattern needs a local part of letters, digits, underscore, hyphen or plus, then an @
        // and a domain whose last segment is a dot followed by two or more letters. A domain with
        // no dot, such as a bare host name, therefore fails.
        if(email.isEmpty() || !email.matches("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")){
            UiUtils.setTextInputLayoutErrorMessage(emailTextInputLayout, getString(R.string.mail_validation_error_message));
        }else if(!MyFawryUtils.isValidMobileNumber(mobile)){
            UiUtils.setTextInputLayoutErrorMessage(phoneTextInputLayout, getString(R.string.mobile_number_validation_error_message));
        }else {
            response = true;
        }
        return response;
    }
}
