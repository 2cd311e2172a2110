/*
 * Connects Profile's annotated fields to the views of an inflated layout. By ButterKnife's naming
 * rule, ButterKnife.bind(this, view) in Profile creates this class. The constructor looks up each
 * view by id, stores it in the matching field of Profile, and routes taps on the favourite button
 * to onViewClicked. unbind reverses this by clearing those fields and the click listener, and a
 * second call throws.
 */
package com.zalnodex.main.doctor_profile;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalnodex.R;
import com.zalnodex.main.support.ui.CustomButton;
import com.zalnodex.main.support.ui.CustomTextViewBold;

public class Profile_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can clear the fields; null means the binding has already been cleared.
     */
    private Profile target;
    /**
     * Kept so unbind can detach the click listener after the favourite field itself is nulled.
     */
    private View favouriteView;

    public Profile_ViewBinding(Profile target, View source) {
        this.target = target;

        // Each required lookup fails with an error naming the field if the id is missing from the
        // layout or the view has another type; the quoted text is used in that message.
        target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", CustomTextViewBold.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", CustomTextViewBold.class);
        target.rate = Utils.findRequiredViewAsType(source, R.id.rate, "field 'rate'", CustomTextViewBold.class);
        target.book = Utils.findRequiredViewAsType(source, R.id.book, "field 'book'", CustomButton.class);
        View view;
        // The favourite view is looked up once as a plain view and then cast, since the same view
        // is both a field and the click source for onViewClicked.
        view = Utils.findRequiredView(source, R.id.favourite, "field 'favourite' and method 'onViewClicked'");
        target.favourite = Utils.castView(view, R.id.favourite, "field 'favourite'", CustomButton.class);
        favouriteView = view;
        // A debouncing listener drops rapid repeat taps, so a double tap doesn't send two
        // favourite requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.aboutMe = Utils.findRequiredViewAsType(source, R.id.aboutMe, "field 'aboutMe'", CustomTextViewBold.class);
        target.experiences = Utils.findRequiredViewAsType(source, R.id.experiences, "field 'experiences'", CustomTextViewBold.class);
        target.learnAndTraining = Utils.findRequiredViewAsType(source, R.id.learnAndTraining, "field 'learnAndTraining'", CustomTextViewBold.class);
        target.memberIn = Utils.findRequiredViewAsType(source, R.id.memberIn, "field 'memberIn'", CustomTextViewBold.class);
        target.experienceYear = Utils.findRequiredViewAsType(source, R.id.experienceYear, "field 'experienceYear'", CustomTextViewBold.class);
        target.reviews = Utils.findRequiredViewAsType(source, R.id.reviews, "field 'reviews'", CustomButton.class);
        target.bottomButton = Utils.findRequiredViewAsType(source, R.id.bottomButton, "field 'bottomButton'", LinearLayout.class);
        target.aboutTitle = Utils.findRequiredViewAsType(source, R.id.aboutTitle, "field 'aboutTitle'", CustomTextViewBold.class);
        target.gradTitle = Utils.findRequiredViewAsType(source, R.id.gradTitle, "field 'gradTitle'", CustomTextViewBold.class);
        target.placeTitle = Utils.findRequiredViewAsType(source, R.id.placeTitle, "field 'placeTitle'", CustomTextViewBold.class);
        target.memberTitle = Utils.findRequiredViewAsType(source,R.id.memberTitle,"field 'memberTitle'",CustomTextViewBold.class);
        target.experiencesText = Utils.findRequiredViewAsType(source,R.id.experiencesText,"field 'experiencesText'",CustomTextViewBold.class);
    }

    @Override
    public void unbind() {
        Profile target = this.target;
        if (target == null) {
            // Calling unbind twice is treated as a usage error rather than ignored.
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so any later unbind call hits the check above.
        this.target = null;

        target.logo = null;
        target.name = null;
        target.title = null;
        target.rate = null;
        target.book = null;
        target.favourite = null;
        target.aboutMe = null;
        target.experiences = null;
        target.learnAndTraining = null;
        target.memberIn = null;
        target.experienceYear = null;
        target.reviews = null;
        target.bottomButton = null;
        target.aboutTitle = null;
        target.gradTitle = null;
        target.placeTitle = null;
        target.memberTitle = null;
        target.experiencesText = null;

        // Removing the listener drops the view's reference to this binding and, through it, to the
        // fragment.
        favouriteView.setOnClickListener(null);
        favouriteView = null;
    }
}
