/*
 * Shows one doctor's profile header and the list of patient ratings, loading everything with a
 * single GET keyed by the int "Id" argument. onCreateView binds the views and starts getDoctor().
 * The response fills the shared doctor and rateModels fields, fills the header through setData(),
 * and only then attaches RateAdapter, which reads rateModels directly. The book button leads
 * through chooseType() to a chat or video booking screen. The favourite button sends an add or
 * remove request chosen by doctor.IsFavourite and restyles itself once the server answers.
 */
package com.zalnodex.main.doctor_profile;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.zalnodex.main.reservation.online_consultation.EstsharaTypeDialog;
import com.zalnodex.main.support.image.CircleTransform;
import com.zalnodex.main.support.ui.CustomButton;
import com.zalnodex.main.support.ui.CustomTextViewBold;
import com.zalnodex.main.support.ui.CustomTextViewLight;
import com.zalnodex.main.support.webservice.service.functions.favorite_doctorModelFunction;
import com.zalnodex.main.support.webservice.service.functions.userModelFunction;
import com.zalnodex.main.support.webservice.service.models.bookingModel;
import com.zalnodex.main.support.webservice.service.models.bookingModel.bookingType;
import com.zalnodex.main.support.webservice.service.models.rateModel;
import com.zalnodex.main.support.webservice.service.models.userModel;
import com.zalnodex.main.support.webservice.utils.UrlData;
import com.zalnodex.main.support.webservice.utils.WebService;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Rates extends Fragment {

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

    @BindView(R.id.rateList)
    RecyclerView rateList;
    /**
     * Created and attached only in the GET response, so the list stays empty until the doctor has
     * loaded.
     */
    RateAdapter rateAdapter;

    /**
     * The adapter reads this field on every call rather than holding its own copy, so it must
     * point at the loaded list before the adapter is attached.
     */
    List<rateModel> rateModels;

    /**
     * Stays null until the GET response is parsed; onViewClicked relies on that to ignore taps
     * made before loading finishes.
     */
    userModel doctor;

    /**
     * Needs the fragment's arguments to hold an int under "Id"; Bundle.getInt returns 0 when the
     * key is absent, so a missing id is sent as "0".
     */
    private void getDoctor() {
        UrlData urlData = new UrlData();
        // Concatenating with "" turns the int into the query value, for example 42 becomes "42".
        urlData.add("id_doctor", getArguments().getInt("Id") + "");
        new WebService(getActivity(), null, Request.Method.GET, userModelFunction.Doctor.GetDoctor.URL, urlData.get(), true, true, new JSONObject(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // If parsing throws, the catch below only logs it, so the header keeps its
                    // layout defaults and no adapter is attached.
                    doctor = new userModel().jsonToModel(response);
                    setData(doctor);
                    // Set before the adapter is created so its first getItemCount() sees the
                    // doctor's rates instead of the empty placeholder list.
                    rateModels = doctor.rates;

                    rateAdapter = new RateAdapter();
                    // RecyclerView lays out no rows without a layout manager; this one stacks the
                    // rating rows vertically.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
                    rateList.setLayoutManager(linearLayoutManager);
                    rateList.setAdapter(rateAdapter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.doctor_rates, container, false);
        // Binding must come before getDoctor() so the view fields are filled by the time the
        // response calls setData().
        ButterKnife.bind(this, rootView);
        // Gives rateModels a non-null empty value until the response replaces it.
        rateModels = new ArrayList<>();
        getDoctor();
        return rootView;
    }

    /**
     * Fills the header from the parsed doctor and wires the book button. The button gets its
     * listener only here, so a tap before loading finishes does nothing from this class.
     */
    private void setData(final userModel doctor) throws JSONException {
        // An empty image string skips loading and leaves the logo as the layout defines it; a
        // failed load falls back to logo_icon.
        if (!doctor.image.isEmpty()) {
            Picasso.get().load(doctor.image).into(logo, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    Picasso.get().load(R.drawable.logo_icon).into(logo);
                }
            });
        }

        // Only the language "ar" selects the Arabic name fields; any other value uses the English
        // ones.
        if (Application.userModel.langauge.equals("ar")) {
            name.setText(doctor.first_name_ar + " " + doctor.last_name_ar);

            // The catch covers a missing sub-category price or sub-category, in which case the
            // title keeps its previous text.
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

        // Converts the numeric total rate to text for display.
        rate.setText("" + doctor.totalRate);

        book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseType(doctor);
            }
        });

        // Both states show the same label and differ only in colours: white text on red when
        // favourite, primary-colour text on white otherwise. onViewClicked repeats these same two
        // stylings.
        if (doctor.IsFavourite) {
            favourite.setText(getActivity().getString(R.string.favourite));
            favourite.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            favourite.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.red)));
        } else {
            favourite.setText(getActivity().getString(R.string.favourite));
            favourite.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
            favourite.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));
        }
    }

    /**
     * A doctor whose doctor_addition kind is 1, or who is available to chat, gets a dialog
     * offering chat or video. Any other doctor goes straight to DoctorAgenda with an online
     * booking. Every path replaces the R.id.fragment container and adds to the back stack, so Back
     * returns to this screen.
     */
    private void chooseType(final userModel doctor) {
        // Offer the chat/video choice unless the doctor is neither kind 1 nor available to chat
        if (doctor.doctor_addition.id_doctor_kind == 1 || doctor.doctor_addition.isAvailableToChat) {
            final EstsharaTypeDialog estsharaTypeDialog = new EstsharaTypeDialog(getActivity(),
                    doctor.sub_category_priceModel,
                    doctor.doctor_addition);
            estsharaTypeDialog.show();

            estsharaTypeDialog.chattingLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    estsharaTypeDialog.dismiss();

                    bookingModel bookingModel = new bookingModel();
                    bookingModel.id_sub = doctor.sub_category_priceModel.sub_category.id;
                    bookingModel.id_doctor = doctor.id;
                    bookingModel.id_client = Application.userModel.id;
                    // Chat bookings set the kind to 4 and also fill id_client, while the video
                    // paths use bookingType.online and leave the client unset.
                    bookingModel.id_doctor_kind = 4;

                    // A chat price of 0 skips payment: the booking gets payment way 6 and opens
                    // ChatQuestion. Any other price, for example 50, opens ConfirmPayment with
                    // both the doctor and the booking.
                    if (doctor.sub_category_priceModel.ChatPrice == 0) {
                        bookingModel.id_payment_way = 6;
                        ChatQuestion chatQuestion = new ChatQuestion();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("booking", bookingModel);
                        chatQuestion.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.addToBackStack("ChatQuestion");
                        fragmentTransaction.replace(R.id.fragment, chatQuestion);
                        // commitAllowingStateLoss lets the transaction run even after the activity
                        // has saved its state, at the cost of the change possibly not surviving a
                        // state restore.
                        fragmentTransaction.commitAllowingStateLoss();
                    } else {
                        ConfirmPayment confirmPayment = new ConfirmPayment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("doctor", doctor);
                        bundle.putSerializable("booking", bookingModel);
                        confirmPayment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.addToBackStack("ConfirmPayment");
                        fragmentTransaction.replace(R.id.fragment, confirmPayment);
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
            });
            // The video choice builds the same online booking as the no-dialog branch below and
            // opens the doctor's agenda.
            estsharaTypeDialog.videoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    estsharaTypeDialog.dismiss();
                    DoctorAgenda doctorAgenda = new DoctorAgenda();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("doctor", doctor);
                    bookingModel bookingModel = new bookingModel();
                    bookingModel.id_sub = doctor.sub_category_priceModel.sub_category.id;
                    bookingModel.id_doctor = doctor.id;
                    bookingModel.id_doctor_kind = bookingType.online;
                    bundle.putSerializable("booking", bookingModel);
                    doctorAgenda.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.addToBackStack("DoctorAgenda");
                    fragmentTransaction.replace(R.id.fragment, doctorAgenda);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            });

        } else {
            // Same DoctorAgenda setup as the video choice, reached without showing the dialog.
            DoctorAgenda doctorAgenda = new DoctorAgenda();
            Bundle bundle = new Bundle();
            bundle.putSerializable("doctor", doctor);
            bookingModel bookingModel = new bookingModel();
            bookingModel.id_sub = doctor.sub_category_priceModel.sub_category.id;
            bookingModel.id_doctor = doctor.id;
            bookingModel.id_doctor_kind = bookingType.online;
            bundle.putSerializable("booking", bookingModel);
            doctorAgenda.setArguments(bundle);
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
            fragmentTransaction.addToBackStack("DoctorAgenda");
            fragmentTransaction.replace(R.id.fragment, doctorAgenda);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Toggles the favourite on the server. The request is built from the current IsFavourite
     * value, so nothing is sent until the doctor has loaded.
     */
    @OnClick(R.id.favourite)
    public void onViewClicked() {
        if (doctor == null) {
            return;
        }
        // The add and remove requests share the same body, which holds only the doctor's id.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id_doctor", doctor.id);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // The current flag picks the endpoint. The flag is flipped only in the success listener,
        // so until the server answers, further taps pick the same endpoint.
        if (doctor.IsFavourite) {
            new WebService(getActivity(), null, Request.Method.POST, favorite_doctorModelFunction.Doctor.RemoveFavoutite.URL, new UrlData().get(), true, true, jsonObject, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    // The flag is updated before the activity check, so the model reflects the
                    // server even if the screen has already gone.
                    doctor.IsFavourite = false;
                    // A screen that has left its activity has no button to restyle.
                    if (getActivity() == null) {
                        return;
                    }
                    favourite.setText(getActivity().getString(R.string.favourite));
                    favourite.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                    favourite.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.white)));

                }
            });
        } else {
            new WebService(getActivity(), null, Request.Method.POST, favorite_doctorModelFunction.Doctor.AddFavourite.URL, new UrlData().get(), true, true, jsonObject, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    doctor.IsFavourite = true;
                    // A screen that has left its activity has no button to restyle.
                    if (getActivity() == null) {
                        return;
                    }
                    favourite.setText(getActivity().getString(R.string.favourite));
                    favourite.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    favourite.setBackgroundTintList(ColorStateList.valueOf(ContextCompat.getColor(getContext(), R.color.red)));
                }
            });
        }
    }

    /**
     * Holds the views of one rate_row item, looked up once by id so binding does not search the
     * row again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView logo;
        CustomTextViewBold name;
        CustomTextViewLight date;
        CustomTextViewLight description;
        CustomTextViewBold rate;

        public MyViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.logo);
            name = view.findViewById(R.id.name);
            date = view.findViewById(R.id.date);
            description = view.findViewById(R.id.description);
            rate = view.findViewById(R.id.rate);
        }
    }

    /**
     * Builds one row per rating in rateModels, showing the patient's photo, name, review, score
     * and date.
     */
    private class RateAdapter extends RecyclerView.Adapter<MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rate_row, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final rateModel rate = rateModels.get(position);
            final userModel user = rate.patient;

            // Both branches set an image, so a recycled row never keeps the previous patient's
            // photo. A failed load shows logo_icon without the circle crop.
            if (!user.image.isEmpty())
                Picasso.get().load(user.image).transform(new CircleTransform()).into(holder.logo, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(Exception e) {
                        Picasso.get().load(R.drawable.logo_icon).into(holder.logo);
                    }
                });
            else
                Picasso.get().load(R.drawable.logo_icon).into(holder.logo);

            // Always uses the patient's Arabic name fields, whatever the app language is.
            holder.name.setText(user.first_name_ar + " " + user.last_name_ar);

            holder.description.setText(rate.ClientReview);
            // The numeric client rate is concatenated with "" to display it as text.
            holder.rate.setText("" + rate.ClientRate);

            // The creation timestamp is shown exactly as the server sent it.
            holder.date.setText(rate.created_at);
        }

        @Override
        public int getItemCount() {
            return rateModels.size();
        }
    }

}
