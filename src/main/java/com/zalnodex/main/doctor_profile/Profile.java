/*
 * Shows one doctor's profile. onCreateView inflates and binds the layout, then getDoctor requests
 * the doctor by the "Id" argument; when the JSON arrives, setData fills the views and attaches the
 * book handler. The parsed userModel is kept in the doctor field, which both the book handler and
 * the favourite toggle read, so neither acts before a load succeeds. Booking opens the agenda,
 * chat question or payment screen, chosen by the activity's "Data" extra and the chat price.
 * Reviews opens the ratings list. Each of these screens replaces the R.id.fragment container and
 * goes on the back stack.
 */
package com.zalnodex.main.doctor_profile;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.zalnodex.R;
import com.zalnodex.main.Application;
import com.zalnodex.main.reservation.chat.ChatQuestion;
import com.zalnodex.main.reservation.online_consultation.ConfirmPayment;
import com.zalnodex.main.reservation.online_consultation.DoctorAgenda;
import com.zalnodex.main.support.ui.CustomButton;
import com.zalnodex.main.support.ui.CustomTextViewBold;
import com.zalnodex.main.support.webservice.service.functions.favorite_doctorModelFunction;
import com.zalnodex.main.support.webservice.service.functions.userModelFunction;
import com.zalnodex.main.support.webservice.service.models.bookingModel;
import com.zalnodex.main.support.webservice.service.models.bookingModel.bookingType;
import com.zalnodex.main.support.webservice.service.models.userModel;
import com.zalnodex.main.support.webservice.utils.UrlData;
import com.zalnodex.main.support.webservice.utils.WebService;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile extends Fragment {
    @BindView(R.id.logo)
    ImageView logo;
    @BindView(R.id.name)
    CustomTextViewBold name;
    @BindView(R.id.title)
    CustomTextViewBold title;
    @BindView(R.id.rate)
    CustomTextViewBold rate;
    @BindView(R.id.book)
    CustomButton book;
    @BindView(R.id.favourite)
    CustomButton favourite;
    @BindView(R.id.aboutMe)
    CustomTextViewBold aboutMe;
    @BindView(R.id.experiences)
    CustomTextViewBold experiences;
    @BindView(R.id.learnAndTraining)
    CustomTextViewBold learnAndTraining;
    @BindView(R.id.memberIn)
    CustomTextViewBold memberIn;
    @BindView(R.id.experienceYear)
    CustomTextViewBold experienceYear;
    @BindView(R.id.reviews)
    CustomButton reviews;
    @BindView(R.id.bottomButton)
    LinearLayout bottomButton;
    @BindView(R.id.aboutTitle)
    CustomTextViewBold aboutTitle;
    @BindView(R.id.gradTitle)
    CustomTextViewBold gradTitle;
    @BindView(R.id.placeTitle)
    CustomTextViewBold placeTitle;
    @BindView(R.id.memberTitle)
    CustomTextViewBold memberTitle;
    @BindView(R.id.experiencesText)
    CustomTextViewBold experiencesText;
    /**
     * Null until getDoctor's response parses. It is read by onViewClicked and by the book handler,
     * and onViewClicked's listeners change its IsFavourite flag.
     */
    userModel doctor;

    private void getDoctor() {
        UrlData urlData = new UrlData();
        // The doctor id comes from this fragment's "Id" argument, while the insurance flag depends
        // on the hosting activity's intent also having an "Id" extra.
        urlData.add("id_doctor", getArguments().getInt("Id") + "");
        if (getActivity().getIntent().hasExtra("Id")) {
            urlData.add("IsSupportFullInsurance", "true");
        }
        // A GET: the parameters go in the URL and the JSON body is empty.
        new WebService(getActivity(), null, Request.Method.GET, userModelFunction.Doctor.GetDoctor.URL, urlData.get(), true, true, new JSONObject(), new Response.Listener<String>() {
            @Override
            public void onResponse(String body) {
                try {
                    // Parsing replaces the whole model, and a parse failure leaves doctor as it
                    // was.
                    doctor = new userModel().jsonToModel(body);
                    // The response can arrive after the fragment has left its activity; without an
                    // activity there are no views to fill, so the data is stored but not shown.
                    if (getActivity() != null) {
                        // setData touches views, so it is posted to the activity's UI thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setData(doctor);
                            }
                        });
                    }
                } catch (JSONException e) {
                    // On a parse failure setData never runs, so the book button gets no listener
                    // from this class and the profile stays unfilled.
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.doctor_profile, container, false);
        ButterKnife.bind(this, view);
        // Both the years value and its label are hidden, so the experience row disappears as a
        // whole.
        if (Application.isCHG()) {
            experienceYear.setVisibility(View.GONE);
            experiencesText.setVisibility(View.GONE);
        }
        // The request is asynchronous, so this returns at once and the views stay empty until
        // setData runs.
        getDoctor();
        reviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Rates rates = new Rates();
                // Rates receives this fragment's own arguments, including the same "Id".
                rates.setArguments(getArguments());
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // Being on the back stack means Back returns to this profile instead of closing
                // the container.
                transaction.addToBackStack("Rates");
                transaction.replace(R.id.fragment, rates);
                // Unlike commit, this does not throw if the activity has already saved its state,
                // but such a transaction may be lost if the activity is later restored.
                transaction.commitAllowingStateLoss();
            }
        });
        return view;
    }

    private void setData(userModel doctor) {
        // The label is the same in both states; only the colours differ, with white on red meaning
        // favourite. onViewClicked repeats these two styles, so the two places must stay in sync.
        if (doctor.IsFavourite) {
            favourite.setText(getActivity().getString(R.string.favourite));
            favourite.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            favourite.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.red)));
        } else {
            favourite.setText(getActivity().getString(R.string.favourite));
            favourite.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            favourite.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));
        }
        // An empty image URL skips loading, and the logo keeps whatever the layout shows.
        if (!doctor.image.isEmpty()) {
            Picasso.get().load(doctor.image).into(logo, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    // If loading the doctor's image fails, a bundled picture is shown instead.
                    Picasso.get().load(R.drawable.pic2).into(logo);
                }
            });
        }
        // Names and specialty use Arabic only for "ar". Every other language gets the English
        // fields.
        if (Application.userModel.langauge.equals("ar")) {
            name.setText(doctor.first_name_ar + " " + doctor.last_name_ar);
            // Any exception while reading the nested subcategory name is caught, and the title
            // keeps its previous text.
            try {
                title.setText(doctor.sub_category_priceModel.sub_category.name_ar);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            name.setText(doctor.first_name_en + " " + doctor.last_name_en);
            try {
                title.setText(doctor.sub_category_priceModel.sub_category.name_en);
            } catch (Exception e) {

            }

        }
        rate.setText(doctor.totalRate + "");
        // The test here is for "en", so every language other than "en" gets the Arabic fields. A
        // language other than "ar" or "en" therefore shows English names with Arabic texts.
        if (Application.userModel.langauge.equals("en")) {
            aboutMe.setText(doctor.doctor_addition.About);
            experiences.setText(doctor.doctor_addition.Learning + "");
            learnAndTraining.setText(doctor.doctor_addition.Experiance + "");
            memberIn.setText(doctor.doctor_addition.Membership);
        } else {
            aboutMe.setText(doctor.doctor_addition.AboutAr);
            experiences.setText(doctor.doctor_addition.LearningAr + "");
            learnAndTraining.setText(doctor.doctor_addition.ExperianceAr + "");
            memberIn.setText(doctor.doctor_addition.MembershipAr);
        }
        // Each heading is hidden when its text came out empty: placeTitle for learnAndTraining,
        // aboutTitle for aboutMe, gradTitle for experiences and memberTitle for memberIn.
        if (learnAndTraining.getText().toString().isEmpty()) {
            placeTitle.setVisibility(View.GONE);
        }
        if (aboutMe.getText().toString().isEmpty()) {
            aboutTitle.setVisibility(View.GONE);
        }
        if (experiences.getText().toString().isEmpty()) {
            gradTitle.setVisibility(View.GONE);
        }
        if(memberIn.getText().toString().isEmpty()){
            memberTitle.setVisibility(View.GONE);
        }
        // For example, ExperianceYears 5 gives "5 " followed by the R.string.years text.
        experienceYear.setText(doctor.doctor_addition.ExperianceYears + " " + getActivity().getString(R.string.years));
        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A "video" value in the activity's "Data" extra leads to the online agenda, and
                // any other value to the chat flow.
                if (getActivity().getIntent().getStringExtra("Data").equals("video")) {
                    DoctorAgenda doctorAgenda = new DoctorAgenda();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("doctor", doctor);
                    // The booking comes from this fragment's "booking" argument; it gets the
                    // doctor id and the online kind before it is passed on.
                    bookingModel bookingModel = (bookingModel) getArguments().getSerializable("booking");
                    bookingModel.id_doctor = doctor.id;
                    bookingModel.id_doctor_kind = bookingType.online;
                    bundle.putSerializable("booking", bookingModel);
                    doctorAgenda.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.addToBackStack("DoctorAgenda");
                    transaction.replace(R.id.fragment, doctorAgenda);
                    transaction.commitAllowingStateLoss();
                } else {
                    // For chat the booking also gets payment way 6, doctor kind 4 and the
                    // signed-in user as client.
                    bookingModel model = (bookingModel) getArguments().getSerializable("booking");
                    model.id_payment_way = 6;
                    model.id_doctor_kind = 4;
                    model.id_doctor = doctor.id;
                    model.id_client = Application.userModel.id;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("doctor", doctor);
                    bundle.putSerializable("booking", model);
                    // A chat price of 0 goes straight to the question screen, for example, while a
                    // price of 50 goes through ConfirmPayment first.
                    if (doctor.sub_category_priceModel.ChatPrice == 0) {
                        ChatQuestion chatQuestion = new ChatQuestion();
                        chatQuestion.setArguments(bundle);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack("ChatQuestion");
                        transaction.replace(R.id.fragment, chatQuestion);
                        transaction.commitAllowingStateLoss();
                    } else {
                        ConfirmPayment confirmPayment = new ConfirmPayment();
                        confirmPayment.setArguments(bundle);
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.addToBackStack("ConfirmPayment");
                        transaction.replace(R.id.fragment, confirmPayment);
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
        });
    }

    /**
     * Sends {"id_doctor": id} to add or remove the favourite, based on the current flag. The local
     * flag and styling change only inside the success listener, so a request that gets no response
     * leaves both unchanged. Until the doctor has loaded there is nothing to change.
     */
    @OnClick(R.id.favourite)
    public void onViewClicked() {
        if (doctor == null) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            // The request body is just {"id_doctor": id}; if it can't be built, no request is
            // sent.
            object.put("id_doctor", doctor.id);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The current flag chooses the endpoint: a favourite is removed, anything else is added.
        if (doctor.IsFavourite) {
            // A POST with no URL parameters, carrying the JSON object as its body.
            new WebService(getActivity(), null, Request.Method.POST, favorite_doctorModelFunction.Doctor.RemoveFavoutite.URL, new UrlData().get(), true, true, object, new Response.Listener<String>() {
                @Override
                public void onResponse(String body) {
                    // The flag is updated before the activity check, so the model stays correct
                    // even when the view can't be restyled.
                    doctor.IsFavourite = false;
                    // A screen that has left its activity has no button to restyle.
                    if (getActivity() == null) {
                        return;
                    }
                    // This matches setData's non-favourite style: primary-colour text on white.
                    favourite.setText(getActivity().getString(R.string.favourite));
                    favourite.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    favourite.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));
                }
            });
        } else {
            new WebService(getActivity(), null, Request.Method.POST, favorite_doctorModelFunction.Doctor.AddFavourite.URL, new UrlData().get(), true, true, object, new Response.Listener<String>() {
                @Override
                public void onResponse(String body) {
                    // Set first for the same reason as in the remove branch, so a later tap sends
                    // the remove request.
                    doctor.IsFavourite = true;
                    // A screen that has left its activity has no button to restyle.
                    if (getActivity() == null) {
                        return;
                    }
                    // This matches setData's favourite style: white text on red.
                    favourite.setText(getActivity().getString(R.string.favourite));
                    favourite.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    favourite.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.red)));


                }
            });
        }
    }

}
