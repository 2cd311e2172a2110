/*
 * Sets the controller layout and binds the title and back views with ButterKnife. It then puts a
 * Profile fragment into R.id.fragment, with arguments holding the doctor id and a new empty
 * booking. Later steps fill in that booking as it is handed from fragment to fragment. onResume
 * registers this activity with the Application as its current activity.
 */
package com.zalnodex.main.reservation.online_consultation;

import android.os.Bundle;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dinnova.sharedlibrary.utils.views.CustomActivity;
import com.zalnodex.R;
import com.zalnodex.main.Application;
import com.zalnodex.main.doctor_profile.Profile;
import com.zalnodex.main.support.ui.CustomTextViewBold;
import com.zalnodex.main.support.webservice.service.models.bookingModel;

/**
 * Hosts the online consultation flow, starting with the doctor's Profile. The intent's int
 * "id_doctor" picks the doctor; "Data" ("video" or "chat") and an optional "Id" (insurance) are read
 * by Profile from this intent.
 */
public class MainActivity extends CustomActivity {

    /**
     * Public; the binding class assigns it and clears it on unbind.
     */
    @BindView(R.id.title)
    public CustomTextViewBold title;
    @BindView(R.id.back)
    AppCompatImageView back;

    @Override
    protected void onResume() {
        super.onResume();
        // The cast assumes the manifest's application class is Application.
        Application application = (Application) this.getApplication();
        application.setCurrentActivity(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.controller);
        ButterKnife.bind(this);
        Profile profile = new Profile();
        Bundle bundle = new Bundle();
        // A missing "id_doctor" extra gives 0.
        bundle.putInt("Id", getIntent().getIntExtra("id_doctor", 0));
        // Each onCreate starts a fresh booking, so nothing from an earlier booking carries over.
        bundle.putSerializable("booking", new bookingModel());
        profile.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment, profile);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The toolbar arrow behaves like system back, so stacked fragments are popped first.
     */
    @OnClick(R.id.back)
    public void onViewClicked() {
        onBackPressed();
    }
}
